package app.tabs;

import android.view.animation.AnimationUtils;

import com.talrenia.vpn.coordinatortablayout.CoordinatorTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.x.best.vpn.R;

public class CoordinatorTabListener implements TabLayout.OnTabSelectedListener {

	public final CoordinatorTabLayout layout;

	public CoordinatorTabListener(CoordinatorTabLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	/**
	 * tabColors is indexed by the tab position, so it needs an entry for every tab. setAnimation only
	 * attaches the show animation, unlike startAnimation above.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		layout.imageView.startAnimation(AnimationUtils.loadAnimation(layout.context, R.anim.anim_dismiss));
		if (layout.tabColors != null) {
			layout.imageView.setImageResource(
				layout.tabColors[tab.getPosition()]
			);
		}
		layout.imageView.setAnimation(AnimationUtils.loadAnimation(layout.context, R.anim.anim_show));
	}
}
