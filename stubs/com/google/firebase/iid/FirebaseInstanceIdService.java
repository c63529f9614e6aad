// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase:firebase-iid), which needs the
// Google Play services app, absent here: a plain Service whose onTokenRefresh a subclass overrides.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the instance ID token is issued or rotated. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
