package com.talrenia.vpn.ui.activity;

import androidx.activity.ComponentActivity;

import l.t.a.a;
import l.t.b.k_2;

/**
 * Supplies this activity's default ViewModel factory to the lazy view model.
 */
public final class BestHomeActivity$a extends k_2 implements a {
    public final ComponentActivity $this_viewModels;

    public BestHomeActivity$a(ComponentActivity componentActivity) {
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public Object invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }
}
