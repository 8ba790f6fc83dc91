/*
 * Returns the fragment it was built with each time it is invoked, which lets SummaryFragment act
 * as its own ViewModelStoreOwner.
 */
package com.talrenia.vpn.ui.common.speed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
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
