package app.ui;

import android.content.Context;

import com.talrenia.vpn.ui.widght.LoadingDialog;

/**
 * A screen that can show a loading dialog while it waits (BaseActivity implements it).
 */
public interface LoadingDialogInterface {
    LoadingDialog getLoadingDialog();

    void showLoadingDialog(Context context);

    void hideLaodingDialog();
}
