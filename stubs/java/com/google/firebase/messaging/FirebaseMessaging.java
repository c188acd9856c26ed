/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging, which Maven Central does not serve
 * (Firebase comes from Google's own repository). The push service is not rebuilt: the app only
 * subscribes to topics, so the subscribed topics are kept in memory, where getSubscribedTopics()
 * shows them.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
