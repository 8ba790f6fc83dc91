/*
 * Handles the connect/disconnect tap by branching on whether the view model reports the VPN as
 * disconnected. When disconnected it starts the countdown and pre-connect carousel coroutines,
 * starts a VPN to the saved country and logs connect events, recording the first connection once.
 * Otherwise it chooses between a rate dialog, an interstitial ad whose callback disconnects, a
 * confirmation dialog when an embedded ad exists, or a direct disconnectVpnFromActivity.
 */
package app.home;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.rate.RateInPlayStoreDialogFragment;
import com.talrenia.vpn.ui.fragment.ConfirmDisconnectDialogFragment;
import com.talrenia.vpnlib.base.SpSetting;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.x.best.vpn.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import common.util.log.Logger;
import kotlinx.coroutines.Job;

public final class ConnectDisconnectClickListener implements View.OnClickListener {

	public final BestHomeActivity activity;

	public ConnectDisconnectClickListener(BestHomeActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
		Logger.log("ConfirmDisconnectDialogFragment onCreateView start 11111");
		BestHomeActivity homeActivity = this.activity;
		boolean sStartupFlag = BestHomeActivity.sStartupFlag;
		if (homeActivity.getViewModel().isVpnDisconnected()) {
			BestHomeActivity startingActivity = this.activity;
			// Launched in GlobalScope on the main dispatcher, so it is not cancelled with the
			// activity's lifecycle, unlike the connection job below.
			BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new BottomTextCountdown(startingActivity, null));
			TextView tvConnectState = (TextView) startingActivity._$_findCachedViewById(R.id.tvConnectState);
			Intrinsics.checkNotNullExpressionValue(tvConnectState, "tvConnectState");
			tvConnectState.setText(startingActivity.getString(com.x.best.vpn.R.string.preparing));
			// Cancels any still-active earlier carousel job before replacing it, so repeated taps
			// leave only one running in connectionJob.
			Job previousJob = startingActivity.connectionJob;
			if (previousJob != null && previousJob.isActive()) {
				previousJob.cancel((java.util.concurrent.CancellationException) null);
			}

			// Runs on the IO dispatcher in the activity's lifecycle scope, so it ends when the
			// activity is destroyed.
			startingActivity.connectionJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(startingActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PreConnectCarouselCoroutine(startingActivity, null));
			// Falls back to all when no country was saved; checkNotNull throws if the stored value
			// is null.
			String country = SpSetting.INSTANCE.getSharedPreferences().getString("selected_vpn_country", "all");
			Intrinsics.checkNotNull(country);

			Logger.log("startToVPN country = " + country);
			startingActivity.getViewModel().startVpnByCountry(startingActivity, country);
			SharedPreferences preferences = AdPreferences.sharedPreferences;
			if (preferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
				throw null;
			}
			// The flag defaults to true and is cleared with a synchronous commit before logging,
			// so first_connect is sent once per stored preferences.
			if (preferences.getBoolean("is_first_connect", true)) {
				SharedPreferences editorPreferences = AdPreferences.sharedPreferences;
				if (editorPreferences == null) {
					Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}

				SharedPreferences.Editor editor = editorPreferences.edit();
				Intrinsics.checkNotNullExpressionValue(editor, "editor");
				editor.putBoolean("is_first_connect", false);
				editor.commit();
				FirebaseAnalytics firebaseAnalytics = AnalyticsReporter.firebaseAnalytics;
				if (firebaseAnalytics == null) {
					Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
					throw null;
				}

				firebaseAnalytics.logEvent("first_connect", null);
			}

			// Sent on every connect tap, first or not.
			AnalyticsReporter.INSTANCE.logConnectVpn();
		} else {
			boolean shouldShowRateDialog;
			SharedPreferences preferences = AdPreferences.sharedPreferences;
			if (preferences == null) {
				Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
				throw null;
			}

			// Rate rule: never after rating; otherwise only once connect_success_number exceeds 2,
			// so a count of 2 gives false and 3 gives true.
			boolean isRateBefore = preferences.getBoolean("is_rated", false);
			if (isRateBefore) {
				Logger.log("SpSetting shouldShowRateDialog isRateBefore = true");
				shouldShowRateDialog = false;
			} else {
				SharedPreferences countPreferences = AdPreferences.sharedPreferences;
				if (countPreferences == null) {
					Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}

				int connectSuccessNumber = countPreferences.getInt("connect_success_number", 0);
				if (connectSuccessNumber <= 2) {
					Logger.log("SpSetting shouldShowRateDialog connectSuccessNumber= " + connectSuccessNumber);
					shouldShowRateDialog = false;
				} else {
					Logger.log("SpSetting shouldShowRateDialog = true");
					shouldShowRateDialog = true;
				}
			}

			// The rate dialog replaces the disconnect entirely; it also needs the activity's
			// isDrawerOpenRequested flag set.
			if (shouldShowRateDialog && this.activity.isDrawerOpenRequested ) {
				Bundle arguments = new Bundle();
				arguments.putString("from", "stopvpn");
				RateInPlayStoreDialogFragment rateDialog = new RateInPlayStoreDialogFragment();
				rateDialog.setArguments(arguments);
				rateDialog.show(this.activity.getSupportFragmentManager(), "RateInPlayStoreDialogFragment");
				AnalyticsReporter.INSTANCE.logRateWhenStopVpn(1);
			} else {
				AdRepository adRepository = AdRepository.INSTANCE;
				boolean hasInterstitialAd = adRepository.hasInterstitialAd(".*");
				if (hasInterstitialAd) {
					BestHomeActivity hostActivity = this.activity;
					// Local Function0 that disconnects through the outer listener's activity; it
					// is passed to showInterstitalAd2 and invoked directly on the fallback paths.
					final class DisconnectAdCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
						@Override
						public kotlin.Unit invoke() {
							BestHomeActivity.disconnectVpnFromActivity(ConnectDisconnectClickListener.this.activity);
							return kotlin.Unit.INSTANCE;
						}

						DisconnectAdCallback() {
							super(0);
						}
					}
					DisconnectAdCallback callback = new DisconnectAdCallback();
					Intrinsics.checkNotNullParameter(hostActivity, "activity");
					// Until AdPolicy is initialized no ad is attempted and the disconnect happens
					// at once.
					if (!AdPolicy.initialized) {
						callback.invoke();
					} else {
						boolean adToShowVariant = VpnStateHolder.isVpnConnected();
						// The flag is v when VpnStateHolder reports a connection and n otherwise,
						// and selects which interstitial is queried, shown or preloaded.
						String flagStr = adToShowVariant ? "v" : "n";
						if (adRepository.hasInterstitialAd(flagStr)) {
							ALBaseAd ad = adRepository.showInterstitalAd2(hostActivity, "stopvpn_enter", flagStr, callback);
							// scene_show_ad is logged only when an ad object comes back; the
							// disconnect then depends on the callback handed over.
							if (ad != null) {
								AnalyticsReporter.INSTANCE.logSceneShowAd("stopvpn_enter", ad);
							}
						} else {
							// No ad for this flag: preload one under stopvpn_enter2 and disconnect
							// now.
							adRepository.preloadInterstitialAds("stopvpn_enter2", flagStr);
							callback.invoke();
						}
					}
				} else if (adRepository.hasEmbeddedAd(".*")) {
					// This listener does not disconnect on this path; the confirmation dialog is
					// shown instead.
					ConfirmDisconnectDialogFragment dialogFragment = new ConfirmDisconnectDialogFragment();
					dialogFragment.show(this.activity.getSupportFragmentManager(), "ConfirmDisconnectDialogFragment");
				} else {
					BestHomeActivity.disconnectVpnFromActivity(this.activity);
				}
			}
		}
	}
}
