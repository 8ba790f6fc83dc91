// Stand-in for the AdMob SDK's banner AdView (the SDK is not served here): loadAd fills it with a
// placeholder banner (no network) and reports through the AdListener; attaching it records an
// impression, and a click runs clicked, opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.MEDIUM_RECTANGLE;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded) {
                // A click reports clicked, opened and closed at once, and no landing page opens.
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(Placeholder.label(getContext(), "Test ad " + adUnitId),
                    new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            loaded = true;
            adListener.onAdLoaded();
            if (isAttachedToWindow()) adListener.onAdImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach after a load reports another impression; the real AdMob banner records one
        // impression per loaded ad.
        if (loaded) adListener.onAdImpression();
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
