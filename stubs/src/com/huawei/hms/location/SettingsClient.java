// Stand-in for Huawei's SettingsClient: without HMS Core on the device the check just completes.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.terminada();
    }
}
