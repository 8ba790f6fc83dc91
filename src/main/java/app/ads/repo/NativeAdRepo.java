/*
 * Keeps a list of native ad wrappers, one for each ad config, each forwarding its events to the
 * one shared notifier. loadAds must run first to fill the list and set the notifier. preload
 * fetches the ads whose tag matches a regex, in descending ecpm order. showAd runs preload, then
 * displays the first loaded, matching and still-valid ad, putting a fresh copy in its slot that
 * starts fetching. Both preload and showAd stop early and report to the notifier once AdLimitor
 * says the native limit is reached.
 */
package app.ads.repo;

import android.content.Context;
import android.view.ViewGroup;

import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdNotifier;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALAdStatus;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.bean.AdData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import common.util.log.Logger;

/**
 * <p>
 * 广告仓库
 */
public final class NativeAdRepo {//广告仓库

    /**
     * Shared by every ad's listener and read when each event fires, so an ad created before this
     * is set still reports to it. Events are dropped while it is null.
     */
    public ALAdNotifier notifier;

    /**
     * Kept in descending ecpm order by loadAds, and showAd swaps in replacements at the same
     * index.
     */
    public ArrayList<ALNativeAd> ads = new ArrayList<>();

    /**
     * Wraps one ad config in an ALNativeAd whose listener passes each event, with the ad itself,
     * to whatever notifier is current when the event happens.
     */
    public final ALNativeAd createNativeAd(Context context,  String platform,
                                        String adUintId, String tag, int ecpm) {
        final ALNativeAd ad =
                new ALNativeAd(context,platform, adUintId, tag, ecpm,
                    null);
        ALAdListener adListener = new ALAdListener() {
            // The click count goes up even when no notifier is set.
            @Override
            public void onAdClicked() {
                AdLimitor.INSTANCE.addNativeClickCount();
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed() {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdClosed(ad);
                }
            }

            @Override
            public void onAdFetchFailed(Integer integer) {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdFetchFailed(ad, integer);
                }
            }

            @Override
            public void onAdFetchSucceeded() {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdFetchSucceeded(ad);
                }
            }

            @Override
            public void onAdFullScreen() {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdFullScreen(ad);
                }
            }

            @Override
            public void onAdShowed() {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdShowed(ad);
                }
            }

            @Override
            public void onAdStartToLoad() {
                ALAdNotifier alAdNotifier = notifier;
                if (alAdNotifier != null) {
                    alAdNotifier.onAdStartToLoad(ad);
                }
            }
        };
        ad.setAlAdListener(adListener);
        return ad;
    }

    /**
     * Each fetch uses a new, empty request.
     */
    public final void loadAd(ALNativeAd nativeAd) {
        final ALAdRequest adRequest = new ALAdRequest();
        nativeAd.fetchAd(adRequest);
    }

    /**
     * Appends one ad per config and does not clear earlier entries, so calling this twice holds
     * both sets.
     */
    public final void loadAds(Context context, List<AdData> items, ALAdNotifier alAdNotifier) {
        for (final AdData adRes : CollectionsKt.sortedWith(items, new EcpmSortComparator<AdData>(0))) {
            this.ads.add(createNativeAd(context,adRes.getPlatform(),adRes.getId(),adRes.getTag(), adRes.getEcpm()));
        }
        // Re-sorts the whole list, older entries included, so the result is descending ecpm across
        // all calls.
        CollectionsKt.sortWith(this.ads,new EcpmSortComparator<ALNativeAd>(1));
        notifier = alAdNotifier;
    }

    /**
     * Fetches the matching ads that are worth fetching, from highest ecpm down, and stops at the
     * first one that is already loaded and valid. For example, with matches sorted 30 (NONE), 20
     * (LOADED) and 10 (NONE), the 30 is fetched, the loop returns at the 20, and the 10 is left
     * alone.
     */
    public final void preload(String fromScene, String tag) {//预先加载原生广告
        Logger.log("NativeAdRepo preload called");
        // When the limit is reached nothing is fetched; the notifier only gets the current show
        // and click counts.
        if (AdLimitor.INSTANCE.isNativeAdLimit()) {
            Logger.log("NativeAdRepo isNativeAdLimit=TRUE preload return");
            ALAdNotifier alAdNotifier = notifier;
            if (alAdNotifier != null) {
                alAdNotifier.onAdLimitReachMax("native", AdLimitor.INSTANCE.getNativeShowCount(),
                        AdLimitor.INSTANCE.getNativeClickCount());
            }
        } else {
            ArrayList<ALNativeAd> ads2 = this.ads;
            ArrayList arrayList = new ArrayList();
            Iterator it = ads2.iterator();
            // tag is compiled as a regex and find() accepts a match anywhere, so a tag of "feed"
            // selects "home_feed". An invalid pattern throws PatternSyntaxException.
            while (it.hasNext()) {
                Object next = it.next();
                // tag 作为正则匹配广告的 tag
                if (Pattern.compile(tag).matcher(((ALNativeAd) next).getTag()).find()) {
                    arrayList.add(next);
                }
            }
            final List sortedAds = CollectionsKt.sortedWith(arrayList, new NativeAdEcpmComparator<ALNativeAd>());
            Logger.log("NativeAdRepo ads.forEach start..");
            StringBuilder sizeMessage = new StringBuilder("NativeAdRepo ads.forEach ads.size = ");
            sizeMessage.append(sortedAds.size());
            Logger.log(sizeMessage.toString());
            // This count is only logged and does not affect which ads are fetched.
            int i = 0;
            for (Object next: sortedAds) {
                if (((ALNativeAd) next).getAdStatus() == ALAdStatus.LOADED) {
                    i++;
                }
            }
            Logger.log("NativeAdRepo ads.forEach ads adNativeLoadedNum start Num = " + i);
            Iterator it2 = sortedAds.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                ALNativeAd alNativeAd = (ALNativeAd) it2.next();
                // A loaded ad that has not been invalidated ends the whole loop, so ads with a
                // lower ecpm are left as they are.
                if (alNativeAd.getAdStatus() != ALAdStatus.LOADED || alNativeAd.isAdInvalidated()) {
                    // An ad still loading within its timeout is skipped. Everything else is
                    // fetched again: NONE, timed-out loading, invalidated loaded, and any other
                    // status.
                    if (alNativeAd.getAdStatus() != ALAdStatus.LOADING || alNativeAd.isFetchTimeout()) {
                        // An ad's first fetch records the scene as fromScene. Any later fetch
                        // records it as reloadScene.
                        if (alNativeAd.getAdStatus() == ALAdStatus.NONE) {
                            alNativeAd.setFromScene(fromScene);
                        } else {
                            alNativeAd.setReloadScene(fromScene);
                        }
                        StringBuilder preloadMessage = new StringBuilder("NativeAdRepo preload on ");
                        preloadMessage.append(alNativeAd);
                        Logger.log(preloadMessage.toString());
                        loadAd(alNativeAd);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns the ad that was shown, or null when the limit is reached or no ad in the list is
     * loaded, matching and valid.
     */
    public final ALBaseAd showAd(Context context,String fromScene,String tag,ViewGroup parentView,ALNativeAdUIType aLNativeAdUIType) {
        Logger.log("NativeAdRepo show called");
        if (AdLimitor.INSTANCE.isNativeAdLimit()) {
            Logger.log("NativeAdRepo isNativeAdLimit=TRUE showIn2 return");
            ALAdNotifier alAdNotifier = notifier;
            if (alAdNotifier != null) {
                alAdNotifier.onAdLimitReachMax("native", AdLimitor.INSTANCE.getNativeShowCount(),
                        AdLimitor.INSTANCE.getNativeClickCount());
            }
        } else {
            // Starts fetches for the matching ads first, then picks from whatever is already
            // loaded.
            preload(fromScene, tag);
            // Tracks the list index of the current ad, so the replacement can go into the same
            // slot.
            int i = 0;
            for (ALNativeAd alNativeAd : this.ads) {
                Logger.log(new StringBuilder("NativeAdRepo nativeAd111111111 =")
                        .append(alNativeAd.getAdStatus() == ALAdStatus.LOADED).toString());
                Pattern pattern = Pattern.compile(tag);
                Logger.log("NativeAdRepo nativeAd111111111 =" + pattern.matcher(alNativeAd.getTag()).find());
                Logger.log("NativeAdRepo nativeAd111111111 =" + !alNativeAd.isAdInvalidated());
                // Walks the list in its stored order, highest ecpm first, and takes the first ad
                // that passes all three checks.
                if (alNativeAd.getAdStatus() == ALAdStatus.LOADED && pattern.matcher(alNativeAd.getTag()).find() && !alNativeAd.isAdInvalidated()) {
                    // The copy keeps the platform, unit id, tag and ecpm, so the list order still
                    // holds. It starts fetching right away, so the slot refills while the old ad
                    // is on screen.
                    ALNativeAd createNativeAd = createNativeAd(context,alNativeAd.getPlatform(), alNativeAd.getAdUintId(), alNativeAd.getTag(), alNativeAd.getEcpm());
                    createNativeAd.setFromScene(fromScene);
                    loadAd(createNativeAd);
                    // ArrayList.set does not count as a structural change, and the method returns
                    // right after, so the for-each loop does not fail.
                    this.ads.set(i,createNativeAd);
                    // The shown ad is no longer in the list, but its own listener still reports
                    // its events to the notifier.
                    alNativeAd.setShowScene(fromScene);
                    alNativeAd.showIn(parentView,aLNativeAdUIType);
                    AdLimitor.INSTANCE.addNativeShowCount();
                    StringBuilder showMessage = new StringBuilder("NativeAdRepo showIn ");
                    showMessage.append((Object) fromScene);
                    showMessage.append(' ');
                    showMessage.append(alNativeAd);
                    Logger.log(showMessage.toString());
                    return alNativeAd;
                }
                i++;
            }
        }
        return null;
    }
}
