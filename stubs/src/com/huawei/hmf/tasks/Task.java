// Stand-in for Huawei's hmf Task: an already finished result; listeners are called on the main thread, as a Task does.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult resultado;
    private final Exception excepcion;

    private Task(TResult resultado, Exception excepcion) { this.resultado = resultado; this.excepcion = excepcion; }

    public static <T> Task<T> exito(T resultado) { return new Task<>(resultado, null); }
    public static <T> Task<T> fallo(Exception excepcion) { return new Task<>(null, excepcion); }

    public boolean isComplete() { return true; }
    public boolean isSuccessful() { return excepcion == null; }
    public TResult getResult() { return resultado; }
    public Exception getException() { return excepcion; }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { listener.onComplete(Task.this); }
        });
        return this;
    }
}
