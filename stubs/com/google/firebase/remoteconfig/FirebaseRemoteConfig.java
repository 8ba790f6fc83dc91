package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served here). fetchAndActivate really fetches the config
 * from FETCH_URL, which the stand-in server in stubs/ answers from its data file with
 * {"entries": {key: value, ...}}, and activates those values. As on a device, the activated values
 * are kept in the app's own storage (the preferences file STORE) and getInstance reads them from
 * there, so a launch after one that activated values starts on them. Until then, and for keys it
 * lacks, getString gives "" and getLong 0, as the real defaults do.
 */
public class FirebaseRemoteConfig {
    public static final String FETCH_URL = "https://firebaseremoteconfig.googleapis.com/v1/remote-config";
    private static final String STORE = "firebase_remote_config_activated";
    private final SharedPreferences store;
    private volatile Map<String, String> activated;

    @SuppressWarnings("unchecked")
    private FirebaseRemoteConfig(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        activated = new HashMap<>((Map<String, String>) store.getAll());
    }

    /** A config on the running app's storage (ActivityThread's application), holding the values last activated there. */
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig(ActivityThread.currentApplication());
    }

    /** Completes with true when the fetched values were new and are now active, false when they were already active. */
    public Task<Boolean> fetchAndActivate() {
        Task<Boolean> task = new Task<>();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(FETCH_URL).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("remote config fetch: HTTP " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                JSONObject entries = new JSONObject(body.toString("UTF-8")).getJSONObject("entries");
                Map<String, String> fetched = new HashMap<>();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, entries.getString(key));
                }
                boolean changed = !fetched.equals(activated);
                SharedPreferences.Editor editor = store.edit().clear();
                fetched.forEach(editor::putString);
                editor.commit();
                activated = fetched;
                task.setResult(changed);
            } catch (Exception e) {
                task.setException(e);
            }
        }, "remote-config-fetch").start();
        return task;
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
