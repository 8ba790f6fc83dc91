package com.talrenia.vpn.ui.common.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.fragment.app.Fragment;
import com.talrenia.vpn.ui.widght.StatusInfoView;
import com.talrenia.vpn.ui.widght.TestInfoView;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.service.ServiceHost;
import com.talrenia.vpnlib.service.ShadowTunBuilder;
import com.x.best.vpn.R;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;
import standin.VpnNode;

/** The VPN test screen's jobs, connected through the stand-in node with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class VPNTestScreenTest {
    static final int SUCCESS = Color.rgb(128, 255, 128), FAILURE = Color.rgb(255, 128, 128);
    static final Path data = Paths.get("target/standin/vpntest-data.txt");

    Application app;
    VpnNode node;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Live data deliver on the main thread again, whatever an earlier test class set.
        ArchTaskExecutor.getInstance().setDelegate(null);
        Files.createDirectories(data.getParent());
        Files.copy(Paths.get("stubs/standin/standin-data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        StandInServer.start(data);
        // VpnlibCore's live data outlive a test's application.
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
        node = new VpnNode(InetAddress.getByName("127.0.0.1"), 0, null);
    }

    @After
    public void tearDown() throws Exception {
        VpnlibCore.INSTANCE.disconnectVpn(app);
        ServiceHost.runUntil(() -> state() == VpnState.Stopped, 3000);
        ServiceHost.stopAll();
        node.close();
    }

    static VpnState state() {
        VpnStatistics statistics = VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue();
        return statistics == null ? null : statistics.getVpnState();
    }

    void connect() throws Exception {
        VpnlibCore.INSTANCE.connectVpn(app, new VpnServer("us", "Node A", "", "127.0.0.1", node.getPort(), "10.230.0.1", 0, 0, 0, 0, "sn-1", "ticket-1"));
        assertTrue("connected", ServiceHost.runUntil(() -> state() == VpnState.Connected, 15000));
    }

    static View show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(HostActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /** Waits until every check row has a final colour and returns the rows' colours and texts. */
    static List<String> finishedRows(View root) throws Exception {
        LinearLayout steps = root.findViewById(R.id.container_steps);
        List<String> rows = new ArrayList<>();
        assertTrue(ServiceHost.runUntil(() -> {
            rows.clear();
            for (int i = 0; i < steps.getChildCount(); i++) {
                View row = steps.getChildAt(i);
                if (!(row instanceof TestInfoView)) {
                    rows.add(((StatusInfoView) row).getTvTextInfo().getText().toString());
                    continue;
                }
                int colour = ((TestInfoView) row).getTvTextInfo().getCurrentTextColor();
                if (colour != SUCCESS && colour != FAILURE) return false;
                rows.add((colour == SUCCESS ? "success " : "failure ") + ((TestInfoView) row).getTvTextInfo().getText());
            }
            return true;
        }, 20000));
        return rows;
    }

    @Test
    public void networkTestRowsEndInSuccessAndInFailureWithTheNodeStopped() throws Exception {
        connect();
        assertEquals(List.of("success Checking Vpn Server", "success Checking Facebook.com", "success Checking Google.com",
                "Location:United States", "IP:127.0.0.1"), finishedRows(show(new NetworkTestFragment())));

        node.close();
        List<String> rows = finishedRows(show(new NetworkTestFragment()));
        assertEquals(List.of("failure Checking Vpn Server", "failure Checking Facebook.com", "failure Checking Google.com"),
                rows.stream().filter(row -> row.startsWith("failure") || row.startsWith("success")).collect(java.util.stream.Collectors.toList()));
    }

    /** A plain host with the app's theme until the screen's own activity is in the build. */
    @Test
    public void threeTabsInOrder() throws Exception {
        VPNTestActivity activity = Robolectric.setupActivity(VPNTestActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages.add(activity.getSupportFragmentManager().findFragmentByTag("f" + i).getClass());
        }
        assertEquals(List.of("Summary", "Network test", "Location"), titles);
        assertEquals(List.of(SummaryFragment.class, NetworkTestFragment.class, IPInfoFragment.class), pages);
    }

    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }
}
