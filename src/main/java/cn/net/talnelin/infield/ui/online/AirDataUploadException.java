/*
 * Shows five lists of air upload exception records as swipeable pages, with a row of five text
 * tabs that both switch pages and show which page is current. initViews finds the pager, and
 * createViewPager inflates the lists, wires the tabs and sets the adapter. The list views stay in
 * fields so onResume can pass the resume on to each one. A tab and its page are tied only by their
 * shared index in two parallel lists, so tab i always selects page i.
 */
package cn.net.talnelin.infield.ui.online;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragment;
import cn.net.talnelin.infield.ui.view.AirFetchExceptionList;
import cn.net.talnelin.infield.ui.view.AirShipContainerExceptionList;
import cn.net.talnelin.infield.ui.view.AirShipEntityExceptionList;
import cn.net.talnelin.infield.ui.view.AirUploadExceptionList;
import cn.net.talnelin.infield.ui.view.ExcAirShipExceptionList;
import cn.net.talnelin.infield.ui.view.ExcContainerExceptionList;
import cn.net.talnelin.infield.ui.view.YtoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AirDataUploadException extends BaseFragment {

	private final String TAG = "AirDataUploadException";
	private ViewPager mViewPager;
	private List<View> mTabViews;
	/**
	 * Each field holds one page, typed as the shared AirUploadExceptionList base. Each inflated
	 * layout's root must be the subclass it is cast to in createViewPager, or the cast throws
	 * ClassCastException.
	 */
	private AirUploadExceptionList mShipContainerView;
	private AirUploadExceptionList mShipEntityView;
	private AirUploadExceptionList mFetchView;
	private AirUploadExceptionList mPortContainerView;
	private AirUploadExceptionList mExcAirportView;
	
	@Override
	public void initViews(View v) {
		mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
		createViewPager(v);
	}
	@Override
	public void onResume() {
		super.onResume();
		// These fields are set only in createViewPager, so this relies on initViews having run
		// before the fragment resumes.
		mShipContainerView.onResume();
		mShipEntityView.onResume();
		mFetchView.onResume();
		mPortContainerView.onResume();
		mExcAirportView.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager keeps this tab resumed, so it reads the records again whenever it is shown.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	@SuppressLint("CutPasteId")
	private void createViewPager(View v) {
		List<View> viewContainer = new ArrayList<View>();
		
		// Each list is inflated with a null parent. The order they are added to viewContainer
		// below fixes each view's page index, 0 to 4.
		mShipContainerView = (AirShipContainerExceptionList) LayoutInflater.from(mContext).inflate(R.layout.view_air_ship_container_exception_list, null);
		mShipEntityView = (AirShipEntityExceptionList) LayoutInflater.from(mContext).inflate(R.layout.view_air_ship_entity_exception_list, null);
		mFetchView = (AirFetchExceptionList) LayoutInflater.from(mContext).inflate(R.layout.view_air_fetch_exception_list, null);
		mPortContainerView = (ExcContainerExceptionList) LayoutInflater.from(mContext).inflate(R.layout.view_air_port_container_exception_list, null);
		mExcAirportView = (ExcAirShipExceptionList) LayoutInflater.from(mContext).inflate(R.layout.view_air_port_ship_exception_list, null);

		viewContainer.add(mShipContainerView);
		viewContainer.add(mShipEntityView);
		viewContainer.add(mFetchView);
		viewContainer.add(mPortContainerView);
		viewContainer.add(mExcAirportView);
	
		mTabViews = new ArrayList<View>();
		
		TextView shipContainer = (TextView) v.findViewById(R.id.tab_container);
		TextView shipEntity = (TextView) v.findViewById(R.id.tab_ship);
		TextView fetch = (TextView) v.findViewById(R.id.tab_fetch);
		TextView excContainer = (TextView) v.findViewById(R.id.tab_exccontainer);
		TextView excAirPort = (TextView) v.findViewById(R.id.tab_excentity);
		
		// The first tab is highlighted by hand because the highlight otherwise changes only in
		// onPageSelected.
		shipContainer.setBackgroundResource(R.drawable.tab_selected);
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every tab needs a tag, or getTag() returns null and this throws. The clicked tag
				// is compared with every tab's tag, and a match's index becomes the page. If two
				// tabs shared a tag, the last one would win.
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
		
		// This order must match the page order in viewContainer, because the click handler and
		// onPageSelected both treat a tab's index as its page index.
		mTabViews.add(shipContainer); 
		mTabViews.add(shipEntity); 	
		mTabViews.add(fetch); 	
		mTabViews.add(excContainer); 	
		mTabViews.add(excAirPort); 	
	
		// The array is sized from the page count (5) but filled at fixed indices, so adding or
		// removing a page means changing these lines too.
		String[] titles = new String[viewContainer.size()];	
		
		titles[0] = getResources().getString(R.string.air_exception_upload_tab_ship_container);
		titles[1] = getResources().getString(R.string.air_exception_upload_tab_ship_entity);
		titles[2] = getResources().getString(R.string.air_exception_upload_tab_fetch);
		titles[3] = getResources().getString(R.string.air_exception_upload_tab_exccontainer);
		titles[4] = getResources().getString(R.string.air_exception_upload_tab_excentity);
		
		mViewPager.setAdapter(new YtoPagerAdapter(viewContainer, titles));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Exactly one tab ends with the tab_selected background. For page 2, the fetch tab
				// is highlighted and the other four are cleared.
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
		return R.layout.activity_air_exception_data_upload;
	}

}
