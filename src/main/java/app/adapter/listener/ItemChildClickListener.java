package app.adapter.listener;

import android.view.View;

import app.adapter.ItemAdapter;

public interface ItemChildClickListener {
    /**
     * Click on a child view inside an item, with the item's position.
     */
    void onItemChildClick(ItemAdapter adapter, View view, int position);
}
