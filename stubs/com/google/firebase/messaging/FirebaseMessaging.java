// Stand-in for Firebase's FirebaseMessaging (com.google.firebase:firebase-messaging), which needs the
// Google Play services app, absent here: it only records the topics this device subscribed to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed to so far (the stand-in's record, for tests). */
    public Set<String> getSubscribedTopics() {
        return topics;
    }
}
