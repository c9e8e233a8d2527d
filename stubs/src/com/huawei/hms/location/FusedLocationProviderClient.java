// Stand-in for Huawei's FusedLocationProviderClient: without HMS Core no update is ever delivered; requests just complete.
package com.huawei.hms.location;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Task.terminada();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.terminada();
    }
}
