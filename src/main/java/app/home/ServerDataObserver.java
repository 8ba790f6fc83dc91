package app.home;

import androidx.lifecycle.Observer;

import app.common.coroutine.CoroutineHelper;
import app.result.ValueHolder;
import com.talrenia.vpn.ui.activity.BestHomeActivity;

import m.a.d1;
import m.a.q2.m_2;

public final class ServerDataObserver<T> implements Observer<ValueHolder> {

    public final BestHomeActivity activity;

    public ServerDataObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(ValueHolder valueHolder) {
        // The emitted value is ignored. Every emission, even a repeat, launches a new
        // VpnConnectedCoroutine.
        CoroutineHelper.launch(d1.a, m_2.c, null, new VpnConnectedCoroutine(this, null), 2, null);
    }
}
