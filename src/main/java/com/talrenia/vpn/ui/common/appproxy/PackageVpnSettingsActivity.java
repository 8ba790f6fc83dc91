/*
 * Lets the user choose which installed apps go through the VPN. onCreate sets the title and
 * layout, styles an alphabet-indexed list, starts LoadPackagesCoroutine with this activity on the
 * IO dispatcher, and attaches SelectAllListener to the select-all checkbox. On every stop, the
 * packages in packageList whose selected flag is false become VpnlibCore's disabled-package set.
 * The back key finishes the screen and posts true on the close_other_activity event.
 */
package com.talrenia.vpn.ui.common.appproxy;

import app.analytics.AnalyticsReporter;
import app.proxy.model.AppInfo;
import app.proxy.settings.LoadPackagesCoroutine;
import app.proxy.settings.SelectAllListener;

import com.talrenia.vpn.base.CommonBaseActivity;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.utils.ConversionsKt;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class PackageVpnSettingsActivity extends

        CommonBaseActivity {

    /**
     * Starts empty, and onStop saves nothing while it is. The reference is final, so its contents
     * can change but the list object cannot.
     */
    public final java.util.ArrayList<app.proxy.model.AppInfo> packageList = new java.util.ArrayList<>();
    public java.util.HashMap _$_findViewCache;
    /**
     * Set in onCreate; reading it through getRecyclerView before then throws.
     */
    public in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView recyclerView;

    /**
     * Throws UninitializedPropertyAccessException when recyclerView has not been set yet; the
     * throw null after it is never reached.
     */
    public final in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView getRecyclerView() {
        in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView indexFastScrollRecyclerView = this.recyclerView;
        if (indexFastScrollRecyclerView != null) {
            return indexFastScrollRecyclerView;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        throw null;
    }

    @java.lang.Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);


        java.lang.String string = getString

                (com.x.best.vpn.R.string.menu_app_using_vpn);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.menu_app_using_vpn)");


        setTitle(string);


        android.view.LayoutInflater from = android.view.LayoutInflater.from

                (this);
        android.view.View inflate =

                from.inflate(com.x.best.vpn.R.layout.fragment_package_vpn_settings, null);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(this\u2026ckage_vpn_settings, null)");


        setView(inflate);


        // Looked up only after setView has attached the inflated layout.
        in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView indexFastScrollRecyclerView = (in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView) _$_findCachedViewById(com.x.best.vpn.R.id.list);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(indexFastScrollRecyclerView, "list");


        this.recyclerView = indexFastScrollRecyclerView;


        // Index bar styling: colours are passed as hex strings, with a bar transparency of 0.4 and
        // a preview transparency of 0.6.
        indexFastScrollRecyclerView.setIndexTextSize(14);


        indexFastScrollRecyclerView.setIndexBarColor("#33334c");


        indexFastScrollRecyclerView.setIndexBarCornerRadius(0);


        indexFastScrollRecyclerView.setIndexBarTransparentValue(0.4f);


        indexFastScrollRecyclerView.setIndexbarMargin(0.0f);


        indexFastScrollRecyclerView.setIndexbarWidth(ConversionsKt.getAsdp(24));


        indexFastScrollRecyclerView.setPreviewPadding(0);


        indexFastScrollRecyclerView.setIndexBarTextColor("#FFFFFF");


        indexFastScrollRecyclerView.setPreviewTextSize(60);


        indexFastScrollRecyclerView.setPreviewColor("#33334c");


        indexFastScrollRecyclerView.setPreviewTextColor("#FFFFFF");


        indexFastScrollRecyclerView.setPreviewTransparentValue(0.6f);


        indexFastScrollRecyclerView.setIndexBarVisibility(true);


        indexFastScrollRecyclerView.setIndexBarStrokeVisibility(true);


        indexFastScrollRecyclerView.setIndexBarStrokeWidth(1);


        indexFastScrollRecyclerView.setIndexBarStrokeColor("#000000");


        indexFastScrollRecyclerView.setIndexbarHighLightTextColor("#33334c");


        indexFastScrollRecyclerView.setIndexBarHighLightTextVisibility(true);


        // Load the package list in a coroutine
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadPackagesCoroutine(this, null));
        ((android.widget.CheckBox)

                _$_findCachedViewById(com.x.best.vpn.R.id.checkbox_select_all)).setOnCheckedChangeListener


                (new SelectAllListener(this));
    }

    @java.lang.Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent keyEvent) {


        // Only the back key is handled. Other keys return false without reaching
        // super.onKeyDown.
        if (keyCode != android.view.KeyEvent.KEYCODE_BACK) {


            return false;
        }


        // finish only marks the activity as finishing, so the post below still runs in this call.
        finish();


        // Sends true on the LiveEventBus channel close_other_activity; any screen subscribed to it
        // receives the value.
        LiveEventBus.get("close_other_activity").post(true);
        // Returning true consumes the back key, so the default back handling does not also run.
        return true;
    }

    @java.lang.Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;
        // Logged on every resume.
        analyticsReporter.logCurrentScreen(this, "PackageVpnSettingsActivity", null);
    }

    /**
     * Runs on every stop, not only when leaving, and replaces the whole exclusion list. While
     * packageList has not been filled, the stored list stays.
     */
    @java.lang.Override
    public void onStop() {
        super.onStop();
        if (this.packageList.isEmpty()) {
            return;
        }
        // Every package left unselected is excluded from the VPN
        java.util.HashSet hashSet = new java.util.HashSet();
        // Keeps only the AppInfo entries with selected false. For example, with a selected, b
        // unselected and c unselected, the result is b and c.
        java.lang.Iterable collection = this.packageList;
        java.util.Collection arrayList = new java.util.ArrayList();
        for (Object obj : collection) {
            if (!((AppInfo) obj).selected) {
                arrayList.add(obj);
            }
        }
        java.util.Iterator it = ((java.util.List) arrayList).iterator();
        while (it.hasNext()) {
            // The HashSet drops repeated package names, so two entries that share a name give one
            // exclusion.
            hashSet.add(((AppInfo) it.next()).packageName);
        }
        java.util.Iterator it2 = hashSet.iterator();
        while (it2.hasNext()) {
            java.lang.String str = (String) it2.next();
            // The log order follows HashSet iteration, not the order of packageList.
            com.orhanobut.logger.Logger.d("PackageVPN disallowPackages :" + str);
        }
        VpnlibCore vpnlibCore = VpnlibCore.INSTANCE;
        // When every app is selected, the set passed here is empty.
        vpnlibCore.setDisableVpnPackageList(hashSet);
        // Reads the list back from VpnlibCore and logs what it now holds.
        java.util.Iterator it3 = vpnlibCore.getDisableVpnPackageList().iterator();
        while (it3.hasNext()) {
            com.orhanobut.logger.Logger.d("PackageVPN getDisableVpnPackageList :" + (String) it3.next());
        }
    }

    @java.lang.Override
    public void _$_clearFindViewByIdCache() {


        // After clearing, each id is searched again on its next lookup.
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
