package com.talrenia.vpn.ui.common.speed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import l.t.a.a;
import l.t.b.j_2;
import l.t.b.k_2;

/**
 * Supplies the host activity's default factory, paired with ActivityViewModelStoreProvider.
 * Invoking it while detached throws from requireActivity.
 */
public final class ActivityViewModelFactoryProvider extends k_2 implements a {

    public final Fragment fragment;

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        j_2.d(activity, "requireActivity()");
        return activity.getDefaultViewModelProviderFactory();
    }
}
