package app.adapter.listener;

import android.view.View;

import app.adapter.ItemAdapter;

public interface ItemLongClickListener {
    /**
     * Long click on a whole item; reports a boolean result back.
     */
    boolean onItemLongClick(ItemAdapter adapter, View view, int position);
}
