package app.adapter.listener;

import android.view.View;

import app.adapter.ItemAdapter;

public interface ItemChildLongClickListener {
    /**
     * Long click on a child view inside an item, with its position.
     */
    boolean onItemChildLongClick(ItemAdapter adapter, View view, int position);
}
