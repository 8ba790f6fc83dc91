/*
 * Function0 callback that disconnects the VPN on its DisconnectStateObserver's activity and
 * returns Unit; handed to showInterstitalAd2, or invoked directly when no ad is shown.
 */
package app.home;

import com.talrenia.vpn.ui.activity.BestHomeActivity;

import kotlin.jvm.internal.Lambda;

public final class DisconnectCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final DisconnectStateObserver observer;

    public DisconnectCallback(DisconnectStateObserver observer) {
        super(0);
        this.observer = observer;
    }

    @Override
    public kotlin.Unit invoke() {
        BestHomeActivity.disconnectVpnFromActivity(observer.activity);
        return kotlin.Unit.INSTANCE;
    }
}
