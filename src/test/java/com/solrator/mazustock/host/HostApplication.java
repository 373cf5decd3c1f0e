package com.solrator.mazustock.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.firebase.FirebaseApp;
import com.solrator.mazustock.AppApplication;

/**
 * The host's part of a start under Robolectric: what the platform does before the app's own
 * Application runs (granting INTERNET, starting Firebase's init provider), then AppApplication.onCreate as written.
 */
public class HostApplication extends AppApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
