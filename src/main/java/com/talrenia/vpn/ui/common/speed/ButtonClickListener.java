/*
 * Handles the two SummaryFragment buttons: action 0 posts true on the stop_vpn bus channel and
 * action 1 posts "all" on choose_server, and both then finish the hosting activity; any other
 * action value does nothing.
 */
package com.talrenia.vpn.ui.common.speed;

import android.app.Activity;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class ButtonClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Must be a SummaryFragment, because onClick casts it and would throw ClassCastException for
     * any other type.
     */
    public final Object fragment;

    public ButtonClickListener(int action, Object fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (action){
            case 0:
                LiveEventBus.get("stop_vpn").post(true);
                Activity activity = ((SummaryFragment)fragment).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 1:
                LiveEventBus.get("choose_server").post("all");
                Activity activity2 =  ((SummaryFragment)fragment).getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
                break;
        }

    }
}
