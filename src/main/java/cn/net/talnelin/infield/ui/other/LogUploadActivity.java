/*
 * Lists the app's log files together with matching database files, lets the user pick one row or
 * take them all, and uploads them. loadLogFiles builds mLogs and the adapter. Row clicks and
 * selections set mSelectedLogs and mCurrentIndex, and the adapter highlights the row at
 * mCurrentIndex. Both upload buttons check the network first. uploadFiles then reads the upload
 * address, shows the progress dialog and hands the files to a single worker thread, which zips and
 * posts each file and closes the dialog through the UI thread when done.
 */
package cn.net.talnelin.infield.ui.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.FileUploadUtils;
import com.ixnevik.yto.utils.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志上传，可以上传log和db文件
 *  
 * @FileName:LogUploadActivity.java
 */
public class LogUploadActivity extends BaseFragmentActivity {

	private final String TAG = LogUploadActivity.class.getSimpleName();
	private final int PROGRESS_DLG = 1;
	private ListView mListView;
	private LogAdapter mAdapter;
	private ProgressDialog mProDlg;
	/**
	 * Position of the highlighted row; -1 means none is chosen, so no row matches it in getView.
	 */
	private int mCurrentIndex = -1;
	/**
	 * Stays null until a row is clicked or selected, which upload checks before sending anything.
	 */
	private File mSelectedLogs;
	private File[] mLogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_upload);
		super.setModuleName(R.string.assistant_upload_log);
		initViews();
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * 上传选中文件
	 * 
	 * @param view
	 */
	public void upload(View view) {
		if (!NetUtils.hasActiveNetwork(this)) {
			Toast.makeText(this, getString(R.string.http_no_active_network_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		if (mSelectedLogs == null) {
			Toast.makeText(this, getString(R.string.assistant_log_upload_plz_select), Toast.LENGTH_SHORT).show();
			return;
		}
		uploadFiles(mSelectedLogs);
	}

	/** Zips each file and uploads it to the log upload address, one after the other. */
	private void uploadFiles(final File... files) {
		// Read on each call, so a changed address takes effect on the next upload; an empty one
		// stops here before the dialog is shown.
		final String logUploadAddr = ParamterSetManager.getInstance().getLogUploadAddress(); // 日志上传地址
		if (StringUtils.isEmpty(logUploadAddr)) {
			Toast.makeText(this, getString(R.string.tips_pls_set_log_upload_address), Toast.LENGTH_SHORT).show();
			return;
		}
		showDialog(PROGRESS_DLG);
		// Zipping and uploading block, so they run on the worker thread. Each upload result is
		// only logged, and the dialog closes once after the last file whether or not each upload
		// worked.
		es.execute(new Runnable() {
			@Override
			public void run() {
				for (File file : files) {
					File zipFile = zipFile(file);
					String result = FileUploadUtils.uploadFile(zipFile, logUploadAddr);
					LogUtils.d(TAG, "result = " + result);
				}
				closeDialog();
			}
		});
	}

	/**
	 * A single thread, so an upload started while another runs waits and then runs after it, in
	 * order.
	 */
	private ExecutorService es = Executors.newSingleThreadExecutor();

	private void closeDialog() {
		// The worker thread hands the dismiss to the UI thread; mProDlg was set by onCreateDialog
		// when showDialog first ran.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProDlg.dismiss();
			}
		});

	}

	/**
	 * 上传所有文件
	 * 
	 * @param view
	 */
	public void uploadAll(View view) {
		if (!NetUtils.hasActiveNetwork(this)) {
			Toast.makeText(this, getString(R.string.http_no_active_network_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		if (mLogs == null || mLogs.length == 0) {
			Toast.makeText(this, getString(R.string.assistant_log_no_log), Toast.LENGTH_SHORT).show();
			return;
		}
		uploadFiles(mLogs);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DLG:
			// Kept in mProDlg so closeDialog can dismiss it later on behalf of the worker.
			mProDlg = ProgressDialog.show(this, "", getString(R.string.state_uploading), true);
			return mProDlg;
		default:
			break;
		}
		return null;
	}


	private void initViews() {
		mListView = (ListView) findViewById(R.id.list);
		loadLogFiles();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedLogs = (File) parent.getItemAtPosition(position);
				mCurrentIndex = position;
				mAdapter.notifyDataSetChanged();
			}
		});

		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mSelectedLogs = (File) parent.getItemAtPosition(position);
				mCurrentIndex = position;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void loadLogFiles() {
		File[] logs = LogUtils.getLogs();
		// The parent of getCacheDir is the app's data directory, so this names its databases
		// folder.
		String pathname = getCacheDir().getParent() + "/databases/";
		// 选出数据库目录下的db文件
		File cacheDir = new File(pathname);
		// Keeps only names that contain "yto" and end in "db", such as "yto_main.db".
		File[] dbs = cacheDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				String filename = pathname.getName();
				boolean isMatch = filename.contains("yto");
				return isMatch && filename.endsWith("db");
			}
		});

		// listFiles gives null when the folder is missing or unreadable; an empty array lets
		// concat run unchanged.
		if (dbs == null) {
			dbs = new File[0];
		}
		mLogs = concat(logs, dbs);
		mAdapter = new LogAdapter(this, 0, mLogs);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Copies first into a longer array, then places second after it; with 3 logs and 2 databases
	 * the result has 5 items and the databases start at index 3.
	 */
	public <T> T[] concat(T[] first, T[] second) {
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	private File zipFile(File file) {
		// zip文件的路径
		String zipPath = file.getAbsolutePath();
		// A text log such as "a.txt" gets "a.zip" beside it; any other file, such as "x.db", gets
		// ".zip" appended, giving "x.db.zip".
		if (zipPath.endsWith("txt")) {
			zipPath = zipPath.replace("txt", "zip");
		} else {
			zipPath += ".zip";
		}
		File zipFile = new File(zipPath);
		try {
			ZipUtils.zipFile(file, zipFile);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
			// If zipping fails the original file is returned, so the upload still goes ahead with
			// the unzipped file.
			zipFile = file;
		}
		return zipFile;
	}
	private class LogAdapter extends ArrayAdapter<File> {
		public LogAdapter(Context context, int textViewResourceId, File[] objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LayoutInflater inflater = getLayoutInflater();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.log_list_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.file_name);
			// Reads mLogs directly, the same array handed to the adapter, so positions match.
			textView.setText(mLogs[position].getName());
			// The background is set in both branches because a recycled view may still carry the
			// highlight of an earlier row.
			if (position == mCurrentIndex) {
				convertView.setBackgroundResource(R.drawable.main_menu_item_focused);
			} else {
				convertView.setBackgroundResource(android.R.color.transparent);
			}
			return convertView;
		}
	}

}
