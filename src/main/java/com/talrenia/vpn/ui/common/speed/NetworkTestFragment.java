package com.talrenia.vpn.ui.common.speed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.VpnState2;
import app.vpn.viewmodel.MainViewModel;
import b.r.a.e;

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
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanvarex.vpn.R;

import i.b0.s;
import i.b0.v.g;

import java.util.Collections;
import java.util.List;

import l.d;
import l.m_2;
import l.t.b.j_2;
import l.t.b.k_2;
import l.t.b.q_2;

public final class NetworkTestFragment extends Fragment {
    /**
     * Store and factory both come from the host activity, so this MainViewModel is the activity's
     * shared one, not a fragment-local one.
     */
    private final d homeActivityViewModelDelegate =
            AppCompatDelegateImpl.f.w(this,q_2.a(MainViewModel.class),
            new ActivityViewModelStoreProvider(this),
        new ActivityViewModelFactoryProvider(this)
    );

    public NetworkTestFragment() {
    }

    private void setupUi(View view) {
        // The checks start as soon as the view is built. Every onCreateView enqueues a fresh set
        // and adds fresh step rows.
        startTest(view);
        ProgressButton button = (ProgressButton) view.findViewById(R.id.TestNetwork);

        // If an interstitial is ready, the finish action is handed to the ad call. Otherwise other
        // activities are told to close and this one finishes at once.
        button.setOnClickListener(view1 -> {
            boolean hasInterstitialAd;
            if (!AdPolicy.initialized) {
                hasInterstitialAd = false;
            } else {
                String placement;
                // The placement key depends on VPN state: "v" when connected, "n" otherwise. The
                // same choice is repeated in the ad path below.
                if (VpnState2.isVpnConnected()) {
                    placement = "v";
                } else {
                    placement = "n";
                }
                hasInterstitialAd = AdRepository.INSTANCE.hasInterstitialAd(placement);
            }
            if (hasInterstitialAd) {
                FragmentActivity activity = requireActivity();
                class FinishActivityAction extends k_2 implements l.t.a.a<m_2> {
                    FinishActivityAction() { super(0); }
                    @Override
                    public m_2 invoke() {
                        Activity activity = NetworkTestFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        return m_2.a;
                    }
                }
                l.t.a.a<m_2> action = new FinishActivityAction();
                // Ads are checked again inside the ad path. If ads are not initialized, the
                // activity finishes at once.
                if (!AdPolicy.initialized) {
                    action.invoke();
                    return;
                }
                String placement;
                if (VpnState2.isVpnConnected()) {
                    placement = "v";
                } else {
                    placement = "n";
                }
                AdRepository adRepository = AdRepository.INSTANCE;
                // With no ad ready, finish now and preload under "click_app2" for a later tap.
                if (!adRepository.hasInterstitialAd(placement)) {
                    action.invoke();
                    adRepository.preloadInterstitialAds("click_app2", placement);
                    return;
                }
                // If this returns null, nothing more happens here. The activity finishes only if
                // the ad call runs the action.
                ALBaseAd it = adRepository.showInterstitalAd2(activity, "click_app", placement, action);
                if (it != null) {
                    AnalyticsReporter.INSTANCE.logSceneShowAd("click_app", it);
                    return;
                }
                return;
            }

            // Only the no-ad path posts close_other_activity.
            LiveEventBus.get("close_other_activity").post(true);
            Activity activity =  NetworkTestFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

    }

    private void startTest(View root) {
        // Four one-time requests follow: server check, Facebook, Google and the error check.
        i.b0.v.m_2 workManager = i.b0.v.m_2.b(this.requireContext());
        j_2.d(workManager, "WorkManager.getInstance(requireContext())");
        s checkVpnServerWorkRequestBuilder = new i.b0.m_2.a(CheckVpnServerWorker.class).a();

        j_2.d(checkVpnServerWorkRequestBuilder, "OneTimeWorkRequestBuilde\u2026r>()\n            .build()");
        i.b0.m_2 checkVpnServer = (i.b0.m_2) checkVpnServerWorkRequestBuilder;

        s checkConnectFacebookWorkRequestBuilder = new i.b0.m_2.a(CheckConnectFacebookWorker.class).a();
        j_2.d(checkConnectFacebookWorkRequestBuilder, "OneTimeWorkRequestBuilde\u2026FacebookWorker>().build()");
        i.b0.m_2 connectFacebook = (i.b0.m_2) checkConnectFacebookWorkRequestBuilder;

        s checkConnectGoogleWorkRequestBuilder = new i.b0.m_2.a(CheckConnectGoogleWorker.class).a();
        j_2.d(checkConnectGoogleWorkRequestBuilder, "OneTimeWorkRequestBuilde\u2026ctGoogleWorker>().build()");
        i.b0.m_2 connectGoogle = (i.b0.m_2) checkConnectGoogleWorkRequestBuilder;

        s checkResultWorkRequestBuilder = new i.b0.m_2.a(CheckErrorWorker.class).a();
        j_2.d(checkResultWorkRequestBuilder, "OneTimeWorkRequestBuilde\u2026eckErrorWorker>().build()");
        i.b0.m_2 checkError = (i.b0.m_2) checkResultWorkRequestBuilder;

        ((LinearLayout) root.findViewById(R.id.container_steps)).addView(new TestInfoView(requireContext(), checkVpnServer, "Checking Vpn Server"));
        this.getHomeActivityViewModel().statistics.observe(this.getViewLifecycleOwner(), new Observer() {
                // The server details are added only once.
                private boolean isInited = false;

                @Override
                public void onChanged(final Object t) {
                    final VpnStatistics statistics= (VpnStatistics) t;
                    // This relies on VpnState's declaration order. Reordering that enum changes
                    // which state adds the server rows.
                    if (statistics.getVpnState().ordinal() == 3) {
                        VpnServer vpnServer = statistics.getVpnServer();
                        e.a("TestConnection vpnServer= " + vpnServer);
                        if (vpnServer != null) {
                            // The flag is set only once a server is present, so updates without a
                            // server don't use up the single chance. It lives in this observer, so
                            // a new view gets new rows.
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

        // A singleton list is never empty, so this check never throws.
        List firstRequests = Collections.singletonList(checkVpnServer);
        if (firstRequests.isEmpty()) {
            throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
        }

        // The server check alone forms the first step.
        g continuation = new g(workManager, null, 2, firstRequests, null);
        // This list always has three entries, so the branch below is always taken.
        List nextRequests = l.o.e.k(new i.b0.m_2[]{connectFacebook, connectGoogle, checkError});
        if (!nextRequests.isEmpty()) {
            List parents = Collections.singletonList(continuation);

            // The first continuation is the only parent, so Facebook, Google and the error check
            // all wait on the server check.
            continuation = new g(workManager, null, 2, nextRequests, parents);
        }

        continuation.a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j_2.e(inflater, "inflater");
        View view = inflater.inflate(com.x.best.vpn.R.layout.fragment_test_connection, container, false);
        j_2.d(view, "view");
        // This runs before the view is returned, while getView() is still null. That is why
        // setupUi and startTest look views up through the passed root.
        this.setupUi(view);

        return view;
    }

    private final MainViewModel getHomeActivityViewModel() {
        return (MainViewModel)this.homeActivityViewModelDelegate.getValue();
    }
}
