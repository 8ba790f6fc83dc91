/*
 * A zero-argument function that the lazy view model calls to get a factory; each call asks the
 * captured activity for its default ViewModel factory at that moment rather than holding one.
 */
package com.talrenia.vpn.ui.activity;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies this activity's default ViewModel factory to the lazy view model.
 */
public final class HomeViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity $this_viewModels;

    public HomeViewModelFactoryProvider(ComponentActivity componentActivity) {
        // The 0 passed to Lambda is the function's arity, matching invoke, which takes no
        // arguments.
        super(0);
        this.$this_viewModels = componentActivity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }
}
