/*
 * Callback for a click on a child view inside an adapter item.
 */
package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
