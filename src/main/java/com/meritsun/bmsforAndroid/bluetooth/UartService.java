package com.meritsun.bmsforAndroid.bluetooth;

/**
 * Placeholder for the Bluetooth UART service: the dashboard only holds a field of this type.
 */
public class UartService {
}
