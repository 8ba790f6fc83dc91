package com.talrenia.vpn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.talrenia.vpnlib.service.NodeStandIn;
import com.talrenia.vpnlib.service.ServiceHost;
import com.talrenia.vpnlib.service.ShadowTunBuilder;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.AppCoreRoutes;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start example: does the host's part. It launches the launcher activity under Robolectric,
 * lets the app run (following the activities it starts), prints the screen that shows and saves
 * a screenshot to target/screenshot.png. Run it with the README's start command; as a test it
 * checks that the app starts and shows a screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class AppStartTest {
    static long runMillis = Long.getLong("app.runMillis", 4000);

    public static void main(String[] args) throws Exception {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            // The stand-in servers need this JVM's host names pointed at them, which is settled when a
            // JVM starts: so run again in a JVM that has the hosts file and trust store settings (and
            // the JDK's own TLS, which Robolectric's Conscrypt breaks for the stand-in's HTTPS server).
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            List<String> classPath = new ArrayList<>(List.of(System.getProperty("java.class.path")));
            if (loader instanceof URLClassLoader) {
                classPath.clear();
                for (URL url : ((URLClassLoader) loader).getURLs()) classPath.add(Paths.get(url.toURI()).toString());
            }
            File hosts = File.createTempFile("standin-hosts", "");
            hosts.deleteOnExit();
            List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-XX:TieredStopAtLevel=1", "-Djdk.net.hosts.file=" + hosts, "-Djavax.net.ssl.trustStore=target/standin/trust.p12",
                    "-Djavax.net.ssl.trustStorePassword=changeit", "-Drobolectric.conscryptMode=OFF", "-Dapp.runMillis=" + runMillis));
            if (System.getProperty("maven.repo.local") != null) command.add("-Dmaven.repo.local=" + System.getProperty("maven.repo.local"));
            command.addAll(List.of("-cp", String.join(File.pathSeparator, classPath), AppStartTest.class.getName()));
            System.exit(new ProcessBuilder(command).inheritIO().start().waitFor());
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean ok = JUnitCore.runClasses(AppStartTest.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @BeforeClass
    public static void startStandInServers() throws Exception {
        AppCoreRoutes.register();
        NodeStandIn.start();
    }

    @Test
    public void launchesTheAppAndShowsAScreen() throws Exception {
        // Frames come with the clock, as on a device: the app's endless animations would otherwise
        // keep each idle of the main looper busy forever.
        ShadowChoreographer.setPaused(true);
        Activity shown = run(launcherIntent(), runMillis);
        assertNotNull(shown.getWindow().getDecorView());
        System.out.println("Screen: " + shown.getClass().getName());
        printTree(shown.getWindow().getDecorView(), "  ");
        VpnServerRepoLiveData servers = VpnlibCore.INSTANCE.getVpnServerRepoLiveData().getValue();
        if (servers != null) System.out.println("VPN servers: " + servers.getStatus().getClass().getSimpleName() + " " + servers.getVpnServers());
        screenshot(shown, new File("target/screenshot.png"));
    }

    /** The launcher activity (the splash screen). */
    static Intent launcherIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        return intent.setClassName(pkg, info.name);
    }

    /** Starts the intent's activity, then for the given time runs the main looper and opens each activity and service the app starts. */
    static Activity run(Intent intent, long millis) throws Exception {
        Activity current = start(intent);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            ServiceHost.step();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) current = start(next);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // a frame lays the last screen out
        return current;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void printTree(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + idName(view) : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
