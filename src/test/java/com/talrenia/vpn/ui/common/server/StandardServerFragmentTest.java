package com.talrenia.vpn.ui.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnAvailableCountry;
import com.x.best.vpn.R;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/** The regions list (StandardServerFragment, until RegionsActivity is in the build) over a country list made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandardServerFragmentTest {
    static final String[] COUNTRIES = {"ca", "de", "jp", "zz"};

    @BeforeClass
    public static void serveTheCountryList() throws Exception {
        StringBuilder data = new StringBuilder(Files.readString(Paths.get("stubs/standin/standin-data.txt")).replaceAll("(?m)^server .*\n", ""));
        for (int i = 0; i < COUNTRIES.length; i++) {
            data.append("server ").append(COUNTRIES[i]).append(" 203.0.113.").append(60 + i).append(" 5338 10.230.0.1 5a17e0c2b3d94f6").append(i).append(" Node ").append(i).append('\n');
        }
        Path file = Paths.get("target/standin/regions-data.txt");
        Files.createDirectories(file.getParent());
        Files.writeString(file, data);
        StandInServer.start(file);
    }

    /** Opens the screen with the API's country list in MainViewModel.availableCountries. */
    static AppCompatActivity open() {
        ArrayList<VpnAvailableCountry> list = new ArrayList<>();
        for (String country : COUNTRIES) list.add(new VpnAvailableCountry(country, 1));
        VpnlibCore.INSTANCE.getVpnServerInfoByCountryLiveData().setValue(list);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StandardServerFragment.getInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView rows(AppCompatActivity activity) {
        return activity.findViewById(R.id.region_server_list);
    }

    static List<String> posted(String key) {
        List<String> events = new ArrayList<>();
        LiveEventBus.get(key).observeForever(value -> events.add(String.valueOf(value)));
        return events;
    }

    @Test
    public void rowsShowTheCountriesWithNamesAndFlags() throws Exception {
        AppCompatActivity activity = open();
        RecyclerView rows = rows(activity);
        assertEquals(1 + COUNTRIES.length, rows.getChildCount());
        int[] flags = {R.drawable.ic_flag_canada, R.drawable.ic_flag_germany, R.drawable.ic_flag_japan, R.mipmap.ic_regions_server_smart};
        for (int i = 0; i < COUNTRIES.length; i++) {
            View row = rows.getChildAt(1 + i);
            assertEquals(new Locale("", COUNTRIES[i]).getDisplayCountry(), ((TextView) row.findViewById(R.id.country_header)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.country_header_image)).getDrawable()).getCreatedFromResId());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/regions.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tappingACountryClosesTheScreenAndPostsIt() {
        List<String> chosen = posted("choose_server");
        AppCompatActivity activity = open();
        rows(activity).getChildAt(2).performClick();
        assertEquals(List.of("de"), chosen);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartConnectHeaderPostsAll() {
        List<String> chosen = posted("choose_server");
        AppCompatActivity activity = open();
        ((ViewGroup) rows(activity).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(List.of("all"), chosen);
        assertTrue(activity.isFinishing());
    }
}
