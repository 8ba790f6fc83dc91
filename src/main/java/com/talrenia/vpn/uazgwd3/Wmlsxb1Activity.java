/*
 * Shows a screen that only inflates its own layout resource when created and holds no state.
 */
package com.talrenia.vpn.uazgwd3;

import android.app.Activity;
import android.os.Bundle;

import com.x.best.vpn.R;

public class Wmlsxb1Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_com_talrenia_vpn_uazgwd3_activity_wmlsxb1);
    }
}
