// Stand-in for Huawei's LocationSettingsResponse: the result of a settings check.
package com.huawei.hms.location;

public class LocationSettingsResponse {
}
