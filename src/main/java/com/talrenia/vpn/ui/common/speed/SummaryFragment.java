/*
 * Shows a summary of the live VPN session: the server country with its flag, the connected time,
 * download and upload speeds with totals, and stop and change-server buttons. Statistics arrive
 * through two MainViewModel streams, and both feed changeUI. The statistics LiveData is used only
 * while Connected, and the other stream carries one-shot statistics events. The embedded ad view's
 * loop is paused and resumed along with the fragment.
 */
package com.talrenia.vpn.ui.common.speed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.util.CountryFlags;
import app.util.FormatUtils;
import app.vpn.viewmodel.MainViewModel;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.widget.EmbeddedAdView;
import com.talrenia.vpnlib.base.Event;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.x.best.vpn.R;

import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SummaryFragment extends Fragment {
    /**
     * Scoped to this fragment's own ViewModelStore through OwnerViewModelStoreProvider and
     * FragmentProvider. This MainViewModel is therefore separate from any activity-scoped
     * instance, such as the one NetworkTestFragment uses.
     */
    private final Lazy viewModelDelegate;
    public static final Companion Companion = new Companion(null);
    private View rootView;

    private final void changeUI(VpnStatistics it) {
        VpnServer vpnServer = it.getVpnServer();
        // A null server or an empty country leaves the region name and flag as they were; only the
        // time and traffic lines below are updated.
        if (!TextUtils.isEmpty(vpnServer != null ? vpnServer.getCountry() : null)) {
            TextView regionsName = (TextView) this.getView().findViewById(R.id.tv_summary_regions_name);
            VpnServer nameServer = it.getVpnServer();
            String country = nameServer != null ? nameServer.getCountry() : null;
            Intrinsics.checkNotNull(country);
            String displayCountry = new Locale("", country).getDisplayCountry();
            regionsName.setText(displayCountry);

            VpnServer flagServer = it.getVpnServer();
            String flagCountry = flagServer != null ? flagServer.getCountry() : null;
            Intrinsics.checkNotNull(flagCountry);
            Drawable img = this.getResources().getDrawable(CountryFlags.instance.getFlagResource(flagCountry));
            // setCompoundDrawables uses the drawable's bounds as given, so they are first set to a
            // third of its minimum size, e.g. 90 by 60 becomes 30 by 20. The flag goes on the
            // right of the text.
            img.setBounds(0, 0, img.getMinimumWidth() / 3, img.getMinimumHeight() / 3);
            ((TextView) this.getView().findViewById(R.id.tv_summary_regions_name))
                    .setCompoundDrawables(null, null, img, null);
        }

        TextView textView = (TextView)this.getView().findViewById(R.id.tv_summary_connected_time);
        // Elapsed time is now minus the connection timestamp; e.g. with a millisecond timestamp 65
        // seconds old, 65000 is passed to formatDuration.
        textView.setText(FormatUtils.instance.formatDuration(System.currentTimeMillis() - it.getConnectedTimestamp()));
        textView = (TextView)this.getView().findViewById(R.id.tv_summary_total_download);
        // Each traffic line reads rate then total: the last-second byte count followed by "/s, ",
        // then the running total, both formatted by formatFileSize.
        textView.setText(FormatUtils.instance.formatFileSize(it.getRecvBytes1S()) + "/s, " + FormatUtils.instance.formatFileSize(it.getTotalRecvBytes()));
        textView = (TextView)this.getView().findViewById(R.id.tv_summary_total_upload);
        textView.setText(FormatUtils.instance.formatFileSize(it.getSendBytes1S()) + "/s, " + FormatUtils.instance.formatFileSize(it.getTotalSendBytes()));
    }

    /**
     * The stop button uses ButtonClickListener action 0 and the fix button uses action 1, and each
     * passes this fragment for the cast in onClick.
     */
    private final void setupUI(View view) {
        ((Button)view.findViewById(R.id.summaryStopVPN)).setOnClickListener(new ButtonClickListener(0, this));
        ((Button)view.findViewById(R.id.summaryFixVPN)).setOnClickListener(new ButtonClickListener(1, this));
    }

    private final void subscribeUi() {
        this.getViewModel().getStatistics().observe(this.getViewLifecycleOwner(), new Observer() {
            public final void onChanged(Object it) {
                VpnStatistics vpnStatistics;
                vpnStatistics = (VpnStatistics)it;
                Logger.i("vpnStatistics.vpnState");
                Logger.i("vpnStatistics.vpnState = " + vpnStatistics.getVpnState());
                Logger.i("vpnStatistics.maxRecvSpeed1S = " + vpnStatistics.getMaxRecvSpeed1S());
                Logger.i("vpnStatistics.maxSendSpeed1S = " + vpnStatistics.getMaxSendSpeed1S());

                // This stream updates the screen only while the state is Connected; in other
                // states the statistics are only logged.
                if (vpnStatistics.getVpnState() == VpnState.Connected) {
                    Intrinsics.checkNotNullExpressionValue(vpnStatistics, "vpnStatistics");
                    SummaryFragment.this.changeUI(vpnStatistics);
                }
            }
        });
        this.getViewModel().getStatisticsEvents().observe(this.getViewLifecycleOwner(), new Observer() {
            public final void onChanged(Object it) {
                Event event = (Event)it;
                if (event != null) {
                    // changeUI runs only when getContentIfNotHandled returns non-null, with no
                    // check on the VPN state.
                    VpnStatistics vpnStatistics = (VpnStatistics)event.getContentIfNotHandled();
                    if (vpnStatistics != null) {
                        SummaryFragment.this.changeUI(vpnStatistics);
                    }

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.activity_summary, container, false) ;
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ummary, container, false)");
        this.rootView = view;
        if (this.rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }

        // changeUI reads getView, which is set only after onCreateView returns. The observers
        // registered here are first called once the view lifecycle starts, which comes after that
        // point.
        this.setupUI(this.rootView);
        this.subscribeUi();

        return this.rootView;
    }

    public SummaryFragment () {
        FragmentProvider provider = new FragmentProvider(this);

        // A null factory producer makes the lazy use this fragment's default factory; the
        // ViewModel is created on the first getViewModel call, from subscribeUi.
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new OwnerViewModelStoreProvider(provider), this::getDefaultViewModelCreationExtras, null);
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static final SummaryFragment getInstance() {
        Objects.requireNonNull(Companion);
        return new SummaryFragment();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    private final MainViewModel getViewModel() {
        return (MainViewModel)this.viewModelDelegate.getValue();
    }

    @Override
    public void onPause() {
        // The embedded ad loop runs only between this fragment's onResume and onPause.
        super.onPause();
        ((EmbeddedAdView) getView().findViewById(R.id.summary_embedded_ad_view)).pauseAdLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EmbeddedAdView) getView().findViewById(R.id.summary_embedded_ad_view)).resumeAdLoop();
    }
}
