/*
 * Presents five lists of failed air uploads, one per page of a ViewPager, with five text tabs that
 * select pages and follow the current one. initViews finds the pager and hands off to
 * createViewPager, which inflates the lists, wires the tabs and sets the adapter. The lists are
 * kept in fields so onResume can forward the resume to each of them. A tab and its page are
 * matched only by their shared index in mTabViews and the page list.
 */
package cn.net.talnelin.infield.ui.online;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragment;
import cn.net.talnelin.infield.ui.view.AirFetchFailList;
import cn.net.talnelin.infield.ui.view.AirShipContainerFailList;
import cn.net.talnelin.infield.ui.view.AirShipEntityFailList;
import cn.net.talnelin.infield.ui.view.AirUploadFailedList;
import cn.net.talnelin.infield.ui.view.ExcContainerFailList;
import cn.net.talnelin.infield.ui.view.ExcEntityFailList;
import cn.net.talnelin.infield.ui.view.YtoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AirDataUploadFailList extends BaseFragment{
	
	private final String TAG = "AirDataUploadFailList";
	private ViewPager mViewPager;
	private List<View> mTabViews;
	/**
	 * Each field holds one failed-list page. Each layout's root must be the subclass it is cast to
	 * in createViewPager.
	 */
	private AirUploadFailedList mShipContainerView;
	private AirUploadFailedList mShipEntityView;
	private AirUploadFailedList mFetchView;
	private AirUploadFailedList mExcContainerView;
	private AirUploadFailedList mExcEntityView;

	@Override
	public void initViews(View v) {
		mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
		createViewPager(v);
	}
	@Override
	public void onResume() {
		super.onResume();
		// This needs initViews to have filled these fields first. A resume before that would throw
		// a NullPointerException.
		mShipContainerView.onResume();
		mShipEntityView.onResume();
		mFetchView.onResume();
		mExcContainerView.onResume();
		mExcEntityView.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager keeps this tab resumed, so it reads the records again whenever it is shown.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	private void createViewPager(View v) {
		List<View> viewContainer = new ArrayList<View>();
		
		// The order of adding below sets each page's index. Shipping containers are 0 and the
		// exception entity list is 4.
		mShipContainerView = (AirShipContainerFailList) LayoutInflater.from(mContext).inflate(R.layout.view_air_ship_container_upload_fail_list, null);
		mShipEntityView = (AirShipEntityFailList) LayoutInflater.from(mContext).inflate(R.layout.view_air_ship_entity_upload_fail_list, null);
		mFetchView = (AirFetchFailList) LayoutInflater.from(mContext).inflate(R.layout.view_air_fetch_fail_list, null);
		mExcContainerView = (ExcContainerFailList) LayoutInflater.from(mContext).inflate(R.layout.view_air_exccontainer_fail_list, null);
		mExcEntityView = (ExcEntityFailList) LayoutInflater.from(mContext).inflate(R.layout.view_air_excentity_fail_list, null);

		viewContainer.add(mShipContainerView);
		viewContainer.add(mShipEntityView);
		viewContainer.add(mFetchView);
		viewContainer.add(mExcContainerView);
		viewContainer.add(mExcEntityView);
	
		mTabViews = new ArrayList<View>();
		
		TextView shipContainer = (TextView) v.findViewById(R.id.tab_container);
		TextView shipEntity = (TextView) v.findViewById(R.id.tab_ship);
		TextView fetch = (TextView) v.findViewById(R.id.tab_fetch);
		TextView excContainer = (TextView) v.findViewById(R.id.tab_exccontainer);
		TextView excAirPort = (TextView) v.findViewById(R.id.tab_excentity);
		
		// The first tab is marked by hand, since the highlight otherwise moves only in
		// onPageSelected.
		shipContainer.setBackgroundResource(R.drawable.tab_selected);
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tab must carry a tag, or getTag() is null here. The index of a matching tab
				// becomes the pager item, and with duplicate tags the last match wins.
				String tag = v.getTag().toString();
				for (int i = 0; i < mTabViews.size(); i ++) {
					View tabView = mTabViews.get(i);
					if (tabView.getTag().equals(tag)) {
						mViewPager.setCurrentItem(i);
					}
				}
			}
		};
		shipContainer.setOnClickListener(listener);
		shipEntity.setOnClickListener(listener);
		fetch.setOnClickListener(listener);
		excContainer.setOnClickListener(listener);
		excAirPort.setOnClickListener(listener);
		
		// This must stay in the same order as viewContainer, because tab index and page index are
		// used interchangeably.
		mTabViews.add(shipContainer); 
		mTabViews.add(shipEntity); 	
		mTabViews.add(fetch); 	
		mTabViews.add(excContainer); 	
		mTabViews.add(excAirPort); 	
	
		String[] titles = new String[viewContainer.size()];	
		
		// The titles reuse the exception screen's string resources. Indices 0 to 4 must line up
		// with the pages added above.
		titles[0] = getResources().getString(R.string.air_exception_upload_tab_ship_container);
		titles[1] = getResources().getString(R.string.air_exception_upload_tab_ship_entity);
		titles[2] = getResources().getString(R.string.air_exception_upload_tab_fetch);
		titles[3] = getResources().getString(R.string.air_exception_upload_tab_exccontainer);
		titles[4] = getResources().getString(R.string.air_exception_upload_tab_excentity);
		
		mViewPager.setAdapter(new YtoPagerAdapter(viewContainer, titles));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Only the tab at the selected index keeps tab_selected. Selecting page 4
				// highlights the exception entity tab and clears the other four.
				for (int i = 0; i < mTabViews.size(); i ++) {
					View view = mTabViews.get(i);
					if (arg0 != i) {
						view.setBackgroundDrawable(null);
					} else {
						view.setBackgroundResource(R.drawable.tab_selected);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public int initContentView() {
		return R.layout.activity_air_upload_fail_list;
	}
}
