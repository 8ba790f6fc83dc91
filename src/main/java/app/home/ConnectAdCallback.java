/*
 * Function0 callback that disconnects the VPN on its ConnectStateObserver's activity and returns
 * Unit; handed to showInterstitalAd2, or invoked directly when no ad is shown.
 */
package app.home;

import com.talrenia.vpn.ui.activity.BestHomeActivity;

import kotlin.jvm.internal.Lambda;

public final class ConnectAdCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final ConnectStateObserver observer;

    public ConnectAdCallback(ConnectStateObserver observer) {
        super(0);
        this.observer = observer;
    }

    @Override
    public kotlin.Unit invoke() {
        BestHomeActivity.disconnectVpnFromActivity(observer.activity);
        return kotlin.Unit.INSTANCE;
    }
}
