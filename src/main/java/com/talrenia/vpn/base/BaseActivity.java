/*
 * Base screen for the app. It colors the status and navigation bars on create and provides a
 * lazily built LoadingDialog through the LoadingDialogInterface methods. On resume it tells
 * AdPolicy that the activity has started, then may show a LoadingFragment for an interstitial or
 * native ad. The static AlpsVpnApplication.interstitialOnResume flag links these steps: onPause
 * clears it, so the ad check in onResume runs only if something sets the flag after the last
 * pause.
 */
package com.talrenia.vpn.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import common.util.log.Logger;
import app.ui.LoadingDialogInterface;
import app.vpn.core.AdPolicy;

import com.talrenia.vpn.AlpsVpnApplication;
import com.talrenia.vpn.ui.fragment.LoadingFragment;
import com.talrenia.vpn.ui.widght.LoadingDialog;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class BaseActivity extends AppCompatActivity implements LoadingDialogInterface {
    private HashMap _$_findViewCache;
    /**
     * Built on the first getLoadingDialog call and reused after that; subclasses that override
     * getLoadingDialog never read it.
     */
    private final kotlin.Lazy loadingDialogDelegate = kotlin.LazyKt.lazy(new BaseLoadingDialogFactory());

    @Override
    public LoadingDialog getLoadingDialog() {
        return (LoadingDialog) this.loadingDialogDelegate.getValue();
    }

    private final class BaseLoadingDialogFactory extends Lambda<LoadingDialog> implements Function0<LoadingDialog> {
        BaseLoadingDialogFactory() {
            super(0);
        }

        @Override
        public final LoadingDialog invoke() {
            return new LoadingDialog(BaseActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UltimateBarX.Companion.with(this).fitWindow(true).colorRes(com.x.best.vpn.R.color.about_color).light(true).applyStatusBar();
        UltimateBarX.Companion.with(this).fitWindow(true).colorRes(com.x.best.vpn.R.color.about_color).light(true).applyNavigationBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        AlpsVpnApplication.interstitialOnResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdPolicy adPolicy = AdPolicy.INSTANCE;
        adPolicy.onActivityEnterStart(this);
        Logger.e("[LifecycleChecker]: BaseActivity AdPolicy judgeHasInterstitialAd = " + AlpsVpnApplication.interstitialOnResume);
        Logger.e("[LifecycleChecker]: BaseActivity AdPolicy judgeHasInterstitialAd = " + adPolicy.isInterstitialReady());
        Logger.e("[LifecycleChecker]: BaseActivity AdPolicy judgeHasInterstitialAd = " + adPolicy.isNativeReady());
        // The interstitial is preferred; the native branch runs only when no interstitial is
        // ready, and each branch shows its fragment under its own tag.
        if (AlpsVpnApplication.interstitialOnResume) {
            if (adPolicy.isInterstitialReady()) {
                new LoadingFragment().show(getSupportFragmentManager(), "InterstitialLoadingFragment");
            } else if (adPolicy.isNativeReady()) {
                // On the native path this is a second onActivityEnterStart call after the one
                // above, so AdPolicy receives two calls in this resume.
                adPolicy.onActivityEnterStart(this);
                new LoadingFragment().show(getSupportFragmentManager(), "NativeLoadingFragment");
            }
        }
    }

    @Override
    public void showLoadingDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        getLoadingDialog().showDialog(context, "loading...", true, null);
    }

    @Override
    public void hideLaodingDialog() {
        getLoadingDialog().dismissDialog();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Each id is looked up once and cached in this class's own map. If the layout is replaced,
     * call _$_clearFindViewByIdCache, or the cached old views are returned.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
