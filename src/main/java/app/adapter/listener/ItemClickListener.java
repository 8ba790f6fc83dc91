/*
 * Callback for a click on a whole adapter item at a position.
 */
package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemClickListener {
    void onItemClick(BaseQuickAdapter<?,?> baseQuickAdapter, View view, int position);
}
