/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * ViewPager and returns that view as the page key, so isViewFromObject needs only an identity
 * check; destroyItem removes the same view again.
 */
package cn.net.talnelin.infield.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YtoPagerAdapter extends PagerAdapter {
	private List<View> mChildren;
	private String[] mTitles;

	public YtoPagerAdapter(List<View> children, String[] titles) {
		mChildren = children;
		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mChildren.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mChildren.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// mTitles must have at least as many entries as mChildren.
		return mTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(mChildren.get(position));
		return mChildren.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

}
