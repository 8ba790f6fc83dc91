/*
 * Lets code await an activity result as a coroutine value. A CompletableDeferred is stored in
 * pendingResults under a request code, and onActivityResult completes and removes it when that
 * code arrives. Results with unmatched codes pass to the superclass. Each resume also calls the
 * VPN service pre-startup hook.
 */
package com.talrenia.vpn.base;

import android.content.Intent;
import android.view.View;

import com.talrenia.vpnlib.VpnlibCore;

import app.result.ActivityResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.CompletableDeferred;

public abstract class AsyncActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    public int requestCode;
    /**
     * Each entry is consumed once, so a later result with the same code goes to super.
     */
    public Map<Integer, CompletableDeferred<ActivityResult>> pendingResults = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The cache is created lazily and is separate from the superclass's private map. A null
        // lookup result is stored, but it is looked up again on the next call.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CompletableDeferred<ActivityResult> pending = this.pendingResults.get(Integer.valueOf(requestCode));
        if (pending != null) {
            pending.complete(new ActivityResult(resultCode, intent));
            if (this.pendingResults.remove(Integer.valueOf(requestCode)) != null) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        VpnlibCore.INSTANCE.vpnServicePreStartUp(this);
    }
}
