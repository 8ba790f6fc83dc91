/*
 * Drives AdRepository the way the app does. Each test initialises it with limits and a Recorder,
 * hands it three JSON ad lists and preloads. It then asks has and show questions by tag regex and
 * checks the views, the AdLimitor counters and the recorded events. The repository is a
 * process-wide singleton, so it is destroyed before and after every test. Loads and callbacks run
 * on the main looper, so tests call idle between steps and assert only afterwards.
 */
package com.talrenia.adslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import com.talrenia.adslib.aal.ALAdNotifier;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdFullActivity;
import com.talrenia.adslib.widget.EmbeddedAdView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ads jobs through AdRepository as the app calls it, with the SDK stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdRepositoryTest {
    /**
     * With "interstitial" matching both tags, int-fb is the one shown because its ecpm of 8 beats
     * 5.
     */
    static final String INTERSTITIALS = json(
            ad("admob", "int-admob", 5, "home_interstitial"),
            ad("fb", "int-fb", 8, "connect_interstitial"));
    /**
     * native_broken has an empty id. Its load fails, so no native tag ever finds it.
     */
    static final String NATIVES = json(
            ad("admob", "nat-admob", 6, "native_home_1"),
            ad("fb", "nat-fb", 3, "native_home_2"),
            ad("admob", "", 1, "native_broken"));
    /**
     * Both banners share one tag, and ban-admob wins on ecpm 2 against 1.
     */
    static final String BANNERS = json(
            ad("admob", "ban-admob", 2, "banner"),
            ad("fb", "ban-fb", 1, "banner"));

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty
     * recorder.
     */
    final Recorder notifier = new Recorder();
    Activity activity;
    FrameLayout parent;

    static String ad(String platform, String id, int ecpm, String tag) {
        // Values are not escaped, so ids and tags must not contain quotes. The type is always "x",
        // and ecpm goes in unquoted as a JSON number.
        return "{\"platform\":\"" + platform + "\",\"type\":\"x\",\"id\":\"" + id + "\",\"ecpm\":" + ecpm + ",\"tag\":\"" + tag + "\"}";
    }

    static String json(String... items) {
        // Wraps the items in the versioned list; a call with no items gives an empty items array.
        return "{\"version\":\"1\",\"items\":[" + String.join(",", items) + "]}";
    }

    static void idle() {
        // Runs everything already queued on the main looper without advancing the clock. Delayed
        // work waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every event the ads library hands to its notifier. */
    static class Recorder extends ALAdNotifier {
        /**
         * Events are flat strings so tests can check presence and order with contains and indexOf.
         * Fetch failures record the tag; the other events record the unit id.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdLimitReachMax(String type, long limitTimes, long todayTimes) { events.add("limit " + type + " " + limitTimes + " " + todayTimes); }
        @Override public void onAdStartToLoad(ALBaseAd ad) { events.add("start " + ad.getAdUintId()); }
        @Override public void onAdFetchFailed(ALBaseAd ad, Integer error) { events.add("failed " + ad.getTag() + " " + error); }
        @Override public void onAdClicked(ALBaseAd ad) { events.add("clicked " + ad.getAdUintId()); }
        @Override public void onAdClosed(ALBaseAd ad) { events.add("closed " + ad.getAdUintId()); }
        @Override public void onAdFetchSucceeded(ALBaseAd ad) { events.add("loaded " + ad.getAdUintId()); }
        @Override public void onAdShowed(ALBaseAd ad) { events.add("shown " + ad.getAdUintId()); }
    }

    @Before
    public void setUp() {
        AdRepository.INSTANCE.destroy(); // the app's own ad set-up (app core) may have run in an earlier test's app
        // parent becomes the activity's content view, so ads shown into it sit in a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    @After
    public void tearDown() {
        AdRepository.INSTANCE.destroy();
    }

    void initialize(long maxInterstitialShows, String interstitials, String natives, String banners) {
        // The first count is the daily interstitial limit under test; the other four numbers are
        // the same in every test.
        AdRepository.INSTANCE.initializeInApplicationContext(app, maxInterstitialShows, 10, 100, 10, 100, 10, notifier);
        // Idling between the init and the lists lets anything the init posted run first.
        idle();
        AdRepository.INSTANCE.initializeInterstitialAds(app, interstitials);
        AdRepository.INSTANCE.initializeNativeAds(app, natives);
        AdRepository.INSTANCE.initializeBannerAds(app, banners);
        idle();
    }

    void preload() {
        // The pattern ".*" preloads every interstitial and native ad regardless of tag. Banners
        // are not preloaded here, yet hasBannerAd is already true right after init.
        AdRepository.INSTANCE.preloadInterstitialAds("test", ".*");
        AdRepository.INSTANCE.preloadNativeAds("test", ".*");
        idle();
    }

    @Test
    public void initialisedAdsAnswerHasAndShow() {
        initialize(100, INTERSTITIALS, NATIVES, BANNERS);
        // Before preload no interstitial or native ad is ready, even though the lists were given.
        assertFalse(AdRepository.INSTANCE.hasInterstitialAd("home"));
        assertFalse(AdRepository.INSTANCE.hasNativeAd("native"));
        assertTrue(AdRepository.INSTANCE.hasBannerAd());
        preload();
        assertTrue(AdRepository.INSTANCE.hasInterstitialAd("home"));
        assertTrue(AdRepository.INSTANCE.hasNativeAd("native_home"));
        // The broken item failed to load, so its own tag finds nothing.
        assertFalse(AdRepository.INSTANCE.hasNativeAd("native_broken"));
        // Embedded ads draw on natives and banners alike, as highestEcpmGoesFirst shows; here the
        // native tags alone are enough.
        assertTrue(AdRepository.INSTANCE.hasEmbeddedAd("native"));

        // nat-admob wins over nat-fb on ecpm 6 against 3. Each show into a parent adds one child
        // and raises the native show count by one.
        ALBaseAd nativeAd = AdRepository.INSTANCE.showNativeAdInParent(activity, "home", "native_home", parent, ALNativeAdUIType.Small);
        assertEquals("nat-admob", nativeAd.getAdUintId());
        assertEquals(1, parent.getChildCount());
        assertEquals(1, AdLimitor.INSTANCE.getNativeShowCount());

        FrameLayout bannerSlot = new FrameLayout(activity);
        assertEquals("ban-admob", AdRepository.INSTANCE.showBannerAdInParent("home", bannerSlot).getAdUintId());
        assertEquals(1, bannerSlot.getChildCount());

        idle();
        // The full-screen show returns true, starts AdmobNativeAdFullActivity and raises the
        // native show count to 2.
        assertTrue(AdRepository.INSTANCE.showNativeFullAd(app, "home", "native_home", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdmobNativeAdFullActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, AdLimitor.INSTANCE.getNativeShowCount());
        // Built from the started intent, so the activity gets the ad it was handed and places it
        // in ad_frame.
        Activity full = Robolectric.buildActivity(AdmobNativeAdFullActivity.class, started).setup().get();
        assertEquals(1, ((FrameLayout) full.findViewById(R.id.ad_frame)).getChildCount());
    }

    @Test
    public void shownInterstitialRunsItsCallbackWhenClosed() {
        initialize(100, INTERSTITIALS, NATIVES, BANNERS);
        preload();
        int[] calls = {0};
        // The callback does not run during the call. It runs only after idle delivers the close,
        // which is why the count is checked before and after.
        assertTrue(AdRepository.INSTANCE.showInterstitalAd(activity, "connect", "interstitial", () -> {
            calls[0]++;
            return Unit.INSTANCE;
        }));
        assertEquals(0, calls[0]);
        idle();
        assertEquals(1, calls[0]);
        assertEquals(1, AdLimitor.INSTANCE.getInterstitialShowCount());
        assertTrue(notifier.events.contains("closed int-fb"));
        assertEquals(1, java.util.Collections.frequency(notifier.events, "shown int-fb"));
    }

    @Test
    public void embeddedAdViewFillsItsSlotAndRotatesUnlessPaused() {
        initialize(100, INTERSTITIALS, NATIVES, BANNERS);
        preload();
        // ui_type and from_scene come in as XML attributes, the way a layout file would set them.
        EmbeddedAdView view = new EmbeddedAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ui_type, "2").addAttribute(R.attr.from_scene, "home").build());
        // The view starts with a placeholder child. Once it is attached and the looper idles, an
        // ad replaces it.
        Object emptySlot = view.getChildAt(0);
        parent.addView(view);
        idle();
        assertEquals(1, view.getChildCount());
        assertNotSame(emptySlot, view.getChildAt(0));

        view.pauseAdLoop();
        Object shown = view.getChildAt(0);
        // While paused, 35 s of looper time bring no swap. Once resumed, 5 s more are enough for a
        // new child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertSame(shown, view.getChildAt(0));
        view.resumeAdLoop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotSame(shown, view.getChildAt(0));
        parent.removeView(view);
    }

    @Test
    public void daysLimitStopsShowsUntilTheNextDay() {
        // A daily interstitial limit of 1, so a single show uses it up.
        initialize(1, INTERSTITIALS, NATIVES, BANNERS);
        preload();
        assertNotNull(AdRepository.INSTANCE.showInterstitalAd2(activity, "s", "interstitial", null));
        idle();
        assertFalse(AdRepository.INSTANCE.hasInterstitialAd("interstitial"));
        assertNull(AdRepository.INSTANCE.showInterstitalAd2(activity, "s", "interstitial", null));
        // The limit event records the type, the limit and the today count, as the recorder formats
        // them.
        assertTrue(notifier.events.contains("limit interstitial 1 0"));

        // An old log_date in the ad_limitor preferences makes the limiter treat the stored counts
        // as belonging to an earlier day. hasInterstitialAd is then true again without another
        // preload.
        app.getSharedPreferences("ad_limitor", 0).edit().putString("log_date", "20000101").commit();
        assertTrue(AdRepository.INSTANCE.hasInterstitialAd("interstitial"));
        assertNotNull(AdRepository.INSTANCE.showInterstitalAd2(activity, "s", "interstitial", null));
    }

    @Test
    public void unknownPlatformStopsTheRestOfItsList() {
        // The unknown platform sits second. The fb item after it is dropped as well, so
        // "second|third" matches nothing.
        initialize(100, json(ad("admob", "a", 9, "first"), ad("applovin", "b", 5, "second"), ad("fb", "c", 1, "third")), NATIVES, BANNERS);
        preload();
        assertTrue(AdRepository.INSTANCE.hasInterstitialAd("first"));
        assertFalse(AdRepository.INSTANCE.hasInterstitialAd("second|third"));
    }

    @Test
    public void adEventsReachTheNotifier() {
        initialize(100, INTERSTITIALS, NATIVES, BANNERS);
        preload();
        // The broken item's failure is reported under its tag.
        assertTrue(notifier.events.contains("failed native_broken 1"));
        // For the same unit, the start is recorded before the load.
        assertTrue(notifier.events.indexOf("start nat-admob") < notifier.events.indexOf("loaded nat-admob"));

        AdRepository.INSTANCE.showNativeAdInParent(activity, "home", "native_home_1", parent, ALNativeAdUIType.Medium);
        assertTrue(notifier.events.contains("shown nat-admob"));
        // Clicking the ad's call-to-action view raises the clicked event and AdLimitor's native
        // click count.
        parent.findViewById(R.id.ad_call_to_action).performClick();
        assertTrue(notifier.events.contains("clicked nat-admob"));
        assertEquals(1, AdLimitor.INSTANCE.getNativeClickCount());
    }

    @Test
    public void highestEcpmGoesFirst() {
        initialize(100, INTERSTITIALS, json(ad("admob", "n1", 1, "n"), ad("fb", "n5", 5, "n"), ad("admob", "n3", 3, "n")),
                json(ad("admob", "", 9, "banner"), ad("fb", "b4", 4, "banner")));
        preload();
        // Each show uses up its ad, so the second show gets the next highest, n3, and n1 is left.
        assertEquals("n5", AdRepository.INSTANCE.showNativeAdInParent(activity, "s", "n", parent, ALNativeAdUIType.Small).getAdUintId());
        assertEquals("n3", AdRepository.INSTANCE.showNativeAdInParent(activity, "s", "n", parent, ALNativeAdUIType.Small).getAdUintId());
        // The top banner failed and handed over to the next; its ecpm 4 beats the best native ad left (1).
        assertEquals("b4", AdRepository.INSTANCE.showEmbeddedAdInParent(activity, "s", "n", parent, ALNativeAdUIType.Small).getAdUintId());
    }

    @Test
    public void tagIsARegexFoundAnywhereInTheAdsTag() {
        initialize(100, INTERSTITIALS, NATIVES, BANNERS);
        preload();
        // Tags are regexes found anywhere in the ad's tag: "home|nothing" hits home_interstitial.
        assertTrue(AdRepository.INSTANCE.hasInterstitialAd("home|nothing"));
        // Anchors still apply: no tag starts with "interstitial", so "^interstitial" finds
        // nothing.
        assertFalse(AdRepository.INSTANCE.hasInterstitialAd("^interstitial"));
        assertTrue(AdRepository.INSTANCE.hasNativeAd("home_\\d"));
        // An invalid pattern throws PatternSyntaxException from the has call instead of returning
        // false.
        assertThrows(PatternSyntaxException.class, () -> AdRepository.INSTANCE.hasNativeAd("("));
    }
}
