/*
 * Shows a header of four title tabs and keeps one selected. It inflates the same layout resource
 * as HeaderView but binds only the first four title ids. setTitleVisibile packs the visible titles
 * in order into titleArr, clears any leftover slots and selects the first visible title. Each
 * click handler works out its title's slot among the visible ones, selects it through
 * onTitleSelected and then calls the matching TitleClickListener method.
 */
package cn.net.talnelin.infield.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.talnelin.infield.R;

/**
 * 头部分标签生成器-数目为4个的
 */
public class HeaderView2 extends LinearLayout {
	// 标题1
	private TextView mTitleTv1;
	// 标题2
	private TextView mTitleTv2;
	// 标题3
	private TextView mTitleTv3;
	// 标题4
	private TextView mTitleTv4;

	/**
	 * Every click handler calls this without a null check, so it must be set before the first
	 * click.
	 */
	private TitleClickListener mTitleClickListener;
	/**
	 * 可见的标题按照顺序保存
	 */
	private TextView[] titleArr = new TextView[4];

	public HeaderView2(Context context) {
		this(context, null);
	}

	public HeaderView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListener();
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only tv_title_1 to tv_title_4 are looked up from this layout, and only those get click
		// handlers.
		inflater.inflate(R.layout.layout_header_view, this);

		mTitleTv1 = (TextView) this.findViewById(R.id.tv_title_1);
		mTitleTv2 = (TextView) this.findViewById(R.id.tv_title_2);
		mTitleTv3 = (TextView) this.findViewById(R.id.tv_title_3);
		mTitleTv4 = (TextView) this.findViewById(R.id.tv_title_4);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		mTitleTv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onTitleSelected(0);
				mTitleClickListener.onTitle1Click();
			}
		});

		mTitleTv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With title 1 hidden, title 2 is the first visible title and takes slot 0.
				if (!isVisibleTitle1()) {
					onTitleSelected(0);
				} else {
					onTitleSelected(1);
				}
				mTitleClickListener.onTitle2Click();
			}
		});

		mTitleTv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onTitleSelected(2);
				// Both earlier titles visible gives slot 2, exactly one gives slot 1, and neither
				// gives slot 0.
				if (isVisibleTitle1() && isVisibleTitle2()) {
					onTitleSelected(2);
				} else if (isVisibleTitle1() || isVisibleTitle2()) {
					onTitleSelected(1);
				} else {
					onTitleSelected(0);
				}
				mTitleClickListener.onTitle3Click();
			}
		});

		mTitleTv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title 4 sits in the slot after the visible titles that precede it.
				onTitleSelected((isVisibleTitle1() ? 1 : 0) + (isVisibleTitle2() ? 1 : 0)
						+ (isVisibleTitle3() ? 1 : 0));
				mTitleClickListener.onTitle4Click();
			}
		});
	}

	/**
	 * 选中某个标签
	 * 
	 * @param index0_3 可见标签中的顺序号
	 */
	public void onTitleSelected(int index0_3) {
		// Selects the view in the given slot and clears all the others. If that view is GONE, the
		// selection moves to the next slot. Null slots are skipped, so nothing changes before
		// setTitleVisibile has run.
		for (int i = 0; i < titleArr.length; i++) {
			TextView tmptv = titleArr[i];
			if(tmptv == null){
				continue;
			}
			if (i == index0_3) {
				if(tmptv.getVisibility() == View.GONE){
					index0_3++;
				} else {
					tmptv.setSelected(true);
				}
			} else {
				tmptv.setSelected(false);
			}
		}
	}

	/**
	 * 设置标签点击事件
	 * 
	 * @param titleClickListener
	 */
	public void setTitleClickListener(TitleClickListener titleClickListener) {
		this.mTitleClickListener = titleClickListener;
	}

	/**
	 * 标签点击事件监听器
	 * 
	 */
	public interface TitleClickListener {
		public void onTitle1Click();

		public void onTitle2Click();

		public void onTitle3Click();

		public void onTitle4Click();
	}
	
	/**
	 * 设置标签文字
	 * 
	 * @param resId
	 */
	public void setTextTitle1(int resId) {
		mTitleTv1.setText(resId);
	}

	/**
	 * 设置标签文字
	 * 
	 * @param resId
	 */
	public void setTextTitle2(int resId) {
		mTitleTv2.setText(resId);
	}

	/**
	 * 设置标签文字
	 * 
	 * @param resId
	 */
	public void setTextTitle3(int resId) {
		mTitleTv3.setText(resId);
	}
	
	public void setTextTitle4(int resId) {
		mTitleTv4.setText(resId);
	}

	public boolean isVisibleTitle1() {
		return mTitleTv1.getVisibility() == View.VISIBLE;
	}

	public boolean isVisibleTitle2() {
		return mTitleTv2.getVisibility() == View.VISIBLE;
	}

	public boolean isVisibleTitle3() {
		return mTitleTv3.getVisibility() == View.VISIBLE;
	}

	public boolean isVisibleTitle4() {
		return mTitleTv4.getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置标题的可见性
	 * 
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param v4
	 */
	public void setTitleVisibile(int v1, int v2, int v3, int v4) {
		mTitleTv1.setVisibility(v1);
		mTitleTv2.setVisibility(v2);
		mTitleTv3.setVisibility(v3);
		mTitleTv4.setVisibility(v4);

		// titleArr is rebuilt from the passed values before selecting, so slot 0 is the first
		// title marked VISIBLE here.
		initTitleArr(v1, v2, v3, v4);
		if (v1 == View.VISIBLE) {
			onTitleSelected(0);
		} else if (v2 == View.VISIBLE) {
			onTitleSelected(0);
		} else if (v3 == View.VISIBLE) {
			onTitleSelected(0);
		} else if (v4 == View.VISIBLE) {
			onTitleSelected(0);
		}
	}

	/**
	 * 设置可响应选中的标签
	 * 
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param v4
	 */
	private void initTitleArr(int v1, int v2, int v3, int v4) {
		int index = 0;
		if (v1 == View.VISIBLE) {
			titleArr[index++] = mTitleTv1;
		}
		if (v2 == View.VISIBLE) {
			titleArr[index++] = mTitleTv2;
		}
		if (v3 == View.VISIBLE) {
			titleArr[index++] = mTitleTv3;
		}
		if (v4 == View.VISIBLE) {
			titleArr[index++] = mTitleTv4;
		}
		// Nulls the unused slots. For example, all four visible followed by only v1 visible leaves
		// slots 1 to 3 empty; otherwise old titles would stay and keep being toggled by
		// onTitleSelected.
		while (index < titleArr.length) {
			titleArr[index++] = null;
		}
	}
}
