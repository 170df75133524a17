package com.obridor.bmsforAndroid;

/**
 * The battery's latest readings, as hex strings, which the Bluetooth link fills. They start as a
 * battery with no reading yet.
 */
public class DataInfo {

    public static String bluetoothname = "";
    public static String[] Vcell = {"0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000",
            "0000", "0000", "0000", "0000", "0000", "0000", "0000", "0000"};
    public static String CurrC = "0000";
    public static String CurrD = "0000";
    public static String DchgNum = "0000";
    public static String ChgNum = "0000";
    public static String[] Temperature = {"00"};
}
