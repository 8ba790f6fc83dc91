/*
 * Tests the regions screen against StandInServer, which starts once for the class with a data file
 * whose server lines are rebuilt from COUNTRIES. Each test's open() puts a one-entry-per-country
 * list into VpnlibCore's country live data before building the activity. Rows are then read from
 * its RecyclerView, where child 0 is the smart-connect header and child 1 + i is COUNTRIES[i].
 * Choices and closes are observed on LiveEventBus keys through posted(), which must be called
 * before the action it records. serverListRequests counts user-API calls so the repair test can
 * see a reload.
 */
package com.talrenia.vpn.ui.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.vpn.AppStartTest;
import com.talrenia.vpn.coordinatortablayout.CoordinatorTabLayout;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnAvailableCountry;
import com.x.best.vpn.R;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/** The regions screen over a country list made here, served by the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionsActivityTest {
    /**
     * The last code, zz, has no flag of its own; the test expects the smart-server icon for it.
     */
    static final String[] COUNTRIES = {"ca", "de", "jp", "zz"};
    /**
     * Static because the route wrapper outlives each test, so tests compare against a baseline
     * read first rather than an absolute count.
     */
    static final AtomicInteger serverListRequests = new AtomicInteger();

    @BeforeClass
    public static void serveTheCountryList() throws Exception {
        // Drops every line that begins with "server " from the shared data file, using multiline
        // mode so ^ matches each line start; only the lines appended below then list servers.
        StringBuilder data = new StringBuilder(Files.readString(Paths.get("stubs/standin/standin-data.txt")).replaceAll("(?m)^server .*\n", ""));
        for (int i = 0; i < COUNTRIES.length; i++) {
            // Writes one server line per country, with the index i giving a distinct last address
            // octet, id suffix and node name; for i = 1 that is a de line ending "Node 1".
            data.append("server ").append(COUNTRIES[i]).append(" 203.0.113.").append(60 + i).append(" 5338 10.230.0.1 5a17e0c2b3d94f6").append(i).append(" Node ").append(i).append('\n');
        }
        // Written under target so the shared file under stubs stays unchanged.
        Path file = Paths.get("target/standin/regions-data.txt");
        Files.createDirectories(file.getParent());
        Files.writeString(file, data);
        StandInServer.start(file);
        // The existing route is read before put so the wrapper can delegate to it; reading it
        // afterwards would make the wrapper call itself.
        StandInServer.Route users = StandInServer.ROUTES.get("POST /api/v1/users");
        StandInServer.ROUTES.put("POST /api/v1/users", request -> {
            serverListRequests.incrementAndGet();
            return users.answer(request);
        });
    }

    final List<ActivityController<RegionsActivity>> opened = new ArrayList<>();

    /** Screens end with their test, as the system ends closed ones: their view model then takes no later connected event. */
    @After
    public void closeScreens() {
        for (ActivityController<RegionsActivity> controller : opened) controller.pause().stop().destroy();
    }

    /** Opens the screen with the API's country list in MainViewModel.availableCountries. */
    RegionsActivity open() {
        // Each country gets a count of 1. The list is set before setup so the screen finds it when
        // created.
        ArrayList<VpnAvailableCountry> list = new ArrayList<>();
        for (String country : COUNTRIES) list.add(new VpnAvailableCountry(country, 1));
        VpnlibCore.INSTANCE.getVpnServerInfoByCountryLiveData().setValue(list);
        ActivityController<RegionsActivity> controller = Robolectric.buildActivity(RegionsActivity.class).setup();
        opened.add(controller);
        // Idling lets the live data and adapter finish their first pass, so the rows exist on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static RecyclerView rows(RegionsActivity activity) {
        return activity.findViewById(R.id.region_server_list);
    }

    static List<String> posted(String key) {
        List<String> events = new ArrayList<>();
        // Values are turned into strings, so a posted Boolean true shows up as "true". Observing
        // forever keeps the listener through every screen the test opens.
        LiveEventBus.get(key).observeForever(value -> events.add(String.valueOf(value)));
        return events;
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms and idles the main looper between checks so main-thread work can
        // advance; fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rowsShowTheCountriesWithNamesAndFlags() throws Exception {
        RegionsActivity activity = open();
        RecyclerView rows = rows(activity);
        // One header child plus one child per country.
        assertEquals(1 + COUNTRIES.length, rows.getChildCount());
        int[] flags = {R.drawable.ic_flag_canada, R.drawable.ic_flag_germany, R.drawable.ic_flag_japan, R.mipmap.ic_regions_server_smart};
        for (int i = 0; i < COUNTRIES.length; i++) {
            View row = rows.getChildAt(1 + i);
            // Expected names come from Locale's display name for each code, so they follow the
            // JVM's default language.
            assertEquals(new Locale("", COUNTRIES[i]).getDisplayCountry(), ((TextView) row.findViewById(R.id.country_header)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.country_header_image)).getDrawable()).getCreatedFromResId());
        }
        // Native graphics mode lets the saved screenshot hold really drawn pixels.
        AppStartTest.screenshot(activity, new File("target/regions.png"));
    }

    @Test
    public void tappingACountryClosesTheScreenAndPostsIt() {
        List<String> chosen = posted("choose_server");
        RegionsActivity activity = open();
        // Child 2 is the second country, de, because child 0 is the header.
        rows(activity).getChildAt(2).performClick();
        assertEquals(List.of("de"), chosen);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartConnectHeaderPostsAll() {
        List<String> chosen = posted("choose_server");
        RegionsActivity activity = open();
        ((ViewGroup) rows(activity).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the header's first child chooses "all" rather than a single country.
        assertEquals(List.of("all"), chosen);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repairReloadsTheServers() throws Exception {
        RegionsActivity activity = open();
        // The app's own start-up load asks once too; let it end first.
        Thread.sleep(2000);
        // The baseline is taken after the start-up call, so any rise comes from the repair button.
        int before = serverListRequests.get();
        activity.findViewById(R.id.regions_repair_btn).performClick();
        await(() -> serverListRequests.get() > before);
    }

    @Test
    public void anotherTabSwapsTheHeaderAndBackPostsCloseOtherActivity() {
        List<String> closed = posted("close_other_activity");
        RegionsActivity activity = open();
        CoordinatorTabLayout header = activity.findViewById(R.id.coordinatortablayout);
        TabLayout tabs = header.getTabLayout();
        // Adds a second tab so that index 1 exists to select; selecting it is expected to swap the
        // header image to bg_ios.
        tabs.addTab(tabs.newTab());
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(R.mipmap.bg_ios, shadowOf(header.getImageView().getDrawable()).getCreatedFromResId());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The posted Boolean arrives as the string "true" through posted().
        assertEquals(List.of("true"), closed);
        assertTrue(activity.isFinishing());
    }
}
