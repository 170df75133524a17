/*
 * Tests the dashboard fragment as MainActivity starts it: each test writes raw hex readings into
 * the static DataInfo and PrmInfo fields, starts or refreshes, and reads texts, bars, images and
 * dial angles back from the fragment's views. setUp sets those shared statics back to their
 * starting values, since a test may change them. refresh stands for one tick of the fragment's
 * one-second handler chain, which rereads the statics, so a value written between refreshes shows
 * only after the next one.
 */
package com.obridor.bmsforAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Tab0ActivityTest {

    private Tab0Activity tab0;

    @Before
    public void setUp() {
        // The one-second refresh chain would otherwise keep Robolectric's simulated animations
        // running for ever.
        ShadowView.setUseRealViewAnimations(true);
        // Each test may change these statics, so all of them are set back to DataInfo's and
        // PrmInfo's starting values.
        DataInfo.bluetoothname = "";
        setVcell("0000");
        DataInfo.CurrC = "0000";
        DataInfo.CurrD = "0000";
        DataInfo.DchgNum = "0000";
        DataInfo.ChgNum = "0000";
        // Only the first temperature element is reset, the one the tests write.
        DataInfo.Temperature[0] = "00";
        PrmInfo.LanguageChose = "English";
        PrmInfo.MosState = "0000";
    }

    private static void setVcell(String cell) {
        Arrays.fill(DataInfo.Vcell, cell);
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is looked up on each start, so after a second start tab0 is the new
        // dashboard.
        tab0 = (Tab0Activity) controller.get().getSupportFragmentManager().getFragments().get(0);
        return controller;
    }

    private static void refresh() {
        // One second of main-looper time runs the one pending refresh message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) tab0.mBaseView.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsDashboardAndRefreshesEverySecond() {
        // 0x0CE4 is 3300 per cell; sixteen cells give 52800, shown as 52.80V. 0x0CE0 (3296) gives
        // 52736, shown 52.74V, and 0x0CDC (3292) gives 52672, shown 52.67V.
        setVcell("0CE4");
        ActivityController<MainActivity> controller = start();
        assertEquals("52.80V", text(R.id.TextView_VoltAll));
        setVcell("0CE0");
        refresh();
        assertEquals("52.74V", text(R.id.TextView_VoltAll));
        setVcell("0CDC");
        refresh();
        assertEquals("52.67V", text(R.id.TextView_VoltAll));

        // A tab switch destroys the view and makes a new one: one chain stops, one starts.
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        fragments.beginTransaction().detach(tab0).commitNow();
        // Message what 0 is the refresh; once the view is gone none may be queued.
        assertFalse(tab0.mHandler.hasMessages(0));
        fragments.beginTransaction().attach(tab0).commitNow();
        assertTrue(tab0.mHandler.hasMessages(0));
        // Nothing refreshes a fragment that has left its activity.
        controller.pause().stop().destroy();
        // Idling after destroy shows that no refresh reposts itself.
        refresh();
        assertFalse(tab0.mHandler.hasMessages(0));
    }

    @Test
    public void showsBatteryName() {
        DataInfo.bluetoothname = "BMS-01";
        start();
        assertEquals("BMS-01", text(R.id.text_batterysize));
    }

    @Test
    public void sumsTheSixteenCellsAsVolts() {
        // Eight cells at 3300 and eight at 3296 sum to 26400 + 26368 = 52768, rounded to 52.77V.
        Arrays.fill(DataInfo.Vcell, 0, 8, "0CE4");
        Arrays.fill(DataInfo.Vcell, 8, 16, "0CE0");
        start();
        assertEquals("52.77V", text(R.id.TextView_VoltAll));
    }

    @Test
    public void voltageJumpIsHeldBackTwiceAndTakenTheThirdTime() {
        setVcell("0CE4");
        start();
        // 0x0ABE is 2750 per cell, 44000 in all, 8800 below 52800, so this first jump is held
        // back.
        setVcell("0ABE");
        refresh();
        assertEquals("52.80V", text(R.id.TextView_VoltAll));
        // A small step is taken at once, and the held count starts over for the next jump.
        setVcell("0CE0");
        refresh();
        assertEquals("52.74V", text(R.id.TextView_VoltAll));
        setVcell("0ABE");
        refresh();
        refresh();
        assertEquals("52.74V", text(R.id.TextView_VoltAll));
        refresh();
        assertEquals("44.00V", text(R.id.TextView_VoltAll));
        // Falling from 44.00V to 0 is itself a jump, so it is held back too.
        setVcell("0000");
        refresh();
        assertEquals("44.00V", text(R.id.TextView_VoltAll));
    }

    @Test
    public void showsChargeCurrent() {
        // 0x03E8 is 1000 hundredths of an ampere, shown as 10.00A.
        DataInfo.CurrC = "03E8";
        start();
        assertEquals("10.00A", text(R.id.TextView_chgcurr));
    }

    @Test
    public void currentFloorOrderAndJumpFilter() {
        // 0x0013, 19 in each direction, comes out as 0 A.
        DataInfo.CurrC = "0013";
        DataInfo.CurrD = "0013";
        start();
        assertEquals("0 A", text(R.id.TextView_chgcurr));
        // With both directions set (1000 and 2000) the charge value is shown.
        DataInfo.CurrC = "03E8";
        DataInfo.CurrD = "07D0";
        refresh();
        assertEquals("10.00A", text(R.id.TextView_chgcurr));
        // Charge 0 leaves discharge 2000, shown negative as -20.00A.
        DataInfo.CurrC = "0000";
        refresh();
        assertEquals("-20.00A", text(R.id.TextView_chgcurr));
        // A fall from 2000 to 1000 counts as a jump and is held back for now.
        DataInfo.CurrD = "03E8";
        refresh();
        assertEquals("-20.00A", text(R.id.TextView_chgcurr));
    }

    @Test
    public void showsCyclesAndEnglishLabels() {
        DataInfo.DchgNum = "0064";
        start();
        // The cycle count comes from DchgNum: 0x0064 is 100.
        assertEquals("100 Cycles", text(R.id.TextView_cycles));
        assertEquals("VOLTAGE ", text(R.id.text_vvo));
        assertEquals("CURRENT", text(R.id.text_ccu));
        assertEquals("Temp", text(R.id.text_tap0_temp));
        assertEquals("Cycles", text(R.id.text_tap0_cyclen));
    }

    @Test
    public void labelsFollowTheLanguage() {
        DataInfo.DchgNum = "0064";
        PrmInfo.LanguageChose = "norsk språk";
        start();
        assertEquals("SPENNING ", text(R.id.text_vvo));
        assertEquals("NÅVÆRENDE", text(R.id.text_ccu));
        assertEquals("TEMPERATUR", text(R.id.text_tap0_temp));
        assertEquals("CYCLES", text(R.id.text_tap0_cyclen));
        assertEquals("100Zyklen", text(R.id.TextView_cycles));

        PrmInfo.LanguageChose = "中文";
        // The new start builds a new view, which picks up the new language.
        start();
        assertEquals("电压", text(R.id.text_vvo));
        assertEquals("电流", text(R.id.text_ccu));
        assertEquals("温度", text(R.id.text_tap0_temp));
        assertEquals("循环", text(R.id.text_tap0_cyclen));
    }

    @Test
    public void showsTemperatureInCelsiusFahrenheitAndBar() {
        // 0x41 is 65; less 40 gives 25.0℃ and 25 × 1.8 + 32 = 77.0°F, while the bar shows the raw
        // 65.
        DataInfo.Temperature[0] = "41";
        start();
        assertEquals("25.0\u2103", text(R.id.TextView_Temp));
        assertEquals("77.0\u00B0F", text(R.id.TextView_Temp2));
        assertEquals(65, ((ProgressBar) tab0.mBaseView.findViewById(R.id.progress_bar_h)).getProgress());
    }

    @Test
    public void temperatureAveragesEachBatchOfFive() {
        DataInfo.Temperature[0] = "41";
        start();
        // Each of these five refreshes leaves the text at 25.0℃, the 5A outlier included; only the
        // next refresh shows the batch result.
        for (String raw : new String[] {"40", "5A", "41", "42", "41"}) {
            DataInfo.Temperature[0] = raw;
            refresh();
            assertEquals("25.0\u2103", text(R.id.TextView_Temp));
        }
        refresh();
        assertEquals("25.3\u2103", text(R.id.TextView_Temp));
        // The raw 00, 0 less 40, shows -40.0℃ at the very next refresh rather than after a batch.
        DataInfo.Temperature[0] = "00";
        refresh();
        assertEquals("-40.0\u2103", text(R.id.TextView_Temp));
    }

    @Test
    public void fahrenheitIsClampedAt120() {
        // 0xA0 is 160, giving 120.0℃; Fahrenheit would be 248, but the text stops at 120.0°F.
        DataInfo.Temperature[0] = "A0";
        start();
        assertEquals("120.0\u2103", text(R.id.TextView_Temp));
        assertEquals("120.0\u00B0F", text(R.id.TextView_Temp2));
    }

    @Test
    public void dialsTurnByRotateAnimations() {
        setVcell("0CE4");
        DataInfo.CurrC = "03E8";
        start();
        // Message what 1 makes the dashboard turn its dials; idle runs it at once.
        tab0.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The angles set for 52.80V and 10.00A.
        assertEquals(106, tab0.src_degrees1);
        assertEquals(45, tab0.src_degrees2);
        AnimationSet set = (AnimationSet) tab0.mBaseView.findViewById(R.id.iv_speed_pointe1).getAnimation();
        assertTrue(set.getAnimations().get(0) instanceof RotateAnimation);
        // fillAfter leaves the pointer where the rotation ended instead of snapping back.
        assertTrue(set.getFillAfter());
    }

    private int image(int id) {
        return shadowOf(((ImageView) tab0.mBaseView.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsChargeAndDischargeMos() {
        // Read as hex, 0x3000 has both 0x2000 and 0x1000 set; dropping to 0x1000 turns off only
        // the charge image, so 0x1000 drives the discharge one.
        PrmInfo.MosState = "3000";
        start();
        assertEquals(R.drawable.mos_on, image(R.id.iv_cfet));
        assertEquals(R.drawable.mos_on, image(R.id.iv_dfet));
        PrmInfo.MosState = "1000";
        refresh();
        assertEquals(R.drawable.mos_off, image(R.id.iv_cfet));
        assertEquals(R.drawable.mos_on, image(R.id.iv_dfet));
    }

    @Test
    public void hexHelpers() {
        start();
        // 0x0CE4 is 3300, shown as 3.3 with no trailing zeros.
        assertEquals("3.3", tab0.Vcell2Str("0CE4"));
        // toD reads the string in the given radix and returns it in decimal; lower-case hex works
        // too.
        assertEquals("26", tab0.toD("1A", 16));
        assertEquals("255", tab0.toD("ff", 16));
    }
}
