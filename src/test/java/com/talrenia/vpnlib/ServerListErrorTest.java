package com.talrenia.vpnlib;

import com.talrenia.vpnlib.bean.VpnRepoStatus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** With the stand-in stopped before the app starts, the server list that start-up loads ends in Error. */
@RunWith(RobolectricTestRunner.class)
public class ServerListErrorTest {
    @BeforeClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
        StandIn.setLiveDataAtOnce(VpnlibCore.INSTANCE.getVpnServerRepoLiveData());
    }

    @Test
    public void serverListEndsInErrorWhenNothingCanBeHad() throws Exception {
        // Two attempts, each waiting out MultiWorker's 17 s when no host answers (more on a loaded machine).
        StandIn.await(VpnlibCore.INSTANCE.getVpnServerRepoLiveData(), 120, it -> it.getStatus() instanceof VpnRepoStatus.Error);
    }
}
