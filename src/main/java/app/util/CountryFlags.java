package app.util;

import b.m.b.e.o.f;

import com.x.best.vpn.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import l.g;
import l.o.l_2;
import l.t.b.j_2;

public final class CountryFlags {
    public final int getFlagResource(String str) {
        j_2.e(str, "country");
        // Keys are stored lower-case, so "US" and "us" match the same entry.
        if (flagResIds.containsKey(str.toLowerCase())) {
            String lowerCase = str.toLowerCase();
            j_2.d(lowerCase, "(this as java.lang.String).toLowerCase()");
            j_2.e(flagResIds, "$this$getValue");
            j_2.e(flagResIds, "$this$getOrImplicitDefault");
            if (flagResIds instanceof l_2) {
                return ((Number) ((l_2) flagResIds).b(lowerCase)).intValue();
            }
            Integer num1 = flagResIds.get(lowerCase);
            if (num1 != null || flagResIds.containsKey(lowerCase)) {
                return num1.intValue();
            }
            throw new NoSuchElementException("Key " + lowerCase + " is missing in the map.");
        }
        // Any code not in the table falls back to the smart-server icon rather than throwing.
        return R.mipmap.ic_regions_server_smart;
    }

    /**
     * Shared instance. The flag table is static and is built once, when the class loads.
     */
    public static final CountryFlags instance = new CountryFlags();
    // lower-case country code -> flag drawable
    public static final Map<String, Integer> flagResIds;

    static {
        // Every key must be lower-case because lookups lower-case their input. Both "gb" and "uk"
        // map to the same UK flag, and "test" has its own flag.
        g[] pairs = {new g<>("us", Integer.valueOf(R.drawable.ic_flag_america)), new g<>("ad", Integer.valueOf(R.drawable.ic_flag_andorra)), new g<>("am", Integer.valueOf(R.drawable.ic_flag_armenia)), new g<>("au", Integer.valueOf(R.drawable.ic_flag_australia)), new g<>("at", Integer.valueOf(R.drawable.ic_flag_austria)), new g<>("be", Integer.valueOf(R.drawable.ic_flag_belgium)), new g<>("br", Integer.valueOf(R.drawable.ic_flag_brazil)), new g<>("ca", Integer.valueOf(R.drawable.ic_flag_canada)), new g<>("dk", Integer.valueOf(R.drawable.ic_flag_denmark)), new g<>("ee", Integer.valueOf(R.drawable.ic_flag_esonia)), new g<>("fi", Integer.valueOf(R.drawable.ic_flag_finland)), new g<>("fr", Integer.valueOf(R.drawable.ic_flag_france)), new g<>("de", Integer.valueOf(R.drawable.ic_flag_germany)), new g<>("hu", Integer.valueOf(R.drawable.ic_flag_hungary)), new g<>("is", Integer.valueOf(R.drawable.ic_flag_iceland)), new g<>("in", Integer.valueOf(R.drawable.ic_flag_india)), new g<>("ie", Integer.valueOf(R.drawable.ic_flag_ireland)), new g<>("it", Integer.valueOf(R.drawable.ic_flag_italy)), new g<>("jp", Integer.valueOf(R.drawable.ic_flag_japan)), new g<>("nl", Integer.valueOf(R.drawable.ic_flag_netherlands)), new g<>("no", Integer.valueOf(R.drawable.ic_flag_norway)), new g<>("pl", Integer.valueOf(R.drawable.ic_flag_poland)), new g<>("pt", Integer.valueOf(R.drawable.ic_flag_portugal)), new g<>("ru", Integer.valueOf(R.drawable.ic_flag_russia)), new g<>("sg", Integer.valueOf(R.drawable.ic_flag_singapore)), new g<>("es", Integer.valueOf(R.drawable.ic_flag_spain)), new g<>("se", Integer.valueOf(R.drawable.ic_flag_sweden)), new g<>("test", Integer.valueOf(R.drawable.ic_flag_test)), new g<>("tr", Integer.valueOf(R.drawable.ic_flag_turkey)), new g<>("gb", Integer.valueOf(R.drawable.ic_flag_uk)), new g<>("uk", Integer.valueOf(R.drawable.ic_flag_uk)), new g<>("ua", Integer.valueOf(R.drawable.ic_flag_ukraine)), new g<>("hk", Integer.valueOf(R.drawable.ic_flag_hongkong)), new g<>("th", Integer.valueOf(R.drawable.ic_flag_thailand)), new g<>("lt", Integer.valueOf(R.drawable.ic_flag_lithuania)), new g<>("kr", Integer.valueOf(R.drawable.ic_flag_southkorea)), new g<>("il", Integer.valueOf(R.drawable.ic_flag_israel)), new g<>("bg", Integer.valueOf(R.drawable.ic_flag_bulgaria)), new g<>("ch", Integer.valueOf(R.drawable.ic_flag_switzerland)), new g<>("lu", Integer.valueOf(R.drawable.ic_flag_luxembourg))};
        // LinkedHashMap keeps the table order when iterating. A repeated key would overwrite the
        // earlier pair's flag.
        Map<String, Integer> map = new LinkedHashMap<>(f.M0(pairs.length));
        for (g pair : pairs) {
            map.put((String) pair.a, (Integer) pair.b);
        }
        flagResIds = map;
    }
}
