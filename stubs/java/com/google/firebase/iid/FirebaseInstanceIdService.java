// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which the served firebase-iid no
// longer has. Written from the app's calls (service/AppFirebaseInstanceIDService), not from the
// library's source.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A Service whose subclasses override onTokenRefresh(). Nothing calls it here, and it binds to
 * nothing.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
