/*
 * Shows a screen that only inflates its own layout resource when created and keeps no state of its
 * own.
 */
package com.talrenia.vpn.spiagm12;

import android.app.Activity;
import android.os.Bundle;

import com.x.best.vpn.R;

public class Zvutsc2Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_com_talrenia_vpn_spiagm12_activity_zvutsc2);
    }
}
