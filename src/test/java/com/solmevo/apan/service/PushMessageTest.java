/*
 * Drives the app through the Phone harness to test push handling. A scripted push action must post
 * a notification whose tap intent opens SplashActivity, and after login the message text must
 * appear on MainActivity. A second test refreshes the Firebase token on FirebaseNotificationToken
 * and expects a subscription to the topic "all".
 */
package com.solmevo.apan.service;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: a message handed to the service as Firebase would, and the topic subscription. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * A fresh Phone for each test instance, logging to standard output; start and stop wrap every
     * test.
     */
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aMessageIsNotifiedAndShownOnTheHomeScreen() throws Exception {
        // The text before the bar becomes the notification title, and the text after it is what
        // the home screen is later searched for.
        phone.actions("push جشنواره | امتیاز دو برابر تا پایان هفته");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 0 on Robolectric's shadow manager.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("جشنواره", shadowOf(notification).getContentTitle());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        phone.actions(LoginJobTest.LOG_IN);
        assertTrue(phone.top() instanceof MainActivity);
        assertNotNull(phone.find("امتیاز دو برابر تا پایان هفته"));
    }

    @Test
    public void aNewTokenSubscribesToTheTopicAll() {
        Robolectric.setupService(FirebaseNotificationToken.class).onTokenRefresh();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
    }
}
