/*
 * Shared formatting and store-launch helpers: decimal byte sizes, zero-padded clock durations,
 * opening the app's Play Store page, plus two index-aligned tables of calendar unit names and
 * their lengths in milliseconds.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FormatUtils {
    public final String formatFileSize(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        CharacterIterator stringCharacterIterator = new StringCharacterIterator("kMGTPE");

        // Divides by 1000 per step and advances the unit letter, starting at k; the 999950 bound
        // moves values that would print as 1000.0 up one unit. Example: 1234567 becomes 1234 with
        // M, printed "1.2 MB"; 999949 stays at k and prints "999.9 kB".
        while (bytes <= -999950 || bytes >= 999950) {
            bytes /= 1000;
            stringCharacterIterator.next();
        }
        return String.format("%.1f %cB", bytes / 1000.0, stringCharacterIterator.current());
    }

    public final String formatDuration(long millis) {
        // Each part is padded to two digits; hours are not wrapped, so 90061000 ms gives
        // "25:01:01".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        String hourStr = hours < 10 ? "0" + hours : String.valueOf(hours);
        String minuteStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondStr = secs < 10 ? "0" + secs : String.valueOf(secs);

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }


    public final void rateApp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {

            Uri parse = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(parse);
            // NEW_TASK lets a non-Activity context start the store page; if the store app is
            // absent the exception is swallowed and nothing opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
    }

    public static final FormatUtils instance = new FormatUtils();
    public static final List<String> unitNames = CollectionsKt.listOf("year", "month", "day", "hour", "minute", "second");
    public static final List<Long> unitMillis;
    static {
        Long[] lArr = new Long[6];
        // Year and month are fixed lengths of 365 and 30 days.
        lArr[0] = TimeUnit.DAYS.toMillis(365);
        lArr[1] = TimeUnit.DAYS.toMillis(30);
        lArr[2] = TimeUnit.DAYS.toMillis(1);
        lArr[3] = TimeUnit.HOURS.toMillis(1);
        lArr[4] = TimeUnit.MINUTES.toMillis(1);
        lArr[5] = TimeUnit.SECONDS.toMillis(1);
        unitMillis = CollectionsKt.listOf(lArr);
    }
}
