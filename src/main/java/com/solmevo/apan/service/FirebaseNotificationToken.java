/*
 * On each token refresh, reads the current instance-ID token, subscribes this device to the "all"
 * topic and passes the token to sendTokenToServer.
 */
package com.solmevo.apan.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseNotificationToken extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}
