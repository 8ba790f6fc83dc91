/*
 * Shows a guide screen that styles the system bars, replays a two-stage gesture animation each
 * time it resumes, and wires the screen's click targets. In the first stage a show animation plays
 * on the gesture circle. When it ends, the circle is hidden and the gesture image rotates upright,
 * and GuideAnimationListener receives the end of that rotation. Three views get
 * GuideEnterClickListener instances that differ only by the int 0, 1 or 2. Part of the policy text
 * is overlaid with a PrivacyLinkSpan. Every view lookup goes through a lazily built id-to-view
 * cache.
 */
package com.talrenia.vpn.ui.activity;

import app.home.GuideAnimationListener;
import app.home.PrivacyLinkSpan;

import com.x.best.vpn.R;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import unnamed.GuideEnterClickListener;

public final class GuideHomeActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Maps view ids to found Views; created on the first lookup in _$_findCachedViewById and never
     * cleared in this class.
     */
    public java.util.HashMap _$_findViewCache;

    /**
     * Called from onResume, so the whole two-stage sequence restarts every time the screen comes
     * back to the foreground.
     */
    public final void playGestureAnimation() {
        android.view.animation.Animation circleAnim = android.view.animation.AnimationUtils.loadAnimation

                (this, com.x.best.vpn.R.anim.guide_gesture_show);


        // Throws, with this text as the message, if loadAnimation returned null.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(circleAnim, "AnimationUtils.loadAnima\u2026.anim.guide_gesture_show)");


        // Only onAnimationEnd does work here; it starts the second stage, so the listener must be
        // attached before the circle's animation runs.
        circleAnim.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @java.lang.Override

            public void onAnimationRepeat(


                                                  android.view.animation.Animation p0) {
            }

            @java.lang.Override

            public void onAnimationEnd(


                                               android.view.animation.Animation p0) {
                android.widget.ImageView guide_gesture_circle = (android.widget.ImageView) _$_findCachedViewById

                        (com.x.best.vpn.R.id.guide_gesture_circle);


                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(guide_gesture_circle, "guide_gesture_circle");


                // INVISIBLE keeps the circle's layout space, so neighbouring views do not move
                // when it disappears.
                guide_gesture_circle.setVisibility(android.view.View.INVISIBLE);


                // Once the circle has shown, rotate the gesture icon back into place
                android.view.animation.RotateAnimation gestureAnim = new android.view.animation.RotateAnimation


                (30F, 0F, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);


                // Rotates from 30 to 0 degrees about the icon's centre over one second. The pivot
                // is relative to self, at 0.5, 0.5.
                gestureAnim.setDuration(1000);


                android.widget.ImageView guide_gesture = (android.widget.ImageView) _$_findCachedViewById

                        (com.x.best.vpn.R.id.guide_gesture);


                // startAnimation only schedules the rotation for the next draw, so the listener
                // set just below is in place before any callback fires.
                guide_gesture.startAnimation(gestureAnim);


                // The listener is given this activity, so whatever follows the rotation can act on
                // the screen.
                gestureAnim.setAnimationListener(new GuideAnimationListener

                        (GuideHomeActivity.this));
            }

            @java.lang.Override

            public void onAnimationStart(


                                                 android.view.animation.Animation p0) {
            }
        });

        android.widget.ImageView guide_gesture_circle = (android.widget.ImageView) _$_findCachedViewById

                (com.x.best.vpn.R.id.guide_gesture_circle);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(guide_gesture_circle, "guide_gesture_circle");


        // setAnimation attaches the animation without forcing a redraw; it begins when the circle
        // is next drawn, which is why the listener above was set first.
        guide_gesture_circle.setAnimation(circleAnim);
    }

    @java.lang.Override
    public void onCreate(

                            android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The same colour, light mode and fitWindow settings are applied twice, once to the status
        // bar and once to the navigation bar.
        UltimateBarX.Companion.with(this).fitWindow(true)

                .colorRes(R.color.about_color)

                .light(true).applyStatusBar();

        UltimateBarX.Companion.with(this).fitWindow(true)

                .colorRes(R.color.about_color)

                .light(true).applyNavigationBar();

        // The views that onResume looks up come from this layout, so it must be set before the
        // first resume.
        setContentView(R.layout.fragment_enter_home);
    }

    @java.lang.Override

    public void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, so the animation replays and each listener
        // below is replaced with a fresh instance.
        playGestureAnimation();


        ((com.airbnb.lottie.LottieAnimationView)

                _$_findCachedViewById(com.x.best.vpn.R.id.splashLogo)).setOnClickListener

                (new GuideEnterClickListener(0, this));


        ((android.widget.LinearLayout)

                _$_findCachedViewById(com.x.best.vpn.R.id.splashBottom)).setOnClickListener

                (new GuideEnterClickListener(1, this));


        ((com.talrenia.vpn.ui.widght.ProgressButton)

                _$_findCachedViewById(com.x.best.vpn.R.id.enterBtn)).setOnClickListener

                (new GuideEnterClickListener(2, this));

        // privatePolicy is looked up three times; after the first miss the cache returns the same
        // View object.
        android.widget.TextView privatePolicy = (android.widget.TextView) _$_findCachedViewById(com.x.best.vpn.R.id.privatePolicy);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(privatePolicy, "privatePolicy");


        android.widget.TextView privatePolicy2 = (android.widget.TextView) _$_findCachedViewById(com.x.best.vpn.R.id.privatePolicy);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(privatePolicy2, "privatePolicy");

        // The text is read back from the view, so the span positions depend on the string the
        // layout puts there.
        java.lang.CharSequence text =

                privatePolicy2.getText();


        // Make the policy part of the text clickable
        android.text.SpannableString spannableString =

                new android.text.SpannableString(text);

        // The span covers characters 33 to 46, so the policy
        // text must be at least 47 characters long or setSpan throws.
        spannableString.setSpan

                (new PrivacyLinkSpan(this), 33, 47, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the view's text with the spanned copy.
        privatePolicy.setText(spannableString);


        android.widget.TextView privatePolicy3 =

                (android.widget.TextView) _$_findCachedViewById(com.x.best.vpn.R.id.privatePolicy);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(privatePolicy3, "privatePolicy");


        // LinkMovementMethod lets the TextView deliver taps to clickable spans in its text.
        privatePolicy3.setMovementMethod

                (android.text.method.LinkMovementMethod.getInstance());
    }

    /**
     * Returns the cached View for an id, or calls findViewById and stores the result. For example,
     * the first call for guide_gesture misses, finds the view and stores it; the second call
     * returns it without searching. A null result is also stored, but get then returns null, so
     * that id is searched again on the next call.
     */
    public android.view.View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {


            this._$_findViewCache = new java.util.HashMap();
        }

        android.view.View view = (android.view.View)

                _$_findViewCache.get(java.lang.Integer.valueOf(i));


        if (view == null) {

            view = findViewById(i);


            _$_findViewCache.put(java.lang.Integer.valueOf(i), view);
        }

        return view;
    }
}
