/*
 * Lets the user start uploading pending offline air records of five kinds and keeps a running
 * table of the results. Each button passes one data manager singleton to upload, which checks for
 * pending records and a network, shows a progress dialog and starts that manager's upload. The
 * manager reports back through the shared mUploadListener. The listener closes the dialog and
 * prompts the outcome, and on success it appends a row to the static mDetails list that
 * DetailAdapter displays.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.AirOfflinVO;
import cn.net.talnelin.infield.offlineData.AirFetchDataManager;
import cn.net.talnelin.infield.offlineData.AirOfflineDataManager;
import cn.net.talnelin.infield.offlineData.AirPortContainerDataManager;
import cn.net.talnelin.infield.offlineData.AirShipContainerDataManager;
import cn.net.talnelin.infield.offlineData.AirShipEntityDataManager;
import cn.net.talnelin.infield.offlineData.ExcAirPortDataManager;
import cn.net.talnelin.infield.offlineData.IAirUpload;
import cn.net.talnelin.infield.offlineData.OfflineDataManger;
import cn.net.talnelin.infield.ui.common.BaseFragment;

import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class AirDataUploadMenu extends BaseFragment {
	
	/**
	 * This list is static, so result rows outlive this fragment instance and are seen by any later
	 * one. Only clearList empties it.
	 */
	private static List<UploadResultDetail> mDetails = new LinkedList<UploadResultDetail>();
	
	private Button carTagUpload,shipUpload,fetchUpload,back,clearList,onAirportContainer,onExcAirport;
	private ListView mListView;
	private DetailAdapter mAdapter;
	private AirShipContainerDataManager mAirShipContainerDataManager;
	private AirShipEntityDataManager mAirShipEntityDataManager;
	private AirFetchDataManager mAirFetchDataManager;
	private AirPortContainerDataManager mAirPortContainerDataManager;
	private ExcAirPortDataManager mExcAirPortDataManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The singletons fetched here are used by the buttons and by setUploadListener, so
		// onResume depends on this having run first.
		mAirFetchDataManager = AirFetchDataManager.getInstance();
		mAirShipContainerDataManager = AirShipContainerDataManager.getInstance();
		mAirShipEntityDataManager = AirShipEntityDataManager.getInstance();
		mAirPortContainerDataManager = AirPortContainerDataManager.getInstance();
		mExcAirPortDataManager = ExcAirPortDataManager.getInstance();
	}
	
	@Override
	public void initViews(View v) {
		mListView = (ListView) v.findViewById(R.id.upload_list);
		// Resource 0 is never used, because getView inflates its own row layout.
		mAdapter = new DetailAdapter(mContext, 0, mDetails);
		mListView.setAdapter(mAdapter);

		carTagUpload = (Button) v.findViewById(R.id.btn_car_tag_upload);
		shipUpload = (Button) v.findViewById(R.id.btn_ship_upload);
		back = (Button) v.findViewById(R.id.btn_back);
		fetchUpload = (Button) v.findViewById(R.id.btn_fetch_upload);
		clearList = (Button) v.findViewById(R.id.btn_clear_list);
		onAirportContainer = (Button) v.findViewById(R.id.btn_exception_airport_container_upload);
		onExcAirport = (Button) v.findViewById(R.id.btn_exception_airport_upload);
			
		setListener();
	}
	
	private void setListener() {
		carTagUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carTagUpload(v);
			}
		});
		shipUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shipUpload(v);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.onBackPressed();
			}
		});
		fetchUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fetchUpload(v);
			}
		});
		clearList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearList(v);
			}
		});
		onAirportContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onAirportContainer(v);
			}
		});
		onExcAirport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onExcAirport(v);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers mUploadListener on all five managers each time the fragment resumes.
		setUploadListener();
	}
	
	/*
	 * 装车标签上传
	 */
	public void carTagUpload(View v) {
		
		upload(mAirShipContainerDataManager);
	}
	
	/*
	 * 货物上传
	 */
	public void shipUpload(View v) {
		
		upload(mAirShipEntityDataManager);
	}
	
	/*
	 * 接货上传
	 */
	public void fetchUpload(View v) {
		
		upload(mAirFetchDataManager);
	}
	
	public void clearList(View v) {
		// This clears the static list, so the rows are gone for later instances too.
		mDetails.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 异常站点装卸车上传
	 */
	public void onAirportContainer(View v) {
		upload(mAirPortContainerDataManager);
	}
	
	/*
	 * 异常站点上传
	 */
	public void onExcAirport(View v) {
		upload(mExcAirPortDataManager);
	}
	
	private void setUploadListener() {
		mAirFetchDataManager.setUploadListener(mUploadListener);
		mAirShipContainerDataManager.setUploadListener(mUploadListener);
		mAirShipEntityDataManager.setUploadListener(mUploadListener);
		mAirPortContainerDataManager.setUploadListener(mUploadListener);
		mExcAirPortDataManager.setUploadListener(mUploadListener);
	}
	
	private void upload(AirOfflineDataManager<? extends AirOfflinVO> btnDataManager) {
			
			// A null list and an empty list are both treated as nothing to upload.
			List<? extends AirOfflinVO> operations = btnDataManager.queryNotUploaded();
			/**未上传数据*/
			int remain = 0;
			String message = null;
			if (operations != null && operations.size() != 0) {
				
				/**连接是否有效*/
				if (!NetUtils.hasActiveNetwork(mContext)) {
					PromptUtils.getInstance().showPrompts(R.string.no_active_network);
					return;
				}
				// remain and the total are both the pending count. With 7 pending records, the
				// message is formatted with 7 and 7.
				remain = operations.size();
				message = String.format(getString(R.string.upload_remain_total), remain, operations.size());
				
				PromptUtils.showProgressDialog(mContext, message);
				
				// The listener is set again right before starting, so this upload reports to this
				// fragment's listener.
				btnDataManager.setUploadListener(mUploadListener);
				btnDataManager.uploadOpreations(mContext);
			} else {
				// The empty-data prompt is picked by manager type. Any manager not matched above,
				// here AirPortContainerDataManager, gets the airport-container message.
				int promptResId;
				if(btnDataManager instanceof AirFetchDataManager) {
					promptResId = R.string.no_air_fetch_data_upload;
				} else if(btnDataManager instanceof AirShipContainerDataManager) {
					promptResId = R.string.no_air_ship_container_data_upload;
				} else if(btnDataManager instanceof AirShipEntityDataManager) {
					promptResId = R.string.no_air_ship_entity_data_upload;
				} else if(btnDataManager instanceof ExcAirPortDataManager) {
					promptResId = R.string.no_airport_data_upload;
				} 
				else {
					promptResId = R.string.no_airport_container_data_upload;
				}
				PromptUtils.getInstance().showPrompts(promptResId);
			}
	}

	private OfflineDataManger.UploadListener mUploadListener = new OfflineDataManger.UploadListener() {

		@Override
		public void finish(OfflineDataManger manger, String failedReason,
				int resultCode) {
			// The dialog is closed first on every path, including the error paths.
			PromptUtils.closeProgressDialog();
			// Only resultCode 1 counts as success. Any other code shows the connection error and
			// ignores failedReason.
			if (1 != resultCode) {
				PromptUtils.getInstance().showPrompts(R.string.tips_connect_server_error);
			} else if (!StringUtils.isEmpty(failedReason)) {
				PromptUtils.getInstance().showPrompts(failedReason);
			} else {
				// The cast requires the callback to come from an AirOfflineDataManager, which
				// holds for the five managers registered here.
				AirOfflineDataManager<?> sourceManager = (AirOfflineDataManager<?>) manger;
				IAirUpload.UploadResult result = sourceManager
						.getUploadResult();
				if (result != null) {
					// With 5 successes and 2 failures, the prompt reads 7 in total, 5 succeeded
					// and 2 failed.
					int total = result.failed + result.successed;
					String resultMsg = String.format(
							getString(R.string.uploaded_total_success_fail),
							total, result.successed, result.failed);
					PromptUtils.getInstance().showPrompts(resultMsg);
					// A row is added only when the result is non-null. addDetaiToList relies on
					// this, since it reads the result again without checking.
					addDetaiToList(manger);
				} else {
					PromptUtils.getInstance().showPrompts(
							R.string.tips_data_exception);
				}
			} 
		}
	};
	
	private void addDetaiToList(OfflineDataManger manger) {
		AirOfflineDataManager<?> sourceManager = (AirOfflineDataManager<?>) manger;
		IAirUpload.UploadResult result = sourceManager
				.getUploadResult();
		UploadResultDetail detail = new UploadResultDetail();
		detail.fail = result.failed;
		detail.success = result.successed;
		// The module label is chosen by manager type, and anything unmatched falls to the
		// exception-airport label.
		if (manger instanceof AirFetchDataManager) {
			detail.module = getString(R.string.air_fetch_module_upload_detail);
		} else if (manger instanceof AirShipContainerDataManager) {
			detail.module = getString(R.string.air_ship_container_module_upload_detail);
		} else if (manger instanceof AirShipEntityDataManager) {
			detail.module = getString(R.string.air_ship_entity_module_upload_detail);
		} else if (manger instanceof AirPortContainerDataManager) {
			detail.module = getString(R.string.air_port_container_module_upload_detail);
		} else {
			detail.module = getString(R.string.air_port_exc_module_upload_detail);
		} 
		mDetails.add(detail);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int initContentView() {
		return R.layout.activity_air_data_upload_menu;
	}
	
	/**
	 * One table row: the module label plus the success and failure counts copied from the
	 * manager's upload result.
	 */
	private class UploadResultDetail {
		
		String module;
		int success;
		int fail;
		
	}
	
private class DetailAdapter extends ArrayAdapter<UploadResultDetail> {
		
		private LayoutInflater mmInflater;
		
		public DetailAdapter(Context context, int resource,
				List<UploadResultDetail> objects) {
			super(context, resource, objects);
			mmInflater = LayoutInflater.from(AirDataUploadMenu.this.mContext);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// convertView is reused when given, and the row layout is inflated only when it is
			// null.
			if (v == null) {
				v = mmInflater.inflate(R.layout.list_item_air_offline_data_upload_detail, null);
			}
			UploadResultDetail item = getItem(position);
			TextView textView = (TextView) v.findViewById(R.id.module);
			textView.setText(item.module);
			textView = (TextView) v.findViewById(R.id.success);
			textView.setText(item.success + "");
			textView = (TextView) v.findViewById(R.id.fail);
			textView.setText(item.fail + "");
			// The request column shows success plus fail, the same total the finish prompt
			// reports.
			textView = (TextView) v.findViewById(R.id.request);
			textView.setText((item.success + item.fail) + "");
			return v;
		}
	}
}
