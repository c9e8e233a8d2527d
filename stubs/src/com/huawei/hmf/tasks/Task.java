// Stand-in for Huawei's hmf Task: an already finished call; listeners are called on the main thread, as a Task does.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private Task() { }

    public static <T> Task<T> terminada() { return new Task<>(); }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { listener.onComplete(Task.this); }
        });
        return this;
    }
}
