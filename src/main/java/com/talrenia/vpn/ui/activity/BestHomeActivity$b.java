package com.talrenia.vpn.ui.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import l.t.a.a;
import l.t.b.j_2;
import l.t.b.k_2;

/**
 * Supplies the activity's ViewModelStore, so the view model survives configuration changes and is
 * cleared only when the activity finishes.
 */
public final class BestHomeActivity$b extends k_2 implements a {
    public final ComponentActivity $this_viewModels;

    public BestHomeActivity$b(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = this.$this_viewModels.getViewModelStore();
        j_2.d(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
