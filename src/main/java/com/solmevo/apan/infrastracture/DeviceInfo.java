/*
 * Holds static copies of build values for the device: SDK version string, device name, model and
 * brand, read once when the class loads.
 */
package com.solmevo.apan.infrastracture;

import android.os.Build;

public class DeviceInfo {
    public static String sdkVersion = Build.VERSION.SDK;
    public static String deviceName = Build.DEVICE;
    public static String model = Build.MODEL;
    public static String brand;

    static {
        String product = Build.PRODUCT;
        brand = Build.BRAND;
    }

    public DeviceInfo() {
        String osVersion = System.getProperty("os.version");
    }

}
