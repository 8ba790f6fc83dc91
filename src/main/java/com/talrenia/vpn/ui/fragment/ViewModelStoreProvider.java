/*
 * On each invoke, returns the ViewModelStore of the fragment's host activity, so view models made
 * through it live as long as that activity, not the fragment. requireActivity() throws if the
 * fragment is not attached.
 */
package com.talrenia.vpn.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ViewModelStoreProvider(Fragment fragment) {
        // super(0) sets the lambda's arity to zero, matching the no-argument invoke of Function0.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        return viewModelStore;
    }
}
