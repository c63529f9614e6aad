/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived hands the
 * message to showNotification. That method copies the "title" and "body" data entries into a
 * NotificationContent and saves the body through the app preferences. It then posts a notification
 * that opens SplashActivity when tapped. On Android O and later, a channel with the builder's id
 * is created first.
 */
package com.solmevo.apan.service;

import android.support.v4.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.splash.SplashActivity;

public class FireBaseMessageReceived extends FirebaseMessagingService {


    private void showNotification(RemoteMessage remoteMessage) {

        NotificationContent notificationContent = new NotificationContent();
        // A missing key gives null from the data map. Any exception here is swallowed and leaves
        // the fields null, and the notification is still posted.
        try {
            notificationContent.setBody(remoteMessage.getData().get("body"));
            notificationContent.setTitle(remoteMessage.getData().get("title"));
        } catch (Exception e) {
            e.getMessage();
        }
        // Tapping the notification launches SplashActivity. FLAG_ONE_SHOT lets this PendingIntent
        // fire only once.
        Intent intentSplash = new Intent(getApplicationContext(), SplashActivity.class);
        intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(
                this, 0,
                intentSplash,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The body is saved through the shared UserPrefs instance held by AppController before the
        // notification is built.
        AppController.getPreferences().setDataNotificationMessage(notificationContent.getBody());


        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(this, SplashActivity.class),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                );

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder and the channel created below must share this id, or on Android O and later
        // the notification is not shown.
        String chanellId = "دیالوگ";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, chanellId)
                .setSmallIcon(R.drawable.ic_ansar_logo)
                .setContentTitle(notificationContent.getTitle())
                .setContentText(notificationContent.getBody())
                .setDefaults(-1)
                .setPriority(2)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setPriority(2)
                .setColor(0)
                .setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(chanellId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists adds no duplicate, so calling this on
            // every message leaves a single channel.
            notificationManager.createNotificationChannel(channel);
        }


        // Because the id is fixed at 0, each new message replaces the notification left by the
        // previous one.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        showNotification(remoteMessage);

    }
}
