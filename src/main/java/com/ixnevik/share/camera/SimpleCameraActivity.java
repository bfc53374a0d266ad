/*
 * Shows a live preview from the highest-numbered camera, takes a still into memory, and then lets
 * the user save or discard it. onResume opens the camera and sets the display orientation. The
 * surface callbacks attach the preview and, once per open, apply the JPEG, flash and autofocus
 * settings and start it. The take button runs TakePictuerTask, whose JPEG callback stores the
 * bytes in mData. The save button runs SaveFileTask, which downsamples toward CameraManager's
 * width times height pixel budget, rotates by the sensor orientation, recompresses at the
 * manager's quality, and writes a timestamped file in the manager's directory. On success it calls
 * the manager's CameraListener. onPause stops and releases the camera.
 */
package com.ixnevik.share.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.ixnevik.share.R;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * <b>Title:</b>Lighting Device <br>
 * <b>Description: </b> 简单的拍照界面，用于设置预览界面，并实现拍照功能
 */
public class SimpleCameraActivity extends CameraActivity implements SurfaceHolder.Callback {
	private final String TAG = SimpleCameraActivity.class.getName();

	// 删除按钮
	private Button mBtnDeletePicture;
	// 拍照按钮
	private Button mBtnTakePicture;
	// 保存按钮
	private Button mBtnSavePicture;

	// 显示界面控件 图片
	private SurfaceHolder mSurfaceHolder;
	// 显示界面控件 图片预览
	private SurfaceView mSurfaceViewPicture;
	// 实时显示的图片
	private Camera mCamera;
	// 相机管理器
	private CameraManager mCameraManager;
	// 用来存放相机返回的byte数组，可以保存到本地
	private byte[] mData;

	/**
	 * File names use a 14-digit timestamp, so saves in different seconds get different paths.
	 */
	private final String DATA_FORMAT = "yyyyMMddHHmmss";

	// 自动聚焦实现
	private Camera.AutoFocusCallback mAutoFocusCallBack = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				mCamera.getParameters().setPictureFormat(ImageFormat.JPEG);
				mCamera.takePicture(null, null, pictureCallBack);
			}
		}
	};
	/**
	 * Set in onResume to the last camera index. It is used for preview orientation, save rotation
	 * and the CameraInfo passed to the listener.
	 */
	private int mCameraId;
	/**
	 * Ensures surfaceChanged configures and starts the preview only once per camera open; onPause
	 * resets it.
	 */
	private boolean mHasStartPreview = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);

		// initViews runs before onResume opens the camera, so its changeButtonState call only
		// enables the take button.
		initViews();
		// 获取拍照管理
		mCameraManager = CameraManager.getInstance();

	}

	public void buttonOnClick(View view) {

		if (view.getId() == R.id.btnTakePicture) {// 拍照
			if (mCamera != null) {
				new TakePictuerTask().execute();
			}
		} else if (view.getId() == R.id.btnSavePicture) {// 保存图像
			if (mData != null) {
				new SaveFileTask(mData).execute();
			}
			// The buttons return to the take state right away, while SaveFileTask works on the
			// byte array reference it was given.
			changeButtonState(true);
		} else if (view.getId() == R.id.btnDeltePicture) {// 删除图像
			mData = null;
			changeButtonState(true);
		}
	}

	// 实现拍照然后通过PictureCallBack回调函数再实现保存
	private Camera.PictureCallback pictureCallBack = new Camera.PictureCallback() {

		// This is passed as the JPEG callback (third argument of takePicture), so data holds
		// compressed JPEG bytes. They stay in mData until they are saved or deleted.
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// 每次拍照后就立即取消“操作进度”界面
			mData = data;
			PromptUtils.closeProgressDialog();
		}
	};

	/**
	 * 保存图片的任务
	 * 
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, Void> {
		private byte[] mmData;
		private String mmPath;
		/**
		 * Becomes true only after the file is fully written; onPostExecute reads it on the UI
		 * thread.
		 */
		private boolean mmSaved;

		public SaveFileTask(byte[] param) {
			mmData = param;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so one path is both
			// written and reported. For example, directory "/sdcard/pic" gives
			// "/sdcard/pic/<timestamp>.jpeg", with a .jpeg extension unlike the .jpg used by
			// launchSysCamera.
			File file = new File(mCameraManager.getPictureSaveDirectory());
			if (!file.exists()) {
				file.mkdirs();
			}
			String freFix = file.getPath() + File.separator
					+ DateUtils.getCurrentDate(DATA_FORMAT);

			mmPath = freFix + ".jpeg";
			PromptUtils
					.showProgressDialog(SimpleCameraActivity.this,
							R.string.zltd_pictuer_saveing);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			PromptUtils.closeProgressDialog();

			changeButtonState(true);

			// 判断是否已成功保存相片
			if (mmSaved && mCameraManager.getCameraListener() != null) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(mCameraId, cameraInfo);

				// 保存成功，触发回调方法
				mCameraManager.getCameraListener().pictureSaved(
						SimpleCameraActivity.this, cameraInfo, mmPath);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 根据设置的图片宽高压缩要保存的图片
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only outWidth and outHeight, without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(mmData, 0, mmData.length,
						options);

				options.inPreferredConfig = Bitmap.Config.ALPHA_8;

				// Example: the default budget is 320*480 = 153600 pixels. A 2592x1944 capture has
				// 5038848 pixels, and sqrt(5038848/153600) ≈ 5.73 rounds up to 6.
				// computeSampleSize then rounds 6 up to 8, so the image decodes at 324x243.
				options.inSampleSize = computeSampleSize(options, -1, CameraManager
						.getInstance().getPictureWidth()
						* CameraManager.getInstance().getPictureHeight());

				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeByteArray(mmData, 0, mmData.length,
						options);

				// 根据摄像头方向设置旋转矩阵
				Matrix matrix = new Matrix();

				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(mCameraId, cameraInfo);

				// Rotates by the sensor's mounting angle; at 90 the saved image has its width and
				// height swapped.
				matrix.setRotate(cameraInfo.orientation);

				int orgWidth = bitmap.getWidth();
				int orgHeight = bitmap.getHeight();
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);

				// 保存图片
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, mCameraManager
						.getPictureQuality(), os);
				byte[] array = os.toByteArray();

				FileOutputStream fs = null;
				File file = new File(mmPath);

				fs = new FileOutputStream(file);
				fs.write(array);
				fs.flush();
				fs.close();
				os.close();
				mmSaved = true;

			} catch (Exception e) {
				// On any failure mmSaved stays false, so the listener is not called. The toast is
				// posted through a view because doInBackground runs off the UI thread.
				LogUtils.e(TAG, e.getMessage(), e);
				mBtnDeletePicture.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(SimpleCameraActivity.this,
								R.string.zltd_pictuer_save_fail,
								Toast.LENGTH_SHORT).show();
					}
				});

			} finally {
				// Runs whether or not the save succeeded, freeing the bitmap held at that point.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			return null;
		}
	}

	/**
	 * 删除图片的任务
	 * 
	 */
	private class DeletePictuerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptUtils.showProgressDialog(SimpleCameraActivity.this,
					R.string.zltd_pictuer_deleteing);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			changeButtonState(true);
			PromptUtils.closeProgressDialog();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				mData = null;
				Thread.sleep(100);
			} catch (Exception e) {

			}
			return null;
		}

	}

	/**
	 * 拍照任务
	 * 
	 */
	private class TakePictuerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptUtils.showProgressDialog(SimpleCameraActivity.this,
					R.string.zltd_pictuer_genering);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			PromptUtils.closeProgressDialog();
			changeButtonState(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// takePicture returns once capture starts. The bytes arrive later in pictureCallBack,
			// and save does nothing while mData is null.
			mCamera.takePicture(null, null, pictureCallBack);
			return null;
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Uses the camera opened in onResume. If attaching fails, the camera is released and
			// nulled, so surfaceChanged and the take button skip it.
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Skipped when there is no camera or when the preview was already started for this open.
		if (mCamera == null || mHasStartPreview) {
			return;
		}

		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);

		if (mCameraManager.getFlashMode()) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		// The parameters are applied before startPreview so the preview starts with these flash
		// and focus modes.
		mCamera.setParameters(parameters);

		mCamera.startPreview();
		mHasStartPreview = true;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 释放绑定的摄像头并置null
	 */
	@Override
	protected void onPause() {
		if (mCamera != null) {
			// stopPreview is called only if the preview was started. The camera is then released,
			// and the flag is reset so the next surfaceChanged configures it again.
			if (mHasStartPreview) {
				mCamera.stopPreview();
			}
			mCamera.release();
			mCamera = null;
		}
		mHasStartPreview = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Closes any progress dialog left open from before the pause.
		PromptUtils.closeProgressDialog();
		
		// 获取最后一个摄像头id
		if (mCamera == null) {
			// The last index is used; for example, with two cameras the id is 1.
			mCameraId = Camera.getNumberOfCameras() - 1;
			mCamera = Camera.open(mCameraId);
			setDisplayOrientation();
		}
	}

	/**
	 * 初始化界面关联的Button和SurfaceView
	 */
	private void initViews() {
		mBtnDeletePicture = (Button) this.findViewById(R.id.btnDeltePicture);
		mBtnTakePicture = (Button) this.findViewById(R.id.btnTakePicture);
		mBtnSavePicture = (Button) this.findViewById(R.id.btnSavePicture);
		mSurfaceViewPicture = (SurfaceView) this
				.findViewById(R.id.surfaceViewPicture);
		// This call enables only the take button.
		changeButtonState(true);
		// surfaceView绑定surfaceHolder，surfaceHolder绑定摄像头buffer所绑定的Surface对象
		mSurfaceHolder = mSurfaceViewPicture.getHolder();
		// 给SurfaceView添加状态监听
		mSurfaceHolder.addCallback(this);

		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 更改按钮状态
	 * 
	 * @param canTakePicture
	 *            true表示可以拍照，false表示可以保存或删除
	 */
	private void changeButtonState(boolean canTakePicture) {
		mBtnDeletePicture.setEnabled(!canTakePicture);
		mBtnSavePicture.setEnabled(!canTakePicture);
		mBtnTakePicture.setEnabled(canTakePicture);
		// In the take state the preview is restarted, because Camera stops the preview after
		// takePicture.
		if (canTakePicture && mCamera != null) {
			mCamera.startPreview();
		}
	}

	/**
	 * Computes the sample size according to the given minSideLength and maxNumOfPixels
	 * 
	 * @param options
	 *            decoded bounds of the image
	 * @param minSideLength
	 *            minimal side length, -1 if not limited
	 * @param maxNumOfPixels
	 *            maximal number of pixels, -1 if not limited
	 * @return sample size
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Sizes up to 8 round up to a power of two (5 becomes 8, 3 becomes 4). Larger sizes round
		// up to a multiple of 8 (13 becomes 16, 17 becomes 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * 根据指定的opts来计算指定图片的初始采样大小
	 * 
	 * @param options
	 *            图片的尺寸信息
	 * @param minSideLength
	 *            最小边长，-1表示不限制
	 * @param maxNumOfPixels
	 *            最大像素数，-1表示不限制
	 * @return 初始采样大小
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound comes from the pixel limit and upperBound from the minimum side length. A
		// value of -1 disables either limit, giving 1 and 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 
	 * 设置摄像头显示方向
	 */
	private void setDisplayOrientation() {
		// 根据屏幕旋转方向计算角度
		Display display = getWindowManager().getDefaultDisplay();
		// Converts the display's rotation constant to degrees so it can be combined with the
		// sensor orientation.
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: {
			degrees = 0;
			break;
		}
		case Surface.ROTATION_90: {
			degrees = 90;
			break;
		}
		case Surface.ROTATION_180: {
			degrees = 180;
			break;
		}
		case Surface.ROTATION_270: {
			degrees = 270;
			break;
		}
		}

		Camera.CameraInfo CamInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, CamInfo);

		int rotationToSet =0;
		// 基于当前相机的方向进行旋转
		if (CamInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// A front camera's preview is mirrored, so the angles are added and then inverted. For
			// example, orientation 270 and display 0 give 270, and then 90.
			rotationToSet = (CamInfo.orientation + degrees) % 360;
			rotationToSet = (360 - rotationToSet) % 360;
			// 对于前置摄像头，显示需要旋转一下才好看
		} else {
			// For the back camera, orientation 90 gives 90 at display 0 and 0 at display 90.
			rotationToSet = (CamInfo.orientation - degrees + 360) % 360;
		}

		// 设置preview显示方向
		mCamera.setDisplayOrientation(rotationToSet);
	}
}
