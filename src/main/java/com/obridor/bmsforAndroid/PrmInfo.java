package com.obridor.bmsforAndroid;

/**
 * The app's settings and the battery's parameters, which the Bluetooth link fills.
 */
public class PrmInfo {

    public static String LanguageChose = "English";
    public static String MosState = "0000";
}
