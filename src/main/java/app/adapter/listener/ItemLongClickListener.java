/*
 * Callback for a long click on a whole adapter item, returning a boolean.
 */
package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
