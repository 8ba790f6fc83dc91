package app.adapter.listener;

import android.view.View;

import app.adapter.ItemAdapter;

public interface ItemClickListener {
    /**
     * Click on a whole item; the adapter may have any type arguments.
     */
    void onItemClick(ItemAdapter<?,?> baseQuickAdapter, View view, int position);
}
