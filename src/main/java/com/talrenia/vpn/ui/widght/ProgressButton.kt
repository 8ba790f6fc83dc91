package com.talrenia.vpn.ui.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The wide action button of the guide (enter) and the VPN test screen (test).
 */
class ProgressButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
