/*
 * Drives a fragment that shows battery gauges and readouts, refreshed about once a second from hex
 * strings held in the static fields of DataInfo and PrmInfo. findView binds the widgets and queues
 * the first timer message. Each handler message calls init, which parses the raw values, passes
 * voltage, current and cycle count through a jump filter, and averages temperature in batches.
 * init also updates the MOS images and calls SpeedDisplay, which turns the filtered values into
 * rotation animations for two pointer images. The filter fields carry state from one init call to
 * the next, so the order of calls matters.
 */
package com.obridor.bmsforAndroid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meritsun.bmsforAndroid.bluetooth.UartService;

import java.util.ArrayList;
import java.util.Arrays;

public class Tab0Activity extends Fragment {

    public Context mContext;
    public View mBaseView;

    private ImageView iv_speed_pointer1;
    private ImageView iv_speed_pointer2;

    private TextView text_tap0_temp;// 温度
    private TextView text_tap0_cyclen;// 循环

    public TextView mText_batterysizes;

    public int MOSCD = 0;

    public static String batteNums;

    private UartService mService = null;
    private BluetoothDevice mDevice = null;
    private BluetoothAdapter mBtAdapter = null;

    private ProgressBar progressBarTemp;
    private ProgressBar progressBarCyclen;

    public TextView mTextView_cyclen;
    public TextView mTextView_BatVoltNum;
    public TextView mTextView_ChgCurrent;
    public TextView mTextView_TempPCB;
    public TextView mTextView_Ftemp;
    public TextView mText_vvo,mText_ccu;//电压，电流文字

    /**
     * A what of 0, the only value TimerStart1 sends, refreshes and then queues the next tick,
     * which makes a one-second loop that runs until onDestroyView clears the queue. Any positive
     * what refreshes once and redraws the gauges.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A positive what calls SpeedDisplay again after init, so the gauges use the values
            // init just filtered rather than those from the previous pass.
            if (msg.what > 0) {
                Tab0Activity.this.init();
                Tab0Activity.this.SpeedDisplay();
            } else {
                Log.i("msg.what", "begin");
                Tab0Activity.this.init();
                Tab0Activity.this.TimerStart1();
            }
        }
    };


    public static final int WORKSTATE_CING =		0x001;			//正在充电
    public static final int WORKSTATE_DING =		0x002;			//正在放电
    public static final int WORKSTATE_VOV =			0x004;			//电芯过压
    public static final int WORKSTATE_VUV =			0x008;			//电芯欠压
    public static final int WORKSTATE_OCS =			0x010;			//充电过流
    public static final int WORKSTATE_SHORT=		0x020;			//过流、短路
    public static final int WORKSTATE_ODS1=			0x040;			//过流1
    public static final int WORKSTATE_ODS2=			0x080;			//过流2
    public static final int WORKSTATE_TCH=			0x100;			//充电高温
    public static final int WORKSTATE_TCL=			0x200;			//充电低温
    public static final int WORKSTATE_TDH=			0x400;			//放电高温
    public static final int WORKSTATE_TDL=			0x800;			//放电低温
    public static final int WORKSTATE_DFET=			0x1000;			//放电mos
    public static final int WORKSTATE_CFET=			0x2000;			//充电mos
    public static final int WORKSTATE_SDFEF=		0x4000;			//放电故障
    public static final int WORKSTATE_SCFEF=		0x8000;			//充电故障

    public ImageView batteryImage;
    public ImageView stateImage;
    public ImageView dfetImage;
    public ImageView cfetImage;
    ImageView iv_cfet;
    ImageView iv_dfet;
    public CtrlInfo mCtrlInfo;
    public DataInfo mDataInfo;
    public PrmInfo mPrmInfo;

    MainActivity mainActivity;
    tab4activity mtab4activity;

    int VoltAll = 0;//总电压

    double speed_degrees1;//第一个表
    double speed_degrees2;//第二个表

    //初始化速度表分割角度
    int src_degrees1;
    int src_degrees2;

    //电压跳动限制值（百分比=15%）
    private static final float ERROR_LIMIT_FACTOR = 0.15f;
    //极限错误次数
    private static final int MAX_ERROR_TIMES = 3;
    /**
     * Filter state: a last value at or below zero means nothing has been accepted yet, and each
     * error counter counts consecutive readings that jumped by 15% or more from the last accepted
     * value.
     */
    private double lastVolt = -1;
    private int errorTimesVolt = 0;
    private double chargeCurrent = 0.0;//充电电流
    private double lastCurrentCurr = -1;
    private int errorTimesCurrentCurr = 0;
    private double dischargeCurrent = 0.0;//放电电流
    private double lastCurrentDcurr = -1;
    private int errorTimesCurrentDcurr = 0;
    private double volt_all=0.0;
    private double volt_shown =0.0;
    private double lastTemp = 0;
    private int errorTimesTemp = 0;
    private int tempNum = 0;

    private double lastCycle = -1;
    private int errorTimesCycle = 0;

    private static final int MAX_TD_COUNT = 5;
    private ArrayList<Double> list = new ArrayList<Double>();
    private Double lastTd = null;
    private int tdCount = 0;
    /**
     * Holds up to five raw temperature readings. init sorts the array in place and averages its
     * middle three entries.
     */
    private double[] tdValueArray = new double[MAX_TD_COUNT];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        mBaseView = inflater.inflate(R.layout.activity_view2, container, false);
        // findView also queues the first timer message, so the refresh loop starts as soon as the
        // view exists. The init call after it fills the readouts at once instead of after one
        // second.
        findView();
        init();
        return mBaseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's findView starts a new refresh chain.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    private void findView() {
        iv_speed_pointer1 = mBaseView.findViewById(R.id.iv_speed_pointe1);
        iv_speed_pointer2 = mBaseView.findViewById(R.id.iv_speed_pointe2);
        text_tap0_temp = mBaseView.findViewById(R.id.text_tap0_temp);
        text_tap0_cyclen= mBaseView.findViewById(R.id.text_tap0_cyclen);
        mText_batterysizes=mBaseView.findViewById(R.id.text_batterysize);
        mTextView_cyclen = mBaseView.findViewById(R.id.TextView_cycles);
        mTextView_BatVoltNum = mBaseView.findViewById(R.id.TextView_VoltAll);
        mTextView_ChgCurrent = mBaseView.findViewById(R.id.TextView_chgcurr);
        mTextView_TempPCB = mBaseView.findViewById(R.id.TextView_Temp);
        mTextView_Ftemp = mBaseView.findViewById(R.id.TextView_Temp2);

        progressBarTemp = mBaseView.findViewById(R.id.progress_bar_h);
        // The bar is fed the raw temperature, which is offset by 40, so 0 to 160 covers -40 to 120
        // °C.
        progressBarTemp.setMax(160);//最大值为160

        mText_vvo = mBaseView.findViewById(R.id.text_vvo);
        mText_ccu = mBaseView.findViewById(R.id.text_ccu);
        iv_cfet = mBaseView.findViewById(R.id.iv_cfet);
        iv_dfet = mBaseView.findViewById(R.id.iv_dfet);
        TimerStart1();
    }


    public void TimerStart1()
    {
        this.mHandler.sendEmptyMessageDelayed(0, 1000L);
    }
    /**
     * Reads the current DataInfo values and updates every readout. It must run on the thread that
     * owns the views, which the handler provides. SpeedDisplay runs first, so it uses volt_shown
     * and the currents from the previous call.
     */
    public void init()
    {
        mText_batterysizes.setText(DataInfo.bluetoothname);
        this.getResources().getAssets();
        SpeedDisplay();
        //总电压
        for (int i = 0; i < 16; i++) {
            // Adds 16 hex cell readings. The sum is in thousandths of a volt, which is why the
            // display divides by 1000. volt_all is reset to zero near the end of init so that the
            // next call starts a fresh sum.
            volt_all+=Integer.parseInt(DataInfo.Vcell[i],16);
        }

        // The first nonzero total is accepted without any jump check. A zero total leaves lastVolt
        // where it was, so later nonzero readings still use the first-reading path.
        if(lastVolt <=0){
            if(volt_all<=0){
                errorTimesVolt = 0;//总电压为0时清空
                mTextView_BatVoltNum.setText("0.00"+"V");
            }else{
                //总电压大于0，填入显示
                lastVolt = volt_all;
                errorTimesVolt = 0;
                mTextView_BatVoltNum.setText(String.format("%02.2f", (volt_all) / 1000) + "V");
            }

        }else{
            //判断有效值
            if(volt_all<=0){
                //总电压为0时不变化，显示上一个数值；
                mTextView_BatVoltNum.setText(String.format("%02.2f", (lastVolt) / 1000) + "V");
            }else{
                // Relative change from the last accepted total. Example: lastVolt 52000 and a new
                // total of 42000 give about 0.19, which counts as a jump.
                double divNum = Math.abs((lastVolt-volt_all))/lastVolt;
                //判断电压跳动的值
                if(divNum >= ERROR_LIMIT_FACTOR){
                    // A jump is accepted only on the third consecutive jumping reading. Until then
                    // the old value stays on screen. A reading within 15% resets the count, but a
                    // zero reading does not.
                    errorTimesVolt++;

                    if(errorTimesVolt >= MAX_ERROR_TIMES){
                        lastVolt = volt_all;
                        errorTimesVolt = 0;
                        mTextView_BatVoltNum.setText(String.format("%02.2f", (volt_all) / 1000) + "V");
                    }else{
                        //显示最近一次正确值
                        mTextView_BatVoltNum.setText(String.format("%02.2f", (lastVolt) / 1000) + "V");
                    }
                }else{
                    lastVolt = volt_all;
                    errorTimesVolt = 0;
                    mTextView_BatVoltNum.setText(String.format("%02.2f", (volt_all) / 1000) + "V");
                }
            }
        }
        // Keeps the filtered total for the next SpeedDisplay. If no total has been accepted, this
        // is the -1 sentinel, which the gauge truncates to 0 V.
        volt_shown=lastVolt;

        //电池总电流
        chargeCurrent = Integer.parseInt(DataInfo.CurrC, 16) / 100.0;//充电电流
        dischargeCurrent = Integer.parseInt(DataInfo.CurrD,16)/100.0;//放电电流

        // Both raw currents are in hundredths of an ampere, so a raw 500 reads as 5.00 A. A charge
        // current of 0.2 A or more wins, even if discharge is also nonzero. Below 0.2 A for both,
        // the readout shows idle and the filter state is left untouched.
        if(chargeCurrent < 0.2){
            if(dischargeCurrent <0.2){
                mTextView_ChgCurrent.setText("0 A");
            }else{
                // Same three-strike filter as the voltage, applied to discharge current and shown
                // with a leading minus sign.
                if(lastCurrentDcurr <=0){
                    if(dischargeCurrent<=0){
                        errorTimesCurrentDcurr = 0;//电流为0时清空
                        mTextView_ChgCurrent.setText("0"+"A");
                    }else{
                        //电流大于0，填入显示
                        lastCurrentDcurr = dischargeCurrent;
                        errorTimesCurrentDcurr = 0;
                        mTextView_ChgCurrent.setText(String.format("-%02.2f", (dischargeCurrent)) + "A");
                    }

                }else{
                    //判断有效值
                    if(dischargeCurrent<=0){
                        //电流为0时不变化，显示上一个数值；
                        mTextView_ChgCurrent.setText(String.format("-%02.2f", (lastCurrentDcurr)) + "A");
                    }else{
                        // Example: last accepted 10.00 A and a reading of 12.00 A give 0.2, which
                        // counts as a jump. 11.00 A gives 0.1 and is accepted at once.
                        double divNum = Math.abs((lastCurrentDcurr-dischargeCurrent))/lastCurrentDcurr;
                        //判断电流跳动的值
                        if(divNum >= ERROR_LIMIT_FACTOR){
                            errorTimesCurrentDcurr++;

                            if(errorTimesCurrentDcurr >= MAX_ERROR_TIMES){
                                lastCurrentDcurr = (dischargeCurrent);
                                errorTimesCurrentDcurr = 0;
                                mTextView_ChgCurrent.setText(String.format("-%02.2f", (dischargeCurrent)) + "A");
                            }else{
                                //显示最近一次正确值
                                mTextView_ChgCurrent.setText(String.format("-%02.2f", (lastCurrentDcurr)) + "A");
                            }
                        }else{
                            lastCurrentDcurr = (dischargeCurrent);
                            errorTimesCurrentDcurr = 0;
                            mTextView_ChgCurrent.setText(String.format("-%02.2f", (dischargeCurrent)) + "A");
                        }
                    }
                }
            }
        }else{
            if(lastCurrentCurr <=0){
                if(chargeCurrent<=0){
                    errorTimesCurrentCurr = 0;//电流为0时清空
                    mTextView_ChgCurrent.setText("0"+"A");
                }else{
                    //电流大于0，填入显示
                    lastCurrentCurr = chargeCurrent;
                    errorTimesCurrentCurr = 0;
                    mTextView_ChgCurrent.setText(String.format("%02.2f", (chargeCurrent)) + "A");
                }

            }else{
                //判断有效值
                if(chargeCurrent<=0){
                    //电流为0时不变化，显示上一个数值；
                    mTextView_ChgCurrent.setText(String.format("%02.2f", (lastCurrentCurr)) + "A");
                }else{
                    // Charge-side version of the same filter. It keeps its own last value and
                    // counter, so switching between charge and discharge does not disturb the
                    // other side.
                    double divNum = Math.abs((lastCurrentCurr-chargeCurrent))/lastCurrentCurr;
                    //判断电流跳动的值
                    if(divNum >= ERROR_LIMIT_FACTOR){
                        errorTimesCurrentCurr++;

                        if(errorTimesCurrentCurr >= MAX_ERROR_TIMES){
                            lastCurrentCurr = (chargeCurrent);
                            errorTimesCurrentCurr = 0;
                            mTextView_ChgCurrent.setText(String.format("%02.2f", (chargeCurrent)) + "A");
                        }else{
                            //显示最近一次正确值
                            mTextView_ChgCurrent.setText(String.format("%02.2f", (lastCurrentCurr)) + "A");
                        }
                    }else{
                        lastCurrentCurr = (chargeCurrent);
                        errorTimesCurrentCurr = 0;
                        mTextView_ChgCurrent.setText(String.format("%02.2f", (chargeCurrent)) + "A");
                    }
                }
            }
        }
        //电池循环次数
        String language=PrmInfo.LanguageChose;
        // DchgNum is parsed as hex. The count shown comes from this reading, and it becomes 0 when
        // the reading is zero or below and nothing has been accepted yet.
        int cycles = Integer.parseInt(DataInfo.DchgNum,16);
        // lastCycle at or below zero means nothing has been accepted yet. The same 15%,
        // three-times filter applies, but the text below shows cycles as read; lastCycle only
        // holds the filter state.
        if(lastCycle <=0){
            if(cycles<=0){
                cycles = 0;//循环次数为0时，不跳动数值
                errorTimesCycle = 0;
            }else{
                //循环次数大于0，记录
                lastCycle = cycles;
                errorTimesCycle = 0;
            }
        }else{
            //判断有效值
            if(cycles>0){
                double divNum = Math.abs((lastCycle-cycles))/lastCycle;
                //判断循环次数跳动的值
                if(divNum >= ERROR_LIMIT_FACTOR){
                    errorTimesCycle++;
                    if(errorTimesCycle >= MAX_ERROR_TIMES){
                        lastCycle = cycles;
                        errorTimesCycle = 0;
                    }
                }else{
                    lastCycle = cycles;
                    errorTimesCycle = 0;
                }
            }

        }

        Integer.parseInt(DataInfo.ChgNum,16);
        // Only these two values of PrmInfo.LanguageChose set the labels and the cycle text. Any
        // other value leaves those views with whatever they held before.
        if(language.equals("English")){
            mText_vvo.setText("VOLTAGE ");
            mText_ccu.setText("CURRENT");
            text_tap0_temp.setText("Temp");
            text_tap0_cyclen.setText("Cycles");
            mTextView_cyclen.setText(String.valueOf(cycles) +" Cycles");
        }else if(language.equals("norsk språk")){
            mText_vvo.setText("SPENNING ");
            mText_ccu.setText("NÅVÆRENDE");
            text_tap0_temp.setText("TEMPERATUR");
            text_tap0_cyclen.setText("CYCLES");
            mTextView_cyclen.setText(String.valueOf(cycles)+"Zyklen");
        }

        //温度
        double td = Integer.parseInt(DataInfo.Temperature[0],16);

        // A zero raw reading skips the averaging, sets lastTd to 0 and shows -40.0 ℃. Because
        // lastTd is then no longer null, the next nonzero reading goes into the batch array
        // instead of being shown directly.
        if(td != 0){
            if(lastTd == null){
                lastTd = td;
                tdCount = 0;
            }else{
                //分批进入数值，每组有5个，去首尾取剩余的平均值
                if(tdCount < MAX_TD_COUNT){
                    // Between batches lastTd does not change, so the shown temperature updates
                    // only once per batch.
                    tdValueArray[tdCount] = td;
                    tdCount++;
                }else{
                    // Runs on the call after five readings are stored; the reading of that call is
                    // not kept. Example: 65, 66, 64, 90, 65 sort to 64, 65, 65, 66, 90, and the
                    // middle three average 65.33, which is shown as 25.3 ℃. Dropping the lowest
                    // and highest removes single spikes such as 90.
                    Arrays.sort(tdValueArray);
                    lastTd = (tdValueArray[1]+ tdValueArray[2]  +    tdValueArray[3])/3;
                    tdCount = 0;
                }
            }
            // Raw values are degrees Celsius plus 40, so subtracting 40 gives the shown reading.
            mTextView_TempPCB.setText(String.format("%01.1f", (lastTd-40.0))+"\u2103");
        }else{
            lastTd = 0.0;
            mTextView_TempPCB.setText(String.format("%01.1f", (lastTd-40.0))+"\u2103");
        }

        volt_all=0.0;
        // Converts the averaged Celsius value to Fahrenheit and clamps it to -40 to 120. Example:
        // 25.33 ℃ gives 77.6 °F.
        double ftemp= 1.8*(lastTd-40.0)+32.0;
        if(ftemp < -40.0){
            ftemp = -40.0;
        }

        if(ftemp > 120.0){
            ftemp = 120.0;
        }
        mTextView_Ftemp.setText(String.format("%01.1f", (ftemp))+"\u00B0F");

        if(lastTd==null){
            lastTd=0.0;
        }
        // The bar takes the raw offset value, not Celsius.
        progressBarTemp.setProgress(lastTd.intValue());

        //电池状态显示
        DisplayWorkState(PrmInfo.MosState);

    }
    /**
     * Turns a hex reading in thousandths into a decimal string. Example: a value of 3300 gives
     * "3.3".
     */
    public String Vcell2Str(String s){
        return String.valueOf(Integer.parseInt(s,16) / 1000.0);
    }

    /**
     * Maps the shown voltage and the active current to rotation angles. The added offsets in
     * SpeedRotate1 and SpeedRotate2 set each pointer's zero position.
     */
    public void SpeedDisplay() {
        // Truncates to whole volts, so 52.9 V counts as 52.
        double speed_v=(int) (volt_shown/1000);
        double current = chargeCurrent;
        // Charge current is used when it is 1 A or more; otherwise the discharge current drives
        // the second gauge.
        if(current<1) {
            current=dischargeCurrent;
        }
        Log.e("inteD1===", String.valueOf(current));
        if (current != 0) {
            // The charge scale is compressed in three steps: full rate to 20 A, one third from 20
            // to 50 A, and one fifth from 50 to 100 A, each scaled by 105/60. Example: 35 A gives
            // 20 + 15/3 = 25, and 25 * 105 / 60 = 43.75. Above 100 A no branch matches, and the
            // previous angle is kept.
            if (chargeCurrent > 1) {
                if (current <= 20) {
                    speed_degrees2 = current * 105 / 60;
                } else if (current <=50) {
                    speed_degrees2 = (20 + (current - 20) / 3) * 105 / 60;
                } else if (current <= 100) {
                    speed_degrees2 = (30 + (current - 50) / 5) * 105 / 60;
                }
            }else if(dischargeCurrent >1){
                // The discharge scale runs backwards from 30 units at 0 A through 20 at 20 A, 15
                // at 50 A, 5 at 150 A and 0 at 300 A, scaled by 78/22. Example: 10 A gives 25
                // units, which is about 88.6 degrees before the offset.
                if (current <= 20) {
                    speed_degrees2 = (30-current/2)*78/22;
                } else if (current <=50) {
                    speed_degrees2 = (20-(current-20) / 6) * 78 / 22;
                } else if (current <= 150) {
                    speed_degrees2 = (15 -(current-50)/10) *78 / 22;
                } else if (current <= 300) {
                    speed_degrees2 = (5 -(current-150)/30) *78 / 22;
                }else{
                    speed_degrees2 =0;
                }
            }else{
                speed_degrees2 =0;
            }
        } else {
            speed_degrees2 = 0.0;
        }
        // Voltage above 60 V is pinned at 60. Example: 52 V gives 52 * 78 / 22 ≈ 184.4, and
        // SpeedRotate1 turns that into a final angle of 106.
        if (speed_v != 0) {

            if (speed_v > 60){
                speed_v =60;
            }
            speed_degrees1 =  speed_v*78 / 22;
        } else {
            speed_degrees1 = 0.0;
        }
        // Both gauges animate from their last angle, so this call must not be skipped between
        // updates or the start position will drift from the shown value.
        SpeedRotate1(speed_degrees1);
        SpeedRotate2(speed_degrees2);
    }

    /**
     * 角度的动画效果展示
     *
     * @param speeds
     */
    void SpeedRotate1(double speeds) {

        // Shifts the angle by -78 so that 0 V sits at the dial's start. The fractional part is
        // truncated.
        int degrees = (int) (speeds-78);
        AnimationSet animationSet = new AnimationSet(true);
        // Pivots at the image's horizontal centre and 60% of its height. setFillAfter keeps the
        // pointer at the end angle after the one-second animation, which matches the timer period.
        RotateAnimation animation = new RotateAnimation(src_degrees1, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.6f);

        animation.setDuration(1000);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);
        iv_speed_pointer1.startAnimation(animationSet);
        // Remembered so that the next animation starts where this one stopped.
        src_degrees1 = degrees;
    }
    void SpeedRotate2(double speeds) {

        int degrees;
        // The charge and idle angles get +28, while discharge angles get -78, so the two scales
        // sit on different arcs of the dial. The case is chosen from the currents as they are when
        // this runs.
        if(chargeCurrent>1){
            degrees= (int) (speeds+28);
        }else if(dischargeCurrent>1){
            degrees= (int) (speeds-78);
        }else{
            degrees= (int) (speeds+28);
        }
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation animation = new RotateAnimation(src_degrees2, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.6f);

        animation.setDuration(1000);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);
        iv_speed_pointer2.startAnimation(animationSet);
        src_degrees2 = degrees;
    }

    /**
     * Builds an integer from a digit string in the given radix, most significant digit first.
     * Example: "1F" with radix 16 gives 1 * 16 + 15 = 31. The sum is cast to int at each step.
     */
    public String toD(String str, int radix){
        int i = 0;
        for(int j = 0; j < str.length(); j++) {
            i = (int)(i + formatting(str.substring(j, j + 1)) * Math.pow(radix, str.length() - j - 1));
        }
        return String.valueOf(i);
    }

    /**
     * Maps one character to its digit value from 0 to 15, accepting either case for A to F.
     * Anything else, including an empty string, yields 0.
     */
    public int formatting(String str)
    {
        int i = 0;
        for (int j = 0; j < 10; j++)
        {
            if (str.equals(String.valueOf(j))) {
                i = j;
            }
        }
        if (str.equals("A") || str.equals("a")) {
            i = 10;
        }
        if (str.equals("B") || str.equals("b")) {
            i = 11;
        }
        if (str.equals("C") || str.equals("c")) {
            i = 12;
        }
        if (str.equals("D") || str.equals("d")) {
            i = 13;
        }
        if (str.equals("E") || str.equals("e")) {
            i = 14;
        }
        if (str.equals("F") || str.equals("f")) {
            i = 15;
        }
        return i;
    }
    //状态显示
    public void DisplayWorkState(String str) {
        // Parses the state as hex. Only the charge and discharge MOS bits are tested here, and
        // they choose the on or off image for each switch.
        int state = Integer.parseInt(str, 16);
        iv_cfet.setImageResource((state & WORKSTATE_CFET) != 0 ? R.drawable.mos_on : R.drawable.mos_off);
        iv_dfet.setImageResource((state & WORKSTATE_DFET) != 0 ? R.drawable.mos_on : R.drawable.mos_off);
    }
}
