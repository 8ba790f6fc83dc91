/*
 * Taps through the start and home screens under Robolectric with the Choreographer paused before
 * each test. It covers splash to guide to home, a rotated splash, each drawer row, the privacy
 * link, back handling with and without an exit ad, the connect button's animator, choosing a
 * country and the ad shown on return to home. Activities made with open() are recorded and
 * destroyed after each test. The helpers advance the main looper's clock and also wait real time,
 * because some app delays follow the wall clock. Tests that set the ad repository's daily caps to
 * 0 put them back to 100 in finally, because AdRepository is a singleton that later tests also
 * use.
 */
package com.talrenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.view.KeyEvent;
import androidx.fragment.app.DialogFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.AdRepository;
import com.talrenia.vpn.AlpsVpnApplication;
import com.talrenia.vpnlib.base.SpSetting;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import com.allen.library.SuperTextView;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.activity.GuideHomeActivity;
import com.talrenia.vpn.ui.activity.SplashActivity;
import com.talrenia.vpn.ui.common.about.PrivacyPolicyActivity;
import com.talrenia.vpn.ui.common.appproxy.PackageVpnSettingsActivity;
import com.talrenia.vpn.ui.widght.ConnectBtnView;
import com.x.best.vpn.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/** The start and home jobs as a user taps through them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    /**
     * Holds every controller made by open() and any added by hand, so closeActivities can end each
     * one.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void framesComeWithTheClock() {
        // With the Choreographer paused, frames come only as the looper clock moves, so endless
        // animations cannot keep an idle busy.
        ShadowChoreographer.setPaused(true);
    }

    /** Activities end with their test, so no view model of an earlier test stays subscribed. */
    @After
    public void closeActivities() {
        // Ending each activity stops its view model from picking up events posted by the next
        // test.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; a null intent lets
        // Robolectric build a default launch intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper (and real time, for the app's timers) until the app starts an activity. */
    static Intent awaitStartedActivity(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    static String started(ShadowActivity activity) {
        // Idles first so that starts posted to the main looper have happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = activity.getNextStartedActivity();
        // Returns the class name for an explicit intent, the intent's URI for one without a
        // component, and null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.toUri(0);
    }

    @Test
    public void firstRunGoesFromSplashToGuideToHome() throws Exception {
        // A null intent gives a plain launch with no extras.
        open(SplashActivity.class, null);
        Intent guide = awaitStartedActivity(5000);
        assertEquals(GuideHomeActivity.class.getName(), guide.getComponent().getClassName());

        GuideHomeActivity guideActivity = open(GuideHomeActivity.class, guide);
        guideActivity.findViewById(R.id.enterBtn).performClick();
        // The enter button must start home and also finish the guide.
        assertEquals(BestHomeActivity.class.getName(), started(shadowOf(guideActivity)));
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void aRotatedSplashStartsTheNextScreenOnce() throws Exception {
        // Android's order on rotation: the splash goes, and a new one is made from its saved state.
        Bundle state = new Bundle();
        // Builds the first splash and destroys it after saving its state, in the order Android
        // uses for a rotation.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().saveInstanceState(state).destroy();
        // Added to opened so the restored splash is destroyed after the test.
        opened.add(Robolectric.buildActivity(SplashActivity.class).setup(state));
        assertEquals(GuideHomeActivity.class.getName(), awaitStartedActivity(5000).getComponent().getClassName());
        // Both splashes' delays are over by then.
        shadowOf(Looper.getMainLooper()).idle();
        // Real time is needed as well as looper time, because idle() alone does not move the
        // clock; the second idle runs anything that came due.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means neither splash started a second screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLaterLaunchWithEnterHomeGoesFromSplashToHome() throws Exception {
        // With these two preferences set, the splash goes straight to home; the wait is 8000 ms
        // rather than 5000.
        AdPreferences.sharedPreferences.edit().putBoolean("is_first_connect", false)
                .putBoolean("enter_home_fragment_choose_connect_to_me", true).commit();
        open(SplashActivity.class, null);
        assertEquals(BestHomeActivity.class.getName(), awaitStartedActivity(8000).getComponent().getClassName());
    }

    @Test
    public void guidePrivacyLinkShowsThePolicyPage() throws Exception {
        GuideHomeActivity guide = open(GuideHomeActivity.class, null);
        TextView policy = guide.findViewById(R.id.privatePolicy);
        // Gets the clickable spans in the policy text; the first one must cover exactly the words
        // Privacy Policy.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals("Privacy Policy", policy.getText().subSequence(((Spanned) policy.getText()).getSpanStart(links[0]), ((Spanned) policy.getText()).getSpanEnd(links[0])).toString());
        // Calls the span's onClick directly, as a tap on the link would.
        links[0].onClick(policy);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyPolicyActivity page = open(PrivacyPolicyActivity.class, next);
        WebView webView = page.findViewById(R.id.webview);
        // The page must load the bundled asset, and the next line checks that the asset is in the
        // app's assets.
        assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(page.getAssets().open("PrivacyPolicy.html"));
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.toolbar_title_tv)).getText().toString());
    }

    @Test
    public void eachDrawerRowDoesItsJob() throws Exception {
        // Installs a package with a launcher activity, so the auto-start switch has an app to
        // open; the assert after that switch checks this activity was started.
        String vendor = "com.miui.securitycenter";
        PackageInfo vendorApp = new PackageInfo();
        vendorApp.packageName = vendor;
        vendorApp.applicationInfo = new ApplicationInfo();
        vendorApp.applicationInfo.packageName = vendor;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vendorApp);
        ComponentName vendorActivity = new ComponentName(vendor, vendor + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(vendorActivity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(vendorActivity, launcher);

        BestHomeActivity home = open(BestHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BestHomeActivity.class).putExtra("autoConnect", false));
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.iv_toolbar_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer must be open before its rows are tapped.
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        home.findViewById(R.id.vs_app_mode).performClick();
        assertEquals("com.talrenia.vpn.ui.common.appproxy.PackageVpnSettingsActivity", started(shadow));

        ((SuperTextView) home.findViewById(R.id.vs_startup)).switchView.setChecked(true);
        // Turning the switch on saves the same preference that
        // aLaterLaunchWithEnterHomeGoesFromSplashToHome sets.
        assertTrue(AdPreferences.sharedPreferences.getBoolean("enter_home_fragment_choose_connect_to_me", false));

        ((SuperTextView) home.findViewById(R.id.vs_battery_optimization)).switchView.setChecked(true);
        ShadowActivity.IntentForResult battery = shadow.getNextStartedActivityForResult();
        // The test expects request code 4112 for the battery settings request.
        assertEquals(4112, battery.requestCode);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        // Clears both queues, so the next check sees only what the auto-start switch starts.
        shadow.clearNextStartedActivities();

        ((SuperTextView) home.findViewById(R.id.vs_auto_start)).switchView.setChecked(true);
        assertEquals(vendorActivity.getClassName(), started(shadow));

        home.findViewById(R.id.vs_help_us).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // Helping us opens the same rate dialog that the stop flow can show.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("RateInPlayStoreDialogFragment"));

        home.findViewById(R.id.vs_share).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, whose text must include the app's store link
        // built from its package name.
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=" + home.getPackageName()));

        home.findViewById(R.id.vs_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(shadow));

        home.findViewById(R.id.vs_update).performClick();
        Intent store = shadow.getNextStartedActivity();
        // The update row opens a market URI built from the package name.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        home.findViewById(R.id.iv_toolbar_location).performClick();
        assertEquals("com.talrenia.vpn.ui.common.speed.VPNTestActivity", started(shadow));
    }

    /** Sets the ads up as the app's ad policy does, with one ad of the kind for the tag, and waits for it. */
    static void adReady(boolean interstitial, String tag) throws Exception {
        // Sets up the ads as the app's ad policy does, with the daily caps at 100.
        AdPolicy.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        // The daily caps remote config would give.
        AdRepository.INSTANCE.initializeInApplicationContext(RuntimeEnvironment.getApplication(), 100, 100, 100, 100, 100, 100, AnalyticsReporter.adEventListener);
        // Each tag gets its own ad id, test-<tag>, in a one-item config.
        String config = HomeConnectionTest.ads("admob", "test-" + tag, tag);
        if (interstitial) {
            AdRepository.INSTANCE.initializeInterstitialAds(RuntimeEnvironment.getApplication(), config);
            AdRepository.INSTANCE.preloadInterstitialAds("test", tag);
        } else {
            AdRepository.INSTANCE.initializeNativeAds(RuntimeEnvironment.getApplication(), config);
            AdRepository.INSTANCE.preloadNativeAds("test", tag);
        }
        long end = System.currentTimeMillis() + 5000;
        // Polls without sleeping, moving the looper clock 100 ms each round, and fails once 5 s of
        // real time have passed without the ad loading.
        while (!(interstitial ? AdRepository.INSTANCE.hasInterstitialAd(tag) : AdRepository.INSTANCE.hasNativeAd(tag))) {
            assertTrue("ad loaded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void backWithANativeAdShowsTheExitDialogWhoseExitEndsTheApp() throws Exception {
        adReady(false, "n");
        BestHomeActivity home = open(BestHomeActivity.class, null);
        // True means home consumed the back key, and a native ad being ready is what leads to the
        // exit dialog.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ExitAPPDialogFragment");
        assertNotNull(exit);
        // The exit button must finish home.
        exit.requireView().findViewById(R.id.exit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // Reset first, so the assert shows that the close_other_activity event itself sets the
        // flag.
        AlpsVpnApplication.interstitialOnResume = false;
        LiveEventBus.get("close_other_activity").post(Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlpsVpnApplication.interstitialOnResume);
    }

    static void pressBack(Activity activity) {
        // Sends both the down and up events, so handlers that act on either one run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // One second of looper time lets callbacks posted by the key events run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void backOnTheOpenDrawerOnlyClosesItAndWithoutAnExitAdLeavesHome() throws Exception {
        adReady(false, "n");
        BestHomeActivity home = open(BestHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BestHomeActivity.class).putExtra("autoConnect", false));
        try {
            home.findViewById(R.id.iv_toolbar_drawer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first back press with the drawer open only closes the drawer.
            pressBack(home);
            assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
            assertNull(home.getSupportFragmentManager().findFragmentByTag("ExitAPPDialogFragment"));
            assertFalse(home.isFinishing());
            // No exit ad ready: the daily caps are used up.
            AdRepository.INSTANCE.initializeInApplicationContext(RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 0, 0, AnalyticsReporter.adEventListener);
            pressBack(home);
            assertTrue(home.isFinishing());
        } finally {
            // Puts the caps back to 100 even if an assert failed, so later tests still have ads.
            AdRepository.INSTANCE.initializeInApplicationContext(RuntimeEnvironment.getApplication(), 100, 100, 100, 100, 100, 100, AnalyticsReporter.adEventListener);
        }
    }

    @Test
    public void theConnectButtonTicksOnlyWhileAttached() throws Exception {
        BestHomeActivity home = open(BestHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BestHomeActivity.class).putExtra("autoConnect", false));
        // The first frame attaches the screen's views to the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ConnectBtnView button = home.findViewById(R.id.connect_btn);
        assertTrue(button.getConnectBtnAnimator().isRunning());
        android.view.ViewGroup parent = (android.view.ViewGroup) button.getParent();
        int index = parent.indexOfChild(button);
        // Removing the button detaches it, and its animator must then be gone, not just paused.
        parent.removeView(button);
        assertNull(button.getConnectBtnAnimator());
        // Re-adding the button at its old index attaches it again, which must start a new
        // animator.
        parent.addView(button, index);
        assertTrue(button.getConnectBtnAnimator().isRunning());
    }

    @Test
    public void countryRowWithoutServersShowsAToastAndAChosenCountryIsSaved() throws Exception {
        BestHomeActivity home = open(BestHomeActivity.class, null);
        // With the list emptied, the country row shows a toast instead of opening a screen.
        home.serverList.clear();
        home.findViewById(R.id.lnlCountry).performClick();
        assertEquals(home.getString(R.string.fetching_server_error), ShadowToast.getTextOfLatestToast());
        // Posted while the regions screen covers home (stopped); home takes it when it starts again.
        ActivityController<?> controller = opened.get(0).pause().stop();
        // Posted while home is stopped, as the regions screen would do.
        LiveEventBus.get("choose_server").post("de");
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice must be saved to preferences, whose default is "all", and must also reach the
        // view model.
        assertEquals("de", SpSetting.INSTANCE.getSharedPreferences().getString("selected_vpn_country", "all"));
        assertEquals("de", home.getViewModel().getSelectedCountry().getValue());
    }

    @Test
    public void backFromAnotherScreenShowsTheEnterAdOnHomeWhenOneIsReady() throws Exception {
        adReady(true, "n");
        BestHomeActivity home = open(BestHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), BestHomeActivity.class).putExtra("autoConnect", false));
        // Home's controller drives the same lifecycle order that Android uses when another screen
        // opens and closes on top.
        ActivityController<?> homeController = opened.get(0);
        try {
            // Runs twice: first with an interstitial ready, then with the caps at 0 so none can
            // show.
            for (boolean ready : new boolean[] {true, false}) {
                // No ad ready: the daily caps are used up.
                if (!ready) AdRepository.INSTANCE.initializeInApplicationContext(RuntimeEnvironment.getApplication(), 0, 0, 0, 0, 0, 0, AnalyticsReporter.adEventListener);
                // Baseline count, so each round checks only its own show.
                long shown = AdLimitor.INSTANCE.getInterstitialShowCount();
                home.findViewById(R.id.vs_app_mode).performClick();
                Intent intent = shadowOf(home).getNextStartedActivity();
                // Android's order: home pauses, the other screen comes up, home stops; back on it: it
                // pauses, home restarts and resumes, then it stops and is destroyed.
                homeController.pause();
                ActivityController<PackageVpnSettingsActivity> other = Robolectric.buildActivity(PackageVpnSettingsActivity.class, intent).setup();
                homeController.stop();
                // Back on the other screen must finish it before the lifecycle steps below.
                other.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(other.get().isFinishing());
                other.pause();
                homeController.restart().resume();
                other.stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
                // The loading fragment appears exactly when an interstitial is ready.
                assertEquals(ready, home.getSupportFragmentManager().findFragmentByTag("InterstitialLoadingFragment") != null);
                // Two seconds of looper time let the loading fragment go away before the checks
                // below.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNull(home.getSupportFragmentManager().findFragmentByTag("InterstitialLoadingFragment"));
                assertNull(home.getSupportFragmentManager().findFragmentByTag("NativeLoadingFragment"));
                // The show count goes up by exactly one when an ad was ready, and stays the same
                // otherwise.
                assertEquals(ready ? shown + 1 : shown, AdLimitor.INSTANCE.getInterstitialShowCount());
            }
        } finally {
            // Puts the caps back to 100 even if an assert failed.
            AdRepository.INSTANCE.initializeInApplicationContext(RuntimeEnvironment.getApplication(), 100, 100, 100, 100, 100, 100, AnalyticsReporter.adEventListener);
        }
    }
}
