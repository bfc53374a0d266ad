/*
 * Lets the user pick a date range, sends an operation-count query for the logged-in user and
 * terminal, and shows the returned counts per operation type. The search button calls onSearch,
 * which widens the range to whole days, checks its order, fills an OpSearchVO and hands it to
 * sendData. sendData wraps the request with message type "0720" and passes it to the base class
 * upload. The reply arrives in onUploadFinished, which checks the network code and response code
 * and then passes the parsed record to showResult to fill the seven count fields.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.OpSearchVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.view.DatePickerTextView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.OpSearchResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作量查询录入
 */

public class OperationSearchInput extends BaseInputFragment{
	
	private static final String TAG = "OperationSearchInput";
	
	/**
	 * Start and end of the query range, read in onSearch.
	 */
	DatePickerTextView mTime1, mTime2;
	
	Button searchBtn;
	
	/**
	 * Shows the sum of every counted entry in the reply, including operation codes that have no
	 * field of their own.
	 */
	TextView mTotalCount;
	
	TextView mLoadCarCount;
	
	TextView mQiYunWeightCount;
	
	TextView mDisPatchCount;
	
	TextView mArrivalCount;
	
	TextView mUnloadCarCount;
	
	TextView mBuildPkgCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public int initContentView() {
		return R.layout.operation_search_input;
	}


	@Override
	public void initViews(View mRootView) {
		mTime1 = (DatePickerTextView)mRootView.findViewById(R.id.time1);
		mTime2 = (DatePickerTextView)mRootView.findViewById(R.id.time2);
		searchBtn = (Button)mRootView.findViewById(R.id.search);
		mLoadCarCount = (TextView)mRootView.findViewById(R.id.loadcar_count);
		mQiYunWeightCount = (TextView)mRootView.findViewById(R.id.qiyunweight_count);
		mDisPatchCount = (TextView)mRootView.findViewById(R.id.dispatch_count);
		mArrivalCount = (TextView)mRootView.findViewById(R.id.arrival_count);
		mUnloadCarCount = (TextView)mRootView.findViewById(R.id.unloadcar_count);
		mBuildPkgCount = (TextView)mRootView.findViewById(R.id.buildpkg_count);
		mTotalCount = (TextView)mRootView.findViewById(R.id.total_count);
		// Runs after all views are bound, because the click listener calls onSearch, which reads
		// them.
		init();
	}


	/**
	 * 设置查询按钮监听
	 */
	void init(){
		searchBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				onSearch();
			}
			
		});
	}
	
	void onSearch(){
		Calendar startCalendar = mTime1.getTime();
		Calendar endCalendar = mTime2.getTime();
		// The start is moved to 00:00:00 and the end to 23:59:59, so picking the same day for both
		// covers that whole day.
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		endCalendar.set(Calendar.MINUTE, 59);
		endCalendar.set(Calendar.SECOND, 59);
		
		// Compared after the widening, so only an end date earlier than the start date is
		// rejected.
		if(startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()){
			PromptUtils.getInstance().showPrompts(R.string.tips_time_error);
			mSoundUtils.warn();
			return;
		}
		OpSearchVO vo = new OpSearchVO();
		UserManager mgr = UserManager.getInstance();
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		vo.setOrgCode(mgr.getOrganizationCode());
		vo.setEmpCode(mgr.getUserCode());
		vo.setEmpName(mgr.getUserName());
		
		Date startDate = new Date(startCalendar.getTimeInMillis());
		Date endDate = new Date(endCalendar.getTimeInMillis());
		String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
		// A timestamp formatted with this pattern looks like 2000-01-01 00:00:00.000; the
		// milliseconds come from the picked Calendar values, which are not reset here.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String startTime = sdf.format(startDate);
		String endTime = sdf.format(endDate);
		vo.setOpStartTime(startTime);
		vo.setOpEndTime(endTime);
		sendData(vo);
	}
	
	void sendData(OpSearchVO vo){
		TraceHelper.start(TAG, "sendData");
		BaseRequestMsgVO<OpSearchVO> m = new BaseRequestMsgVO<OpSearchVO>();
		m.setOpRecord(vo);
		m.setMty("0720");
		// The reply is delivered later through onPreUpload and onUploadFinished.
		uploadData(m);
		TraceHelper.end(TAG, "sendData");
	}
	
	
	@Override
	public void onPreUpload() {
		//在这个方法中显示进度条
		PromptUtils.showProgressDialog(getActivity(), R.string.plz_wait);		
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO baseResponseMsg, String jsonData) {
		TraceHelper.start(TAG, "onUploadFinished");
		super.onUploadFinished(netCode, baseResponseMsg, jsonData);
		LogUtils.e(TAG, "after super onUploadFinished");
		LogUtils.e(TAG, "baseResponseMsg=" +baseResponseMsg);
		//校验网络和返回包
		boolean validateResult = ValidateManager.commonValidateNetCodeResult(netCode);
		// On a failed network code only the warning sound plays here; any prompt comes from
		// ValidateManager.
		if (!validateResult) {
			mSoundUtils.warn();
			return;
		}
		
		try {
			if (baseResponseMsg == null) {
				// A null reply closes the progress dialog itself before prompting.
				PromptUtils.closeProgressDialog();
				PromptUtils.getInstance().showPrompts(R.string.tips_exception);
				mSoundUtils.warn();
				return;
			}
			
			String result = baseResponseMsg.getRespcode();
			// Only response codes "000" and "101" count as success; the record is parsed again
			// from the raw jsonData as the query-specific response type.
			if("000".equals(result) || "101".equals(result) ){
				OpSearchResponseMsgVO vo = JsonUtils.fromJson(jsonData, OpSearchResponseMsgVO.class);
				//刷新界面
				showResult(vo.getOpRecord());
			}else{
				// Any other code shows the message that the server sent back.
				PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
				mSoundUtils.warn();
			}
		} catch (Exception e) {
			// Parse errors and any other failure in the block end up here and show the generic
			// network error prompt.
			LogUtils.e(TAG, e);
			PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
			mSoundUtils.warn();
		}
		TraceHelper.end(TAG, "onUploadFinished");
	}
	
	
	void showResult(OpSearchVO vo){
		if(vo == null){
			PromptUtils.getInstance().showPrompts("子系统返回数据为空");
			SoundUtils.getInstance().warn();
			return;
		}
		//刷新界面
		List<Map<String, Object>> list = vo.getOpDataStatistics();
		int totalCount = 0;
		if(list == null || list.size() == 0){
			PromptUtils.getInstance().showPrompts("子系统没有查询到数据");
			SoundUtils.getInstance().warn();
			return;
		}
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for(int i=0; i<list.size(); i++){
			Map<String, Object> item = list.get(i);
			// The values are read as Double, so integer codes and counts in the JSON are expected
			// to arrive as floating-point numbers.
			Double doubleKey = (Double)item.get("opCode");
			Double doubleCount = (Double)item.get("opCount");
			// An entry missing either value is skipped and adds nothing to the total.
			if(doubleKey == null || doubleCount == null){
				continue;
			}
			int key = (int)(doubleKey.doubleValue());
			int count = (int)(doubleCount.doubleValue());
			// A repeated opCode replaces the count shown for that code, but both counts are still
			// added to the total.
			map.put(key, count);
			totalCount += count;
		}
		// Codes 1 to 6 each map to one field; for entries {1, 5} and {3, 2}, the load-car field
		// shows 5, dispatch shows 2, the other four show "-" and the total is 7.
		Integer loadCarCount = map.get(1);
		mLoadCarCount.setText(loadCarCount!=null? ""+loadCarCount : "-");
		Integer qiYunWeightCount = map.get(2);
		mQiYunWeightCount.setText(qiYunWeightCount!=null?""+qiYunWeightCount:"-");
		Integer dispatchCount = map.get(3);
		mDisPatchCount.setText(dispatchCount!=null?""+dispatchCount:"-");
		Integer arrivalCount = map.get(4);
		mArrivalCount.setText(arrivalCount!=null?""+arrivalCount:"-");
		Integer unloadCarCount = map.get(5);
		mUnloadCarCount.setText(unloadCarCount!=null?""+unloadCarCount:"-");
		Integer buildPkgCount = map.get(6);
		mBuildPkgCount.setText(buildPkgCount!=null?""+buildPkgCount:"-");
		mTotalCount.setText(""+totalCount);
		SoundUtils.getInstance().success();
		return;
	}
}
