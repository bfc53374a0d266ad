/*
 * Shows a long list one page at a time. init stores the total row count, the page size and a
 * loader, resets to page 0 and calls the loader's onLoading with the page number. The caller must
 * answer with endLoad, passing that page's rows. endLoad replaces the list contents and decides
 * whether the header view (previous page) and the footer view (next page) are visible. A tap on
 * those views, or scrolling that stops at the top or bottom, moves currentPage by one and asks the
 * loader again. Only the current page is held in the list.
 */
package com.ixnevik.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

public class LimitSizeListView<T> extends ZltdOrmListView<T> {

    private Context mContext;
    private LimitLoadInterface mLimitLoadInterface;// 加载数据的接口
    private View mViewBottom, mViewTop;// FooterView / HeaderView
    /**
     * Total rows across all pages, as given to init.
     */
    private int totalNum;
    /**
     * Rows per page; currentPage is zero-based.
     */
    private int pageMaxNum;
    private int currentPage = 0;
    @SuppressWarnings("unused")
    private boolean mLastRow = false, mFirstRow = false;

    public LimitSizeListView(Context context) {
        super(context);
        init(context);
    }

    public LimitSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LimitSizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Header and footer are built the same way: a centred TextView 50 pixels high.
        TextView tv1 = new TextView(mContext);
        AbsListView.LayoutParams clp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50);
        tv1.setLayoutParams(clp);
        tv1.setText("查看更多数据");
        tv1.setTextSize(20);
        tv1.setGravity(Gravity.CENTER);

        TextView tv2 = new TextView(mContext);
        AbsListView.LayoutParams clp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50);
        tv2.setLayoutParams(clp1);
        tv2.setText("查看更多数据");
        tv2.setTextSize(20);
        tv2.setGravity(Gravity.CENTER);

        mViewBottom = tv1;
        mViewTop = tv2;

        // The footer moves to the next page and the header to the previous page.
        mViewBottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadBottom();
            }
        });

        mViewTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadTop();
            }
        });

        // 设置HeaderView和FooterView
        addHeaderView(mViewTop);
        addFooterView(mViewBottom);
        // 设置ListView的滚动监听
        setOnScrollListener(new ScrollListener());
    }

    /**
     * 设置加载数据源
     *
     * @param totalNum          总条目数据
     * @param pageMaxNum        每页最大条目数据
     * @param mLimitLoadInterface 加载数据的接口
     */
    public boolean init(int totalNum, int pageMaxNum, LimitLoadInterface mLimitLoadInterface) {
        // Values are stored before validation, so even a rejected call resets the page and
        // replaces the loader.
        this.totalNum = totalNum;
        this.pageMaxNum = pageMaxNum;
        currentPage = 0;
        this.mLimitLoadInterface = mLimitLoadInterface;
        // Non-positive counts return false without calling the loader.
        if (this.totalNum <= 0 || this.pageMaxNum <= 0) {
            return false;
        }
        // Both views stay hidden while the first page loads; endLoad decides which to show.
        mViewTop.setVisibility(View.GONE);
        mViewBottom.setVisibility(View.GONE);

        startLoad();

        return true;
    }

    /**
     * 设置底部和顶部View
     *
     * @param ll  底部View
     * @param ll2 顶部View
     */
    public void setListviewBottomView(View ll, View ll2) {
        // The old views are removed first, so only the new pair is shown.
        removeFooterView(mViewBottom);
        removeHeaderView(mViewTop);
        mViewBottom = null;
        mViewTop = null;
        mViewBottom = ll;
        mViewTop = ll2;
        // The new views load the next and previous page, as the built-in ones do.
        OnClickListener load = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both views and tells them apart by identity against the
                // current fields.
                if (v == mViewBottom) {
                    loadBottom();
                } else {
                    loadTop();
                }
            }
        };
        mViewBottom.setOnClickListener(load);
        mViewTop.setOnClickListener(load);
        addFooterView(mViewBottom);
        addHeaderView(mViewTop);
    }

    public int getPageMaxNum() {
        return pageMaxNum;
    }

    /*
     * 加载当前页数据
     */
    private void startLoad() {
        // Requires init to have set the loader; the loader must later call endLoad with the page's
        // rows.
        mLimitLoadInterface.onLoading(currentPage);
    }

    /*
     * 加载完成，在执行线程中“加载对象”要做的事
     */
    public void endLoad(List<T> list) {

        // The page replaces the list contents rather than adding to them.
        this.clear();
        this.insert(list);

        mViewTop.setVisibility(View.VISIBLE);
        mViewBottom.setVisibility(View.VISIBLE);

        // Assumes every earlier page was full. Example: with total 25 and page size 10, page 2
        // holding 5 rows gives 2*10 + 5 = 25 >= 25, so the footer is hidden.
        if (currentPage * pageMaxNum + getCount() >= totalNum) {// 已加载完所有数据的情况
            mViewBottom.setVisibility(View.GONE);
        }
        // Page 0 has no previous page.
        if (currentPage <= 0) {
            mViewTop.setVisibility(View.GONE);
        }
    }

    private void loadTop() {
        // Does nothing on the first page, so tapping or scrolling at the top of page 0 is ignored.
        if (currentPage > 0) {
            currentPage--;
            mFirstRow = true;
            mLastRow = false;
            startLoad();
        }
    }

    private void loadBottom() {
        // Uses the same test as endLoad and needs the current page loaded. Example: page 0 with 10
        // of 25 rows gives 10 < 25, so page 1 is requested.
        if (currentPage * pageMaxNum + getCount() < totalNum) {// 还有未加载的数据
            currentPage++;
            mLastRow = true;
            mFirstRow = false;
            startLoad();
        }
    }

    /*
     * Listview滚动监听
     */
    private class ScrollListener implements OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /*
         * 滚动状态改变时调用
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当不滚动时
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                // 判断是否滚动到顶部或底部
                if (getFirstVisiblePosition() == 0) {
                    // On the first page loadTop returns without loading.
                    loadTop();
                }
                // Loads the next page when the last visible position equals getCount.
                if (getCount() == getLastVisiblePosition()) {
                    loadBottom();
                }
            }
        }
    }

    public interface LimitLoadInterface {// 加载数据的接口
        /**
         * Receives the zero-based page to fetch; the implementation should deliver its rows
         * through endLoad.
         */
        public void onLoading(int page);
    }
}
