/*
 * On creation, runs the base Activity setup first and then sets one fixed layout resource as the
 * whole screen content.
 */
package com.talrenia.vpn.dgjkvk10;

import android.app.Activity;
import android.os.Bundle;

import com.x.best.vpn.R;

public class Yxndjc2Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_com_talrenia_vpn_dgjkvk10_activity_yxndjc2);
    }
}
