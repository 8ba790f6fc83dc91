package com.talrenia.vpn.ui.common.speed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import l.t.a.a;
import l.t.b.j_2;
import l.t.b.k_2;

/**
 * Supplies the host activity's ViewModelStore so view models are shared with the activity.
 * Invoking it while the fragment is detached throws from requireActivity.
 */
public final class ActivityViewModelStoreProvider extends k_2 implements a {

    public final Fragment fragment;

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        j_2.d(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        j_2.d(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
