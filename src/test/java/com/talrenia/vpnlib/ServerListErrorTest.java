package com.talrenia.vpnlib;

import com.talrenia.vpnlib.bean.VpnRepoStatus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** With the stand-in stopped, a refresh of the server list ends in Error. */
@RunWith(RobolectricTestRunner.class)
public class ServerListErrorTest {
    @BeforeClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
        StandIn.setLiveDataAtOnce(VpnlibCore.INSTANCE.getVpnServerRepoLiveData());
    }

    @Test
    public void serverListEndsInErrorWhenNothingCanBeHad() throws Exception {
        // The refresh that the regions screen's repair runs, whatever an earlier class left loaded.
        StandIn.call((scope, c) -> VpnlibCore.INSTANCE.refreshServers(RuntimeEnvironment.getApplication(), c));
        StandIn.await(VpnlibCore.INSTANCE.getVpnServerRepoLiveData(), 120, it -> it.getStatus() instanceof VpnRepoStatus.Error);
    }
}
