/*
 * Builds one pipe-separated string of device name, model, brand, SDK version and a fixed suffix,
 * computed once when the class is initialized.
 */
package com.solmevo.apan.global;

import com.solmevo.apan.infrastracture.DeviceInfo;

public class AppInfo {
    public static final String APP_INFO = DeviceInfo.deviceName + "|"
            + DeviceInfo.model + "|" + DeviceInfo.brand + "|"
            + DeviceInfo.sdkVersion + "|1.0.10";
}
