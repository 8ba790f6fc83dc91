package com.talrenia.vpn.ui.common.speed;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import l.t.a.a;
import l.t.b.j_2;
import l.t.b.k_2;

/**
 * The producer is asked for the owner on each invoke. The result must be a ViewModelStoreOwner or
 * the cast throws.
 */
public final class OwnerViewModelStoreProvider extends k_2 implements a {
    public final a ownerProducer;

    public OwnerViewModelStoreProvider(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public Object invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
        j_2.d(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
