package app.home;

import com.talrenia.vpn.ui.activity.BestHomeActivity;

import l.t.b.k_2;

/**
 * Callback handed to the interstitial flow in ConnectStateObserver; running it disconnects the
 * observer's activity.
 */
public final class ConnectAdCallback extends k_2 implements l.t.a.a<l.m_2> {
    public final ConnectStateObserver observer;

    public ConnectAdCallback(ConnectStateObserver observer) {
        super(0);
        this.observer = observer;
    }

    @Override
    public l.m_2 invoke() {
        BestHomeActivity.disconnectVpnFromActivity(observer.activity);
        return l.m_2.a;
    }
}
