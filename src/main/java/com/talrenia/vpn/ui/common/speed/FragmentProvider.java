package com.talrenia.vpn.ui.common.speed;

import androidx.fragment.app.Fragment;

import l.t.a.a;
import l.t.b.k_2;

/**
 * Returns the same fragment on every call. That fragment's ViewModelStore scopes SummaryFragment's
 * view model.
 */
public final class FragmentProvider extends k_2 implements a {
    public final Fragment fragment;
    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment ;
    }

    @Override
    public Object invoke() {
        return fragment;
    }
}
