/*
 * Drives the dashboard from system properties rather than a device. run first counts the steps
 * from the longest property list, then setReadings writes each step's values by reflection into
 * the public static reading fields, and the main looper is idled one second so the fragment's
 * refresh rereads them. After each step print walks the fragment's view tree and appends the two
 * dial angles. The readings for a step must be written before the refresh or the start that shows
 * them.
 */
package com.obridor.bmsforAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start under Robolectric, its host here: launches MainActivity as Android would and
 * prints the dashboard at once and after each second's refresh. The battery is a device and is
 * not rebuilt: in its place each -DName=v0;v1;... sets the DataInfo or PrmInfo field of that name
 * (every element of an array) to v0 before the start and to vN before the Nth refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // With real view animations the dial rotations end on the idled looper instead of running
        // on for ever.
        ShadowView.setUseRealViewAnimations(true);
        int seconds = 0;
        for (Field field : fields()) {
            String values = System.getProperty(field.getName());
            if (values != null) {
                // A list of N+1 values needs N refreshes: -DCurrC=0000;03E8;07D0 gives 2, and the
                // longest list sets the count for all.
                seconds = Math.max(seconds, values.split(";").length - 1);
            }
        }
        // Step 0 is written before setup because the dashboard shows its first readings while the
        // activity starts.
        setReadings(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds only the dashboard, so it is the first fragment.
        Tab0Activity tab0 = (Tab0Activity) activity.getSupportFragmentManager().getFragments().get(0);
        print(0, tab0);
        for (int second = 1; second <= seconds; second++) {
            setReadings(second);
            // One simulated second fires the dashboard's pending refresh message, which reads the
            // values just set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(second, tab0);
        }
    }

    /**
     * getFields returns only public fields, here the static readings and settings, DataInfo's
     * first.
     */
    private static Field[] fields() {
        Field[] data = DataInfo.class.getFields();
        Field[] prm = PrmInfo.class.getFields();
        Field[] all = Arrays.copyOf(data, data.length + prm.length);
        System.arraycopy(prm, 0, all, data.length, prm.length);
        return all;
    }

    private static void setReadings(int second) throws IllegalAccessException {
        for (Field field : fields()) {
            String values = System.getProperty(field.getName());
            if (values == null) {
                continue;
            }
            String[] split = values.split(";");
            // Steps past a short list reuse its last value: with 1;2 step 3 takes index min(3, 1)
            // = 1, the value 2.
            String value = split[Math.min(second, split.length - 1)];
            // An array field gets every element set to the same value inside the existing array,
            // so the dashboard, which reads the same array object, sees it.
            if (field.getType() == String[].class) {
                Arrays.fill((String[]) field.get(null), value);
            } else {
                // The fields are static, so the null receiver is ignored.
                field.set(null, value);
            }
        }
    }

    private static void print(int second, Tab0Activity tab0) {
        StringBuilder out = new StringBuilder("--- dashboard at " + second + " s ---\n");
        describe(tab0.mBaseView, out);
        // The dial angles live in fields, not in any view, so they are printed apart.
        out.append("dials: voltage ").append(tab0.src_degrees1).append("°, current ")
                .append(tab0.src_degrees2).append("°\n");
        System.out.print(out);
    }

    private static void describe(View view, StringBuilder out) {
        // Views without an id print as null; others by their resource entry name, such as
        // TextView_VoltAll.
        String name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        // A Button is a TextView, so it prints its text here.
        if (view instanceof TextView) {
            out.append(name).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ProgressBar) {
            out.append(name).append(": ").append(((ProgressBar) view).getProgress())
                    .append(" of ").append(((ProgressBar) view).getMax()).append('\n');
        } else if (view instanceof ImageView) {
            // Robolectric's shadow keeps the resource id the drawable was made from, so the image
            // prints by drawable name, such as mos_on.
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append(name).append(": ").append(view.getResources().getResourceEntryName(image)).append('\n');
        } else if (view instanceof ViewGroup) {
            // Other containers recurse into each child in order; views of any other type print
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
