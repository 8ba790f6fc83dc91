/*
 * Applies a newly picked server country: it saves the value under selected_vpn_country, publishes
 * it to the view model's selectedCountry, then starts a VPN to it when disconnected or switches a
 * running connection. In any other view-model state the choice is only stored and published.
 */
package app.home;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import app.vpn.viewmodel.ConnectToCountryCoroutine;
import app.vpn.viewmodel.MainViewModel;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpnlib.base.SpSetting;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import common.util.log.Logger;

public final class CountryChangeObserver<T> implements Observer<String> {
    public final BestHomeActivity activity;

    public CountryChangeObserver(BestHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String it) {
        Logger.log("HomeActivity choose server country : " + it);
        BestHomeActivity activity = this.activity;
        MainViewModel viewModel = activity.getViewModel();
        BestHomeActivity context = this.activity;
        // Throws if the LiveData emits null, before anything is saved.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        Objects.requireNonNull(viewModel);
        SharedPreferences.Editor editor = SpSetting.INSTANCE.getSharedPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("selected_vpn_country", it);
        // commit writes synchronously, so ConnectDisconnectClickListener reads this country on its
        // next connect tap.
        editor.commit();
        // postValue delivers the value later on the main thread, not immediately.
        viewModel.getSelectedCountry().postValue(it);
        if (viewModel.isVpnDisconnected()) {
            viewModel.startVpnByCountry(context, it);
        } else if (viewModel.isVpnConnected()) {
            // switch the running connection to the newly chosen country
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectToCountryCoroutine(viewModel, context, it, null));
        }
    }
}
