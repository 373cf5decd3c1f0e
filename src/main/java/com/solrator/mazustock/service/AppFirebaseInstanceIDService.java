/*
 * Logs the refreshed Firebase instance ID token: onTokenRefresh reads the current token from
 * FirebaseInstanceId and only writes it to the debug log under the WEI tag, storing or sending it
 * nowhere.
 */
package com.solrator.mazustock.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("WEI","refreshedToken = " + refreshedToken);
    }
}
