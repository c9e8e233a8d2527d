// Stand-in for Huawei's LocationServices: hands out the settings and location clients.
package com.huawei.hms.location;

import android.app.Activity;

public class LocationServices {
    public static SettingsClient getSettingsClient(Activity activity) { return new SettingsClient(); }
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) { return new FusedLocationProviderClient(); }
}
