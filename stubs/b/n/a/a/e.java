/*
 * Stand-in for HTextView (an animated text view library that no registry here serves).
 * a(text) is animateText: here it sets the text without the animation.
 */
package b.n.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class e extends TextView {
    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(CharSequence text) {
        setText(text);
    }
}
