/*
 * Shows a loading dialog that cannot be cancelled while MainViewModel loads the server list. It
 * dismisses itself when the status becomes LoadServerOk or Error. The view model comes lazily from
 * the host activity's ViewModelStore and default factory, so it is the instance that activity's
 * store holds for MainViewModel. setupUi fills the spinner and text during inflation, and
 * subscribeUi starts observing once the view exists.
 */
package com.talrenia.vpn.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsReporter;
import app.vpn.viewmodel.MainViewModel;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.orhanobut.logger.Logger;

import com.talrenia.vpnlib.bean.VpnRepoStatus;
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData;
import com.github.ybq.android.spinkit.SpinKitView;
import com.x.best.vpn.R;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class NoAdLoadingFragment extends DialogFragment {
    /**
     * The view model is resolved on the first getValue() call, not at construction. Both providers
     * call requireActivity(), so the view model must not be read before the fragment is attached.
     */
    private final Lazy homeActivityViewModelDelegate = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(MainViewModel.class),
            new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Unlike the other dialogs, the cancel flags are not set again here; only onCreateDialog
        // sets them.
        View inflate = layoutInflater.inflate(R.layout.fragment_loading, viewGroup, false);
        setupUi(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        // The screen is logged under the name LoadingFragment, not the class name.
        analyticsReporter.logCurrentScreen(requireActivity, "LoadingFragment", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // The dialog is fetched again after the layout is set; both changes apply to the same
        // window.
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                // Fully transparent, so only the layout's own background shows.
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Observing waits until onViewCreated, when getViewLifecycleOwner() is available. Tying
        // the observer to the view's lifecycle stops it when the view is destroyed.
        subscribeUi();
    }

    private final void setupUi(View view) {
        ((SpinKitView) view.findViewById(R.id.progress_ad)).setIndeterminateDrawable(new ThreeBounce());
        ((TextView) view.findViewById(R.id.loadingText)).setText(R.string.fetching_server);
    }

    private final void subscribeUi() {
        getHomeActivityViewModel().getServerRepo().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                VpnServerRepoLiveData data = (VpnServerRepoLiveData) o;
                VpnRepoStatus status = data.getStatus();
                // LoadServerOk and Error both close the dialog. LoadingServer only logs, and any
                // other status is ignored, leaving the dialog open.
                if (status instanceof VpnRepoStatus.LoadServerOk) {
                    // The server list must be non-null on LoadServerOk, because its size is read
                    // for this log line.
                    Logger.i("NoAdLoadingFragment loading server count=" + data.getVpnServers().size());
                    NoAdLoadingFragment.this.dismiss();
                } else if (status instanceof VpnRepoStatus.LoadingServer) {
                    Logger.i("NoAdLoadingFragment loading servers");
                } else if (status instanceof VpnRepoStatus.Error) {
                    Logger.i("NoAdLoadingFragment loading servers error ");
                    NoAdLoadingFragment.this.dismiss();
                }
            }
        });
    }

    /**
     * The first read triggers the ViewModelLazy lookup. Later reads return the cached instance.
     */
    private final MainViewModel getHomeActivityViewModel() {
        return (MainViewModel) this.homeActivityViewModelDelegate.getValue();
    }

}
