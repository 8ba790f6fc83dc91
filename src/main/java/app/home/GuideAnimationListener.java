/*
 * Chains the home guide animations: when the animation this listener is attached to finishes, the
 * activity's gesture circle view is made visible and the activity's next gesture animation is
 * started. Start and repeat events need no handling and are left empty.
 */
package app.home;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.talrenia.vpn.ui.activity.GuideHomeActivity;
import com.x.best.vpn.R;

public final class GuideAnimationListener implements Animation.AnimationListener {
    public final GuideHomeActivity activity;

    public GuideAnimationListener(GuideHomeActivity guideHomeActivity) {
        this.activity = guideHomeActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Shows the circle before playGestureAnimation runs, so the follow-up animation plays on a
        // view that is already visible.
        ImageView imageView = (ImageView) this.activity._$_findCachedViewById(R.id.guide_gesture_circle);
        imageView.setVisibility(View.VISIBLE);
        this.activity.playGestureAnimation();
    }
}
