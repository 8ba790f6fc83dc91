package com.talrenia.vpn.ui.common.speed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.util.CountryFlags;
import app.util.FormatUtils;
import app.vpn.viewmodel.MainViewModel;
import b.r.a.e;

import com.talrenia.adslib.widget.EmbeddedAdView;
import com.talrenia.vpnlib.base.Event;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.x.best.vpn.R;

import java.util.Locale;
import java.util.Objects;

import l.d;
import l.t.b.f;
import l.t.b.j_2;
import l.t.b.q_2;

/**
 * Shows the connected server's country and flag, the connected time and the traffic. Its buttons
 * stop the VPN or reopen server choice.
 */
public final class SummaryFragment extends Fragment {
    private final d homeActivityViewModelDelegate;
    public static final Companion Companion = new Companion(null);
    private View rootView;

    /**
     * This uses getView(), so it must only run while the view exists. Both callers observe with
     * the view lifecycle owner.
     */
    private final void changeUI(VpnStatistics it) {
        VpnServer vpnServer = it.getVpnServer();
        // With no country, the name and flag keep their previous values.
        if (!TextUtils.isEmpty(vpnServer != null ? vpnServer.getCountry() : null)) {
            TextView regionsName = (TextView) this.getView().findViewById(com.lanvarex.vpn.R.id.tv_summary_regions_name);
            VpnServer nameServer = it.getVpnServer();
            String country = nameServer != null ? nameServer.getCountry() : null;
            j_2.c(country);
            String displayCountry = new Locale("", country).getDisplayCountry();
            regionsName.setText(displayCountry);

            VpnServer flagServer = it.getVpnServer();
            String flagCountry = flagServer != null ? flagServer.getCountry() : null;
            j_2.c(flagCountry);
            Drawable img = this.getResources().getDrawable(CountryFlags.INSTANCE.getFlagResource(flagCountry));
            // The flag is drawn at a third of its minimum size, so 96x72 becomes 32x24. Bounds
            // must be set because setCompoundDrawables uses them as given.
            img.setBounds(0, 0, img.getMinimumWidth() / 3, img.getMinimumHeight() / 3);
            ((TextView) this.getView().findViewById(com.lanvarex.vpn.R.id.tv_summary_regions_name))
                    .setCompoundDrawables((Drawable)null, (Drawable)null, img, (Drawable)null);
        }

        TextView textView = (TextView)this.getView().findViewById(com.lanvarex.vpn.R.id.tv_summary_connected_time);
        // Elapsed time is recomputed on each update. A timestamp 90 000 ms in the past gives 90
        // 000 ms to formatDuration, so it must be on the currentTimeMillis clock.
        textView.setText(FormatUtils.INSTANCE.formatDuration(System.currentTimeMillis() - it.getConnectedTimestamp()));
        textView = (TextView)this.getView().findViewById(com.lanvarex.vpn.R.id.tv_summary_total_download);
        // The text is the one-second byte count, then "/s, ", then the running total. The upload
        // line below follows the same form.
        textView.setText(FormatUtils.INSTANCE.formatBytes(it.getRecvBytes1S()) + "/s, " + FormatUtils.INSTANCE.formatBytes(it.getTotalRecvBytes()));
        textView = (TextView)this.getView().findViewById(com.lanvarex.vpn.R.id.tv_summary_total_upload);
        textView.setText(FormatUtils.INSTANCE.formatBytes(it.getSendBytes1S()) + "/s, " + FormatUtils.INSTANCE.formatBytes(it.getTotalSendBytes()));
    }

    private final void setupUI(View view) {
        ((Button)view.findViewById(R.id.summaryStopVPN)).setOnClickListener(new ButtonClickListener(0, this));
        ((Button)view.findViewById(R.id.summaryFixVPN)).setOnClickListener((View.OnClickListener)(new ButtonClickListener(1, this)));
    }

    private final void subscribeUi() {
        this.getHomeActivityViewModel().statistics.observe(this.getViewLifecycleOwner(), (Observer)(new Observer() {
            public final void onChanged(Object it) {
                VpnStatistics vpnStatistics;
                vpnStatistics = (VpnStatistics)it;
                e.d("vpnStatistics.vpnState");
                e.d("vpnStatistics.vpnState = " + vpnStatistics.getVpnState());
                e.d("vpnStatistics.maxRecvSpeed1S = " + vpnStatistics.getMaxRecvSpeed1S());
                e.d("vpnStatistics.maxSendSpeed1S = " + vpnStatistics.getMaxSendSpeed1S());

                // Only Connected updates refresh the UI. Updates in other states are only logged.
                if (vpnStatistics.getVpnState() == VpnState.Connected) {
                    j_2.d(vpnStatistics, "vpnStatistics");
                    SummaryFragment.this.changeUI(vpnStatistics);
                }
            }
        }));
        this.getHomeActivityViewModel().statisticsEvents.observe(this.getViewLifecycleOwner(), (Observer)(new Observer() {
            public final void onChanged(Object it) {
                Event event = (Event)it;
                if (event != null) {
                    // Events whose content comes back null are skipped. The rest refresh the UI
                    // whatever the VPN state.
                    VpnStatistics vpnStatistics = (VpnStatistics)event.getContentIfNotHandled();
                    if (vpnStatistics != null) {
                        SummaryFragment.this.changeUI(vpnStatistics);
                    }

                }
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j_2.e(inflater, "inflater");
        View view = inflater.inflate(R.layout.activity_summary, container, false) ;
        j_2.d(view, "inflater.inflate(R.layou…ummary, container, false)");
        this.rootView = view;
        if (this.rootView == null) {
            j_2.l("rootView");
        }

        // Listeners and observers are attached before the view is returned. The observers use the
        // view lifecycle owner, so they end with the view.
        this.setupUI(this.rootView);
        this.subscribeUi();

        return this.rootView;
    }

    public SummaryFragment () {
        FragmentProvider provider = new FragmentProvider(this);

        // Unlike NetworkTestFragment, the store comes from this fragment itself, so this
        // MainViewModel is fragment-scoped and not the activity's.
        this.homeActivityViewModelDelegate = AppCompatDelegateImpl.f.w(this, q_2.a(MainViewModel.class), new OwnerViewModelStoreProvider(provider), null);
    }

    /**
     * Each call returns a new, separate fragment.
     */
    public static final SummaryFragment getInstance() {
        Objects.requireNonNull(Companion);
        return new SummaryFragment();
    }

    public static final class Companion {
        public Companion(f defaultConstructorMarker) {
        }
    }

    private final MainViewModel getHomeActivityViewModel() {
        return (MainViewModel)this.homeActivityViewModelDelegate.getValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((EmbeddedAdView) getView().findViewById(com.lanvarex.vpn.R.id.summary_embedded_ad_view)).pauseAdLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EmbeddedAdView) getView().findViewById(com.lanvarex.vpn.R.id.summary_embedded_ad_view)).resumeAdLoop();
    }
}
