package app.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import app.vpn.core.VpnState2;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.rate.RateInPlayStoreDialogFragment;
import com.talrenia.vpn.ui.fragment.ConfirmDisconnectDialogFragment;
import com.talrenia.vpnlib.base.SpSetting;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvarex.vpn.R;

import l.t.b.j_2;
import l.t.b.k_2;
import logging.Logger;
import m.a.d1;
import m.a.k1;
import m.a.q0;

/**
 * Connect-button handler: starts a connection when disconnected; otherwise runs the stop flow
 * (rate dialog, interstitial, confirm dialog or direct disconnect).
 */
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
		// Any state other than disconnected, including connecting, takes the stop branch.
		if (homeActivity.getViewModel().isVpnDisconnected()) {
			BestHomeActivity startingActivity = this.activity;
			// The countdown job is not stored, so a later click does not cancel it.
			b.m.b.e.o.f.I0(d1.a, m.a.q2.m_2.c, null, new BottomTextCountdown(startingActivity, null), 2, null);
			TextView tvConnectState = (TextView) startingActivity._$_findCachedViewById(R.id.tvConnectState);
			j_2.d(tvConnectState, "tvConnectState");
			tvConnectState.setText(startingActivity.getString(com.x.best.vpn.R.string.preparing));
			// An earlier job that is still active is cancelled before it is replaced, so the old
			// carousel does not run beside the new one.
			k1 previousJob = startingActivity.connectionJob;
			if (previousJob != null && previousJob.a()) {
				b.m.b.e.o.f.D(previousJob, null, 1, null);
			}

			startingActivity.connectionJob = b.m.b.e.o.f.I0(LifecycleOwnerKt.getLifecycleScope(startingActivity), q0.b, null, new PreConnectCarouselCoroutine(startingActivity, null), 2, null);
			// Falls back to "all" when no country has been chosen.
			String country = SpSetting.INSTANCE.getSharedPreferences().getString("selected_vpn_country", "all");
			j_2.c(country);

			Logger.log("startToVPN country = " + country);
			startingActivity.getViewModel().startVpnByCountry(startingActivity, country);
			SharedPreferences preferences = AdPreferences.sharedPreferences;
			if (preferences == null) {
				j_2.l("sharedPreferences");
				throw null;
			}
			// first_connect is sent only while the flag is unset: it defaults to true and is
			// cleared before the event is logged.
			if (preferences.getBoolean("is_first_connect", true)) {
				SharedPreferences editorPreferences = AdPreferences.sharedPreferences;
				if (editorPreferences == null) {
					j_2.l("sharedPreferences");
					throw null;
				}

				SharedPreferences.Editor editor = editorPreferences.edit();
				j_2.d(editor, "editor");
				editor.putBoolean("is_first_connect", false);
				editor.commit();
				FirebaseAnalytics firebaseAnalytics = AnalyticsReporter.firebaseAnalytics;
				if (firebaseAnalytics == null) {
					j_2.l("firebaseAnalytics");
					throw null;
				}

				firebaseAnalytics.logEvent("first_connect", null);
			}

			// connect_vpn is logged on every connect click, including the first.
			AnalyticsReporter.INSTANCE.logConnectVpn();
		} else {
			boolean shouldShowRateDialog;
			SharedPreferences preferences = AdPreferences.sharedPreferences;
			if (preferences == null) {
				j_2.l("sharedPreferences");
				throw null;
			}

			// Same rule as the stop observer: the rate dialog only when never rated and more than
			// two successful connections (3 or more).
			boolean isRateBefore = preferences.getBoolean("is_rated", false);
			if (isRateBefore) {
				Logger.log("SpSetting shouldShowRateDialog isRateBefore = true");
				shouldShowRateDialog = false;
			} else {
				SharedPreferences countPreferences = AdPreferences.sharedPreferences;
				if (countPreferences == null) {
					j_2.l("sharedPreferences");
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

			// Both conditions must hold; otherwise the ad path runs.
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
					// Local callback for the ad flow; it reaches the activity through this
					// listener.
					final class DisconnectAdCallback extends k_2 implements l.t.a.a<l.m_2> {
						@Override
						public l.m_2 invoke() {
							BestHomeActivity.disconnectVpnFromActivity(ConnectDisconnectClickListener.this.activity);
							return l.m_2.a;
						}

						DisconnectAdCallback() {
							super(0);
						}
					}
					DisconnectAdCallback callback = new DisconnectAdCallback();
					j_2.e(hostActivity, "activity");
					// Before the ad policy is initialised, the disconnect runs at once with no ad.
					if (!AdPolicy.initialized) {
						callback.invoke();
					} else {
						VpnState2 vpnState = VpnState2.instance;
						boolean adToShowVariant = VpnState2.isVpnConnected();
						// Variant "v" while connected, "n" otherwise; it must match the variant
						// the ad was loaded under.
						String flagStr = adToShowVariant ? "v" : "n";
						if (adRepository.hasInterstitialAd(flagStr)) {
							// The disconnect then comes through the callback; the event is logged
							// only if an ad object is returned.
							ALBaseAd ad = adRepository.showInterstitalAd2(hostActivity, "stopvpn_enter", flagStr, callback);
							if (ad != null) {
								AnalyticsReporter.INSTANCE.logSceneShowAd("stopvpn_enter", ad);
							}
						} else {
							// No ad of this variant: one is preloaded for next time and the
							// disconnect runs now.
							adRepository.preloadInterstitialAds("stopvpn_enter2", flagStr);
							callback.invoke();
						}
					}
				} else if (adRepository.hasEmbeddedAd(".*")) {
					// With only an embedded ad, a confirm dialog is shown instead of disconnecting
					// here.
					ConfirmDisconnectDialogFragment dialogFragment = new ConfirmDisconnectDialogFragment();
					dialogFragment.show(this.activity.getSupportFragmentManager(), "ConfirmDisconnectDialogFragment");
				} else {
					BestHomeActivity.disconnectVpnFromActivity(this.activity);
				}
			}
		}
	}
}
