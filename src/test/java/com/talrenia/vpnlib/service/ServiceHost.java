package com.talrenia.vpnlib.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Does the host's part for services, which Robolectric only records: runs each service the app
 * starts (one instance per class, as Android does), destroys it once it stops itself, lists the
 * running ones for ActivityManager.getRunningServices, and runs the main looper meanwhile.
 */
public final class ServiceHost {
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static int startId;

    /** Runs services and the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Destroys the services that stopped themselves, runs those started, and idles the main looper a little. */
    @SuppressWarnings("unchecked")
    public static void step() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        running.values().removeIf(service -> {
            if (!shadowOf(service.get()).isStoppedBySelf()) return false;
            service.destroy();
            return true;
        });
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Destroys a running service without its stopping itself, as when the system kills it. */
    public static void kill(Class<? extends Service> type) {
        ServiceController<? extends Service> service = running.remove(type.getName());
        if (service != null) service.destroy();
    }

    public static boolean isRunning(Class<? extends Service> type) {
        return running.containsKey(type.getName());
    }

    /** Destroys every service still running. */
    public static void stopAll() {
        for (ServiceController<? extends Service> service : running.values()) service.destroy();
        running.clear();
    }
}
