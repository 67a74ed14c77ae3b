// Stand-in for Firebase messaging (not served): topic subscriptions, kept in the app's preferences
// (key "topics" of the "com.google.firebase.messaging" file).
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private final SharedPreferences prefs;

    private FirebaseMessaging(FirebaseApp app) {
        prefs = app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<String>()));
        // Any name is kept, whereas Firebase rejects invalid topic names and subscribes through
        // its servers.
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }
}
