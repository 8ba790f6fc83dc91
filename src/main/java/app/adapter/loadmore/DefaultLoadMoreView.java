package app.adapter.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.view.ViewUtils;

/**
 * Maps each load-more state to a view in the bundled layout; every id used must exist there.
 */
public final class DefaultLoadMoreView extends LoadMoreView {

    @Override 
    public View getRootView(BaseViewHolder holder) {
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
    public View onCreateLoadMoreView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.brvah_quick_view_load_more);
    }
}
