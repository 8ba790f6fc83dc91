/*
 * Runs a banner ad waterfall over the shared list adViewAds. initialize sorts the ad items by eCPM
 * and builds one ALAdView per item in that order. It starts fetching only the first view, and each
 * view's failure listener starts the fetch of the view after it. showBannerInParent2 first calls
 * preload to refetch the head slot if needed, then shows the first LOADED view, which by list
 * order is the loaded one with the highest eCPM. getMaximizeBenefitsEcpm and hasAvailableAd report
 * on loaded views, and destroy releases and empties the list.
 */
package com.talrenia.adslib.repo;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALAdStatus;
import com.talrenia.adslib.aal.ALAdView;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.bean.AdData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import common.util.log.Logger;
import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAdRepo {
    /**
     * initialize fills this in descending eCPM order, so a view's position is its priority for
     * display and for the failure fallback.
     */
    final ArrayList<ALAdView> adViewAds = new ArrayList();
    private final ArrayList<AdData> adItems = new ArrayList();

    public final float getMaximizeBenefitsEcpm() {
        Iterable<ALAdView> ads = this.adViewAds;
        Collection<ALAdView> loadedAds = new ArrayList<>();
        for (ALAdView element : ads) {
            if (element.getAdStatus() == ALAdStatus.LOADED) {
                loadedAds.add(element);
            }
        }
        // The maximum starts at 0, so with no loaded view, or only loaded views whose eCPM is not
        // above 0, the result is 0.
        float maxEcpm = 0.0f;
        for (ALAdView it : loadedAds) {
            if (it.getEcpm() > maxEcpm) {
                maxEcpm = it.getEcpm();
            }
        }
        return maxEcpm;
    }

    public final boolean hasAvailableAd() {
        Collection<ALAdView> ads = this.adViewAds;
        if (ads.isEmpty()) {
            return false;
        }
        for (ALAdView element : ads) {
            if (element.getAdStatus() == ALAdStatus.LOADED) {
                return true;
            }
        }
        return false;
    }

    public final void preload(String fromScene) {
        Intrinsics.checkNotNullParameter(fromScene, "fromScene");
        Iterator<ALAdView> iterator = this.adViewAds.iterator();
        // Only the first ad slot is checked and refetched here
        if (iterator.hasNext()) {
            ALAdView adAd = iterator.next();
            // Fetches when the slot is neither LOADED nor LOADING, or when it is LOADING but
            // isFetchTimeout reports the fetch stalled. A slot that is loaded, or still loading
            // within its time, is left alone.
            if (adAd.getAdStatus() != ALAdStatus.LOADED && (adAd.getAdStatus() != ALAdStatus.LOADING || adAd.isFetchTimeout())) {
                adAd.setFromScene(fromScene);
                adAd.fetchAd(new ALAdRequest());
            }
        }
    }

    public final boolean showBannerInParent(String fromScene, ViewGroup parentView) {
        Intrinsics.checkNotNullParameter(fromScene, "fromScene");
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        return showBannerInParent2(fromScene, parentView) != null;
    }

    public final ALBaseAd showBannerInParent2(String fromScene, ViewGroup parentView) {
        ALAdView adAd;
        Intrinsics.checkNotNullParameter(fromScene, "fromScene");
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        // The head-slot refresh does not wait for the fetch; the loop below picks only among views
        // that are already LOADED.
        preload(fromScene);
        Iterator<ALAdView> iterator = this.adViewAds.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ALAdView element = iterator.next();
                if (element.getAdStatus() == ALAdStatus.LOADED) {
                    adAd = element;
                    break;
                }
            } else {
                adAd = null;
                break;
            }
        }
        if (adAd != null) {
            adAd.setShowScene(fromScene);
            adAd.show(parentView);
            Logger.log("BannerAdRepo showBannerInParent " + adAd);
            return adAd;
        }
        return null;
    }

    public final void initialize(Context context, final List<AdData> items) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        this.adItems.clear();
        // Highest eCPM first
        this.adItems.addAll(CollectionsKt.sortedWith(items, new Comparator<AdData>() {
            public final int compare(AdData adData, AdData adData2) {
                // The arguments are swapped so larger values sort first; for example, eCPMs 1.2,
                // 3.5, 0.8 become 3.5, 1.2, 0.8.
                return ComparisonsKt.compareValues(adData2.getEcpm(), adData.getEcpm());
            }
        }));
        Logger.log("BannerAdRepo adSize=" + this.adItems.size());
        // This is 44 dp in pixels, truncated: at density 2.625 it is 115, so a screen 1080 pixels
        // wide gives ads a width of 965.
        int safeScope = (int) (44 * Resources.getSystem().getDisplayMetrics().density);
        float realAdWidth = Resources.getSystem().getDisplayMetrics().widthPixels - safeScope;
        for (AdData it : this.adItems) {
            final ALAdView adView = new ALAdView(context, it.getPlatform(), it.getId(), it.getTag(), it.getEcpm(), realAdWidth, null);
            // Captured before the add below, so it is the position this view takes in adViewAds,
            // and the listener finds its successor at index + 1.
            final int index = this.adViewAds.size();
            adView.setAlAdListener(new ALAdListener() {
                // On failure, fall back to the next ad in the list
                public void onAdFetchFailed(Integer errorCode) {
                    Logger.log("AdView index=" + index + " onAdFetchFailed ");
                    // The last view has no successor, so a failure there ends the chain without
                    // another fetch.
                    if (index < BannerAdRepo.this.adViewAds.size() - 1) {
                        Logger.log("AdView index=" + (index + 1) + " start fetchAd ");
                        BannerAdRepo.this.adViewAds.get(index + 1).fetchAd(new ALAdRequest());
                    }
                }
            });
            this.adViewAds.add(adView);
        }
        if (!this.adViewAds.isEmpty()) {
            // Only the top slot starts here; lower slots are reached through the failure chain set
            // up above.
            this.adViewAds.get(0).fetchAd(new ALAdRequest());
        }
    }

    public final void destroy() {
        for (ALAdView ad : this.adViewAds) {
            ad.destroy();
        }
        this.adViewAds.clear();
    }
}
