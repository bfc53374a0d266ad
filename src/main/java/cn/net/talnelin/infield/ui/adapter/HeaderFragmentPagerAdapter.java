/*
 * Serves a list of fragments to a ViewPager by position. A null list gives zero pages, so getItem
 * is then never asked for a page.
 */
package cn.net.talnelin.infield.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HeaderFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager mFragmentManager;
	private List<Fragment> mListFragment;

	public HeaderFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		mFragmentManager = fm;
		// The caller's list is kept by reference here, not copied.
		mListFragment = list;
	}

	@Override
	public Fragment getItem(int position) {
		if (mListFragment != null) {
			return mListFragment.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		if (mListFragment != null) {
			return mListFragment.size();
		}
		return 0;
	}

}
