/*
 * Exposes one mutable static SharedPreferences field; nothing here assigns it.
 */
package app.vpn.core;

import android.content.SharedPreferences;

public final class AdPreferences {

	public static SharedPreferences sharedPreferences;

}
