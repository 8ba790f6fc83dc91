package app.home;

import com.talrenia.vpn.ui.activity.BestHomeActivity;

import l.t.b.k_2;

/**
 * Passed as the callback to the stop-VPN ad flow; running it disconnects the observer's activity.
 */
public final class DisconnectCallback extends k_2 implements l.t.a.a<l.m_2> {
    public final DisconnectStateObserver observer;

    public DisconnectCallback(DisconnectStateObserver observer) {
        super(0);
        this.observer = observer;
    }

    @Override
    public l.m_2 invoke() {
        BestHomeActivity.disconnectVpnFromActivity(observer.activity);
        return l.m_2.a;
    }
}
