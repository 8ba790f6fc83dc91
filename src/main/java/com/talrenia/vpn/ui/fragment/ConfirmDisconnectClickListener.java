/*
 * Click handler for the disconnect dialog. Index 0 (close icon) and index 1 (stop button) both
 * cast owner to ConfirmDisconnectDialogFragment and call stopVPN. Any other index throws.
 */
package com.talrenia.vpn.ui.fragment;

import android.view.View;

public final class ConfirmDisconnectClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((ConfirmDisconnectDialogFragment) this.owner).stopVPN();
                return;
            case 1:
                ((ConfirmDisconnectDialogFragment) this.owner).stopVPN();
                return;
            default:
                throw null;
        }
    }

    public ConfirmDisconnectClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }
}
