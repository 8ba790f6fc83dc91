/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, titled with a
 * localized string, and reports each visit to analytics. onCreate sets the title, passes the
 * inflated layout to CommonBaseActivity through setView, and then loads the page. The view-cache
 * methods override hooks of the base class.
 */
package com.talrenia.vpn.ui.common.about;

import app.analytics.AnalyticsReporter;

import com.talrenia.vpn.base.CommonBaseActivity;

public final class PrivacyPolicyActivity extends

        CommonBaseActivity {
    public java.util.HashMap _$_findViewCache;

    @java.lang.Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);


        java.lang.String string = getString

                (com.x.best.vpn.R.string.menu_private_policy);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.menu_private_policy)");


        setTitle(string);


        android.view.LayoutInflater from = android.view.LayoutInflater.from

                (this);
        android.view.View inflate =

                from.inflate(com.x.best.vpn.R.layout.fragment_privacy_policy, null);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(this\u2026ent_privacy_policy, null)");


        setView(inflate);
        // The WebView is looked up only after setView has handed the inflated layout to the base
        // class.
        android.webkit.WebView webview = (android.webkit.WebView) findViewById


        (com.x.best.vpn.R.id.webview);


        webview.loadUrl("file:///android_asset/PrivacyPolicy.html");
    }

    @java.lang.Override
    public void onResume() {


        super.onResume();


        // Runs on every resume, not only on the first show.
        AnalyticsReporter

                .INSTANCE.logCurrentScreen(this, "PrivacyPolicyActivity", null);


    }

    @java.lang.Override
    public void _$_clearFindViewByIdCache() {


        // After clearing, every id is searched again with findViewById on its next lookup.
        java.util.HashMap hashMap = this._$_findViewCache;


        if (hashMap != null) {
            hashMap.clear();
        }


    }

    /**
     * Returns the cached View for an id, or finds it and stores it; a stored null is searched
     * again on the next call.
     */
    @java.lang.Override
    public android.view.View _$_findCachedViewById(int i) {


        if (this._$_findViewCache == null) {
            this._$_findViewCache = new java.util.HashMap();
        }


        android.view.View view = (android.view.View)

                _$_findViewCache.get(java.lang.Integer.valueOf(i));


        if (view == null) {
            view = findViewById(i);


            _$_findViewCache.put(java.lang.Integer.valueOf(i), view);
        }


        return view;


    }
}
