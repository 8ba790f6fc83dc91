/*
 * Persists a switch's checked state under enter_home_fragment_choose_connect_to_me each time it
 * changes; the shared INSTANCE holds no state of its own.
 */
package app.home;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.vpn.core.AdPreferences;

import com.allen.library.SuperTextView;

import kotlin.jvm.internal.Intrinsics;

public final class EnterHomeChooseListener implements SuperTextView.OnSwitchCheckedChangeListener {
    public static final EnterHomeChooseListener INSTANCE = new EnterHomeChooseListener();

    public EnterHomeChooseListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences sharedPreferences = AdPreferences.sharedPreferences;
        // AdPreferences.sharedPreferences must be set first, or an
        // UninitializedPropertyAccessException is thrown.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("enter_home_fragment_choose_connect_to_me", isChecked);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }
}
