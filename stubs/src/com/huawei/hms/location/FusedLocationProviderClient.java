// Stand-in for Huawei's FusedLocationProviderClient: without HMS Core no update is ever delivered, requests fail.
package com.huawei.hms.location;

import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Task.terminada(false);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.terminada(true);
    }
}
