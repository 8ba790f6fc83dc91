/*
 * Supplies the views for the adapter's load-more footer. getRootView inflates the library's
 * bundled load-more layout into the parent. The other four overrides find the complete, loading,
 * failed and end sub-views in that layout by the library's resource ids, through the holder. These
 * lookups depend on the holder wrapping that same bundled layout, so a custom layout would need
 * matching ids.
 */
package app.adapter.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.util.AdapterUtilsKt;

public final class DefaultLoadMoreView extends BaseLoadMoreView {

    @Override 
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }
    
    @Override 
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }
    
    @Override 
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }
    
    @Override 
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_end_view);
    }
    
    @Override 
    public View getRootView(ViewGroup parent) {
        return AdapterUtilsKt.getItemView(parent, R.layout.brvah_quick_view_load_more);
    }
}
