package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for Firebase Analytics (not served here). Nothing is sent anywhere: each event, user
 * property and screen is appended as one line to the file LOG_FILE in the app's files directory,
 * "kind name {json}", where a run or a test reads it.
 */
public class FirebaseAnalytics {
    public static final String LOG_FILE = "firebase_analytics.log";
    private final File file;

    private FirebaseAnalytics(Context context) {
        file = new File(context.getFilesDir(), LOG_FILE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public void logEvent(String name, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        append("event", name, json);
    }

    public void setUserProperty(String name, String value) {
        append("user_property", name, value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        append("screen", screenName,
                screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
    }

    private void append(String kind, String name, Object value) {
        synchronized (FirebaseAnalytics.class) {
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(kind + " " + name + " " + value + "\n");
            } catch (IOException e) {
                android.util.Log.e("FirebaseAnalytics", "cannot write " + file, e);
            }
        }
    }
}
