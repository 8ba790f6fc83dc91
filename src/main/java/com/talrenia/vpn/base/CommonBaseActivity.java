/*
 * Activity with a shared toolbar layout. onCreate sets common_base_activity and wires the back
 * icon to finish. setTitle writes the toolbar text, and setView places caller content into the
 * common_base_content frame. Both setters look views up through the id cache, so onCreate must
 * have set the layout first. The class keeps its own lazy LoadingDialog and view cache in place of
 * the parent's.
 */
package com.talrenia.vpn.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.talrenia.vpn.ui.widght.LoadingDialog;
import com.x.best.vpn.R;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class CommonBaseActivity extends BaseActivity {
    private HashMap _$_findViewCache;
    private final kotlin.Lazy loadingDialogDelegate = kotlin.LazyKt.lazy(new CommonLoadingDialogFactory());

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.x.best.vpn.R.layout.common_base_activity);
        ((ImageView) _$_findCachedViewById(R.id.toolbar_back_iv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                CommonBaseActivity.this.finish();
            }
        });
    }

    /**
     * An overload taking String, separate from Activity's own setTitle methods. It throws on null
     * text and on a missing title view.
     */
    public final void setTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = (TextView) _$_findCachedViewById(R.id.toolbar_title_tv);
        Intrinsics.checkNotNullExpressionValue(textView, "toolbar_title_tv");
        textView.setText(text);
    }

    /**
     * addView appends, so each call adds another child to the frame rather than replacing earlier
     * content.
     */
    public final void setView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((FrameLayout) _$_findCachedViewById(R.id.common_base_content)).addView(view);
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return (LoadingDialog) this.loadingDialogDelegate.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    private final class CommonLoadingDialogFactory extends Lambda<LoadingDialog> implements Function0<LoadingDialog> {
        CommonLoadingDialogFactory() {
            super(0);
        }

        @Override
        public final LoadingDialog invoke() {
            return new LoadingDialog(CommonBaseActivity.this);
        }
    }
}
