// Stand-in for the screenshot-detection library's ScreenshotDetectionDelegate: while started, watches MediaStore images for a new screenshot.
package com.akexorcist.screenshotdetection;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

public class ScreenshotDetectionDelegate {

    public interface ScreenshotDetectionListener {
        void onScreenCaptured(String path);
        void onScreenCapturedWithDeniedPermission();
    }

    private final Activity activity;
    private final ScreenshotDetectionListener listener;
    private ContentObserver observador;
    private String ultimaRuta;

    public ScreenshotDetectionDelegate(Activity activity, ScreenshotDetectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startScreenshotDetection() {
        if (observador != null) return;
        observador = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                revisar(uri);
            }
        };
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observador);
    }

    public void stopScreenshotDetection() {
        if (observador == null) return;
        activity.getContentResolver().unregisterContentObserver(observador);
        observador = null;
    }

    private void revisar(Uri uri) {
        if (uri == null) return;
        String permiso = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permiso) != PackageManager.PERMISSION_GRANTED) {
            listener.onScreenCapturedWithDeniedPermission();
            return;
        }
        String ruta = null;
        String[] columnas = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor cursor = activity.getContentResolver().query(uri, columnas, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) ruta = cursor.getString(0) != null ? cursor.getString(0) : cursor.getString(1);
        } catch (Exception e) {
            return;
        }
        if (ruta != null && ruta.toLowerCase().contains("screenshot") && !ruta.equals(ultimaRuta)) {
            ultimaRuta = ruta;
            listener.onScreenCaptured(ruta);
        }
    }
}
