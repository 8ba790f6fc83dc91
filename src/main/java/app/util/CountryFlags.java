/*
 * Maps a country code to a flag drawable id through a static lower-case lookup table built once at
 * class load, falling back to a generic server icon for codes it does not know. Callers use the
 * shared instance; lookups are case-insensitive because the input is lower-cased with the root
 * locale before both the key check and the read.
 */
package app.util;

import kotlin.collections.MapsKt;

import com.x.best.vpn.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CountryFlags {
    public final int getFlagResource(String country) {
        Intrinsics.checkNotNullParameter(country, "country");
        // Locale.ROOT keeps lower-casing the same on every device locale, so "IS" becomes "is"
        // rather than a dotless-i form under a Turkish locale. Example: "US" becomes "us" and
        // returns ic_flag_america.
        if (flagResIds.containsKey(country.toLowerCase(java.util.Locale.ROOT))) {
            String lowerCase = country.toLowerCase(java.util.Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
            Intrinsics.checkNotNullParameter(flagResIds, "$this$getValue");
            Intrinsics.checkNotNullParameter(flagResIds, "$this$getOrImplicitDefault");
            Integer num1 = flagResIds.get(lowerCase);
            // The outer containsKey has already found the key, so num1 carries the id from the
            // table.
            if (num1 != null || flagResIds.containsKey(lowerCase)) {
                return num1.intValue();
            }
            throw new NoSuchElementException("Key " + lowerCase + " is missing in the map.");
        }
        // Unknown codes, for example "xx", get the generic smart-server icon instead of a flag.
        return R.mipmap.ic_regions_server_smart;
    }

    public static final CountryFlags instance = new CountryFlags();
    // lower-case country code -> flag drawable
    public static final Map<String, Integer> flagResIds;

    static {
        // Keys must be lower-case, since lookups lower-case the input first; an upper-case key
        // here would never match. Both "gb" and "uk" point to the same UK flag, and "test" is a
        // non-country key with its own drawable.
        Pair[] pairs = {new Pair<>("us", Integer.valueOf(R.drawable.ic_flag_america)), new Pair<>("ad", Integer.valueOf(R.drawable.ic_flag_andorra)), new Pair<>("am", Integer.valueOf(R.drawable.ic_flag_armenia)), new Pair<>("au", Integer.valueOf(R.drawable.ic_flag_australia)), new Pair<>("at", Integer.valueOf(R.drawable.ic_flag_austria)), new Pair<>("be", Integer.valueOf(R.drawable.ic_flag_belgium)), new Pair<>("br", Integer.valueOf(R.drawable.ic_flag_brazil)), new Pair<>("ca", Integer.valueOf(R.drawable.ic_flag_canada)), new Pair<>("dk", Integer.valueOf(R.drawable.ic_flag_denmark)), new Pair<>("ee", Integer.valueOf(R.drawable.ic_flag_esonia)), new Pair<>("fi", Integer.valueOf(R.drawable.ic_flag_finland)), new Pair<>("fr", Integer.valueOf(R.drawable.ic_flag_france)), new Pair<>("de", Integer.valueOf(R.drawable.ic_flag_germany)), new Pair<>("hu", Integer.valueOf(R.drawable.ic_flag_hungary)), new Pair<>("is", Integer.valueOf(R.drawable.ic_flag_iceland)), new Pair<>("in", Integer.valueOf(R.drawable.ic_flag_india)), new Pair<>("ie", Integer.valueOf(R.drawable.ic_flag_ireland)), new Pair<>("it", Integer.valueOf(R.drawable.ic_flag_italy)), new Pair<>("jp", Integer.valueOf(R.drawable.ic_flag_japan)), new Pair<>("nl", Integer.valueOf(R.drawable.ic_flag_netherlands)), new Pair<>("no", Integer.valueOf(R.drawable.ic_flag_norway)), new Pair<>("pl", Integer.valueOf(R.drawable.ic_flag_poland)), new Pair<>("pt", Integer.valueOf(R.drawable.ic_flag_portugal)), new Pair<>("ru", Integer.valueOf(R.drawable.ic_flag_russia)), new Pair<>("sg", Integer.valueOf(R.drawable.ic_flag_singapore)), new Pair<>("es", Integer.valueOf(R.drawable.ic_flag_spain)), new Pair<>("se", Integer.valueOf(R.drawable.ic_flag_sweden)), new Pair<>("test", Integer.valueOf(R.drawable.ic_flag_test)), new Pair<>("tr", Integer.valueOf(R.drawable.ic_flag_turkey)), new Pair<>("gb", Integer.valueOf(R.drawable.ic_flag_uk)), new Pair<>("uk", Integer.valueOf(R.drawable.ic_flag_uk)), new Pair<>("ua", Integer.valueOf(R.drawable.ic_flag_ukraine)), new Pair<>("hk", Integer.valueOf(R.drawable.ic_flag_hongkong)), new Pair<>("th", Integer.valueOf(R.drawable.ic_flag_thailand)), new Pair<>("lt", Integer.valueOf(R.drawable.ic_flag_lithuania)), new Pair<>("kr", Integer.valueOf(R.drawable.ic_flag_southkorea)), new Pair<>("il", Integer.valueOf(R.drawable.ic_flag_israel)), new Pair<>("bg", Integer.valueOf(R.drawable.ic_flag_bulgaria)), new Pair<>("ch", Integer.valueOf(R.drawable.ic_flag_switzerland)), new Pair<>("lu", Integer.valueOf(R.drawable.ic_flag_luxembourg))};
        // mapCapacity sizes the LinkedHashMap so all pairs fit without rehashing, and the linked
        // map keeps entries in the listed order for anyone iterating it.
        Map<String, Integer> map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
        for (Pair pair : pairs) {
            // A repeated key would overwrite the earlier entry, keeping the last id.
            map.put((String) pair.getFirst(), (Integer) pair.getSecond());
        }
        flagResIds = map;
    }
}
