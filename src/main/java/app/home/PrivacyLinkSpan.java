/*
 * A clickable text span for the guide screen that opens the privacy policy screen when tapped and
 * draws its text underlined.
 */
package app.home;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrenia.vpn.ui.activity.GuideHomeActivity;
import com.talrenia.vpn.ui.common.about.PrivacyPolicyActivity;

public final class PrivacyLinkSpan extends ClickableSpan {
    public final GuideHomeActivity activity;

    public PrivacyLinkSpan(GuideHomeActivity guideHomeActivity) {
        this.activity = guideHomeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, PrivacyPolicyActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(true);
    }
}
