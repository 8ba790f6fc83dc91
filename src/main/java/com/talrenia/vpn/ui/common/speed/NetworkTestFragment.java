/*
 * Runs a chain of background connection checks, shows a row for each, and offers a button that
 * leaves the screen, possibly through an interstitial ad. Creating the view enqueues a WorkManager
 * chain in which the VPN server check runs first and the Facebook, Google and error checks follow
 * it, and adds TestInfoView rows for three of those requests. Statistics from the activity-scoped
 * MainViewModel add Location and IP rows once the VPN reports Connected. The button either shows
 * an interstitial that receives the activity-finishing action, or, with no ad, broadcasts
 * close_other_activity and finishes the activity.
 */
package com.talrenia.vpn.ui.common.speed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.VpnStateHolder;
import app.vpn.viewmodel.MainViewModel;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpn.ui.widght.ProgressButton;
import com.talrenia.vpn.ui.widght.StatusInfoView;
import com.talrenia.vpn.ui.widght.TestInfoView;
import com.talrenia.vpn.worker.CheckConnectFacebookWorker;
import com.talrenia.vpn.worker.CheckConnectGoogleWorker;
import com.talrenia.vpn.worker.CheckErrorWorker;
import com.talrenia.vpn.worker.CheckVpnServerWorker;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.x.best.vpn.R;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class NetworkTestFragment extends Fragment {
    /**
     * Resolves MainViewModel from the host activity's store, creation extras and factory, so this
     * fragment shares the activity's instance; the instance is obtained on the first
     * getHomeActivityViewModel call.
     */
    private final Lazy homeActivityViewModelDelegate =
            FragmentViewModelLazyKt.createViewModelLazy(this,Reflection.getOrCreateKotlinClass(MainViewModel.class),
            new ActivityViewModelStoreProvider(this),
            () -> requireActivity().getDefaultViewModelCreationExtras(),
        new ActivityViewModelFactoryProvider(this)
    );

    public NetworkTestFragment() {
    }

    /**
     * The test chain is started before the button is wired, so the checks are already queued by
     * the time the user can press it.
     */
    private void setupUi(View view) {
        startTest(view);
        ProgressButton button = (ProgressButton) view.findViewById(R.id.TestNetwork);

        button.setOnClickListener(view1 -> {
            boolean hasInterstitialAd;
            // Without AdPolicy initialization no ad is considered, and the no-ad path below runs.
            if (!AdPolicy.initialized) {
                hasInterstitialAd = false;
            } else {
                String placement;
                // The ad placement key depends on the current connection, "v" while connected and
                // "n" otherwise; the same rule is applied again below.
                if (VpnStateHolder.isVpnConnected()) {
                    placement = "v";
                } else {
                    placement = "n";
                }
                hasInterstitialAd = AdRepository.INSTANCE.hasInterstitialAd(placement);
            }
            if (hasInterstitialAd) {
                FragmentActivity activity = requireActivity();
                // Finishes the activity when invoked; it is handed to the ad call, and it is also
                // run directly when no ad can be shown.
                class FinishActivityAction extends Lambda<Unit> implements Function0<Unit> {
                    FinishActivityAction() { super(0); }
                    @Override
                    public Unit invoke() {
                        Activity activity = NetworkTestFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        return Unit.INSTANCE;
                    }
                }
                Function0<Unit> action = new FinishActivityAction();
                if (!AdPolicy.initialized) {
                    action.invoke();
                    return;
                }
                String placement;
                if (VpnStateHolder.isVpnConnected()) {
                    placement = "v";
                } else {
                    placement = "n";
                }
                AdRepository adRepository = AdRepository.INSTANCE;
                // If the ad is gone by this second check, the activity finishes at once and ads
                // for the placement are preloaded under the click_app2 scene.
                if (!adRepository.hasInterstitialAd(placement)) {
                    action.invoke();
                    adRepository.preloadInterstitialAds("click_app2", placement);
                    return;
                }
                // The finish action is passed to the ad call instead of being run here.
                ALBaseAd it = adRepository.showInterstitalAd2(activity, "click_app", placement, action);
                if (it != null) {
                    // Analytics are recorded only when the ad call returns an ad object.
                    AnalyticsReporter.INSTANCE.logSceneShowAd("click_app", it);
                    return;
                }
                return;
            }

            // No-ad path: posts true on close_other_activity before finishing this activity.
            LiveEventBus.get("close_other_activity").post(true);
            Activity activity =  NetworkTestFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

    }

    /**
     * Every request except the error check gets its own TestInfoView row, and the rows are added
     * in the order server, Facebook, Google.
     */
    private void startTest(View root) {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(this.requireContext());
        Intrinsics.checkNotNullExpressionValue(workManager, "WorkManager.getInstance(requireContext())");
        OneTimeWorkRequest checkVpnServer = new OneTimeWorkRequest.Builder(CheckVpnServerWorker.class).build();

        Intrinsics.checkNotNullExpressionValue(checkVpnServer, "OneTimeWorkRequestBuilde\u2026r>()\n            .build()");

        OneTimeWorkRequest connectFacebook = new OneTimeWorkRequest.Builder(CheckConnectFacebookWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(connectFacebook, "OneTimeWorkRequestBuilde\u2026FacebookWorker>().build()");

        OneTimeWorkRequest connectGoogle = new OneTimeWorkRequest.Builder(CheckConnectGoogleWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(connectGoogle, "OneTimeWorkRequestBuilde\u2026ctGoogleWorker>().build()");

        OneTimeWorkRequest checkError = new OneTimeWorkRequest.Builder(CheckErrorWorker.class).build();
        Intrinsics.checkNotNullExpressionValue(checkError, "OneTimeWorkRequestBuilde\u2026eckErrorWorker>().build()");

        ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new TestInfoView(requireContext(), checkVpnServer, "Checking Vpn Server"));
        // LiveData delivers updates only while the view lifecycle is at least started, which it is
        // not yet here. The Location and IP rows therefore arrive after the Facebook and Google
        // rows added below.
        this.getHomeActivityViewModel().getStatistics().observe(this.getViewLifecycleOwner(), new Observer() {
                // The server details are added only once.
                private boolean isInited = false;

                @Override
                public void onChanged(final Object t) {
                    final VpnStatistics statistics= (VpnStatistics) t;
                    if (statistics.getVpnState() == VpnState.Connected) {
                        VpnServer vpnServer = statistics.getVpnServer();
                        Logger.d("TestConnection vpnServer= " + vpnServer);
                        if (vpnServer != null) {
                            // isInited belongs to this observer, so the two rows are added once
                            // per view creation even though statistics keep updating while
                            // connected.
                            if(!isInited) {
                                isInited = true;
                                ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new StatusInfoView(requireContext(),
                                        "Location:" + (Utils.INSTANCE.getCountryName(vpnServer.getCountry())), 2000L ,true));
                                ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new StatusInfoView(requireContext(),
                                        "IP:" + vpnServer.getIp(), 2000L, true));
                            }
                        }
                    }
                }
        });

        ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new TestInfoView(this.requireContext(), connectFacebook, "Checking Facebook.com"));
        ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new TestInfoView(this.requireContext(), connectGoogle, "Checking Google.com"));

        // The first stage holds only the VPN server check.
        List firstRequests = Collections.singletonList(checkVpnServer);
        if (firstRequests.isEmpty()) {
            throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
        }

        // Builds the first stage with no unique name, the KEEP policy and no parent continuations.
        WorkContinuationImpl continuation = new WorkContinuationImpl(workManager, null, ExistingWorkPolicy.KEEP, firstRequests, null);
        List nextRequests = CollectionsKt.listOf(new OneTimeWorkRequest[]{connectFacebook, connectGoogle, checkError});
        if (!nextRequests.isEmpty()) {
            List parents = Collections.singletonList(continuation);

            // The three follow-up requests share the first stage as their parent, so they start
            // only after the server check succeeds and have no order among themselves.
            continuation = new WorkContinuationImpl(workManager, null, ExistingWorkPolicy.KEEP, nextRequests, parents);
        }

        // Nothing is scheduled until this call, and enqueuing the last continuation also enqueues
        // its parent.
        continuation.enqueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Each new view runs setupUi, so every view creation enqueues a fresh check chain and adds
        // fresh rows.
        View view = inflater.inflate(com.x.best.vpn.R.layout.fragment_test_connection, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        this.setupUi(view);

        return view;
    }

    private final MainViewModel getHomeActivityViewModel() {
        return (MainViewModel)this.homeActivityViewModelDelegate.getValue();
    }
}
