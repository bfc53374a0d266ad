/*
 * Process-wide singleton that holds the capture settings (JPEG quality, save directory, file name,
 * target width and height, flash flag) and the save listener. It offers two capture paths.
 * launchCamera starts SimpleCameraActivity, which reads these settings and reports saves through
 * CameraListener. launchSysCamera starts the system camera and records the output path in
 * mFilePath. After the result arrives with REQUEST_CODE_TAKE_PICTURE, getBitmap decodes that file
 * and saveImage rescales and recompresses it in place. saveImage then clears mFilePath, so later
 * getBitmap and getFilePath calls return null until the next launchSysCamera.
 */
package com.ixnevik.share.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 用于管理相机操作，封装相关业务接口
 * 
 * 拍照界面优化点：
 * 1.拍照时显示操作进度；
 * 2.预览界面存在，拍照后对图像进行压缩和保存等，可以提供保存和删除两个操作，即：先拍照，点击保存按钮再退出界面
 */
public class CameraManager {
	/**
	 * 调用系统相机后用于处理回调的code
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x09;

	// 图像质量
	private int mQuality = 100;

	// 图像保存的路径
	private String mPath = "";

	// 宽高信息
	private int mWidth = 320;

	/**
	 * The default 320x480 is the exact output size in resizeImage and a pixel budget of 153600 in
	 * SimpleCameraActivity's downsampling.
	 */
	private int mHeight = 480;

	// 图像保存的名称信息
	private String mName = "pic";

	// 单例使用
	private CameraManager() {
	}

	/**
	 * Created on the first getInstance call, and every later call returns that same instance, so
	 * settings persist between captures.
	 */
	private static CameraManager mManager;

	public static CameraManager getInstance() {
		if (mManager == null) {
			mManager = new CameraManager();
		}
		return mManager;
	}

	private CameraListener mListener;

	/**
	 * 图片质量，取值范围0~100，该技术指标有助于用户在不将图像转换为 gif 格式情况下控制 jpeg 图像的质量。
	 * 
	 * @return 返回JPEG图像的质量
	 */
	public int getPictureQuality() {
		return mQuality;
	}

	/**
	 * 图片质量，取值范围0~100，该技术指标有助于用户在不将图像转换为 gif 格式情况下控制 jpeg 图像的质量。
	 * 
	 * @param quality
	 *            JPEG图像的质量值,范围是0~100，超出范围时忽略
	 */
	public void setPictureQuality(int quality) {
		// Out-of-range values leave the previous quality in place; for example, 150 keeps the
		// default 100.
		if (quality > 100 || quality < 0) {
			return;
		}
		this.mQuality = quality;
	}

	/**
	 * 获取本次拍照图像保存的路径。完整路径规划如：[/sdcard/pic/aaa.jpg]
	 * 
	 * @return 返回拍摄的照片保存路径,不带名称部分，名称部分通过{@link #getPictureName()}方法获取
	 */
	public String getPictureSaveDirectory() {
		return mPath;
	}

	/**
	 * 设置本次拍照图像保存的路径。完整路径规划如：[/sdcard/pic/aaa.jpg]
	 * 
	 * @param path
	 *            设置图片保存路径,不带名称部分，名称部分通过{@link #setPictureName(String name)}设置
	 */
	public void setPictureSaveDirectory(String path) {
		final String nullStr = null;
		// A null path is stored as an empty string, so getPictureSaveDirectory never returns null.
		if (path == nullStr) {
			mPath = "";
		} else {
			mPath = path;
		}
	}

	/**
	 * 获取拍照图像的宽度
	 * 
	 * @return 拍照图像的宽度
	 */
	public int getPictureWidth() {
		return mWidth;
	}

	/**
	 * 获取拍照图像的高度
	 * 
	 * @return 拍照图像的高度
	 */
	public int getPictureHeight() {
		return mHeight;
	}

	/**
	 * 设置拍照图像的宽度和高度
	 * 
	 * @param width
	 *            picture width
	 * @param height
	 *            picture height
	 */
	public void setPictureWidthAndHeight(int width, int height) {

		if (width < 0 || height < 0) {
			mWidth = -1;
			mHeight = -1;
		}

		mWidth = width;
		mHeight = height;
	}

	/**
	 * 获取拍照图片的名称
	 * 
	 * @return 图片的名称
	 */
	public String getPictureName() {
		return mName;
	}

	/**
	 * 设置拍照图片的名称
	 * 
	 * @param name
	 *            图片的名称
	 */
	public void setPictureName(String name) {
		final String curName = "";
		// Null or empty names are ignored and the previous name stays, which is "pic" by default.
		if (name == null || name.equals(curName)) {
			return;
		}
		mName = name;
	}

	public void launchCamera(Context context) {
		// This path reports results through the listener set by setCameraListener, not through
		// onActivityResult.
		Intent intent = new Intent(context, SimpleCameraActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 设置相机监听器，用于处理图片保存后的事件通知
	 * 
	 * @param Listener
	 *            监听器
	 */
	public void setCameraListener(CameraListener Listener) {
		mListener = Listener;
	}

	/**
	 * Package-private, so the capture activity in this package can fire the listener after a save.
	 */
	CameraListener getCameraListener() {
		return mListener;
	}

	/**
	 * 调用系统相机拍照，拍照操作执行完后
	 * 在Activity的onActivityResult中处理结果，请求码为{@link #REQUEST_CODE_TAKE_PICTURE}
	 * 
	 * @param activity
	 *            调用的Activity
	 */
	public void launchSysCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to [directory]/[name].jpg, which saveImage and getBitmap then read.
		new File(getPictureSaveDirectory()).mkdirs();
		// For example, directory "/sdcard/pic" and name "pic" give "/sdcard/pic/pic.jpg". This
		// overwrites any earlier pending path, so only the latest capture is tracked.
		mFilePath = getPictureSaveDirectory() + File.separator + getPictureName() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFilePath)));
		activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	/**
	 * 对图片进行缩放和压缩处理，返回内存中的字节数组
	 * 
	 * @param phtoPath
	 *            图片文件路径
	 * @return 压缩后的JPEG字节数组，文件不存在时返回null
	 */
	byte[] resizeImage(String phtoPath) {
		// 转换为BitMap
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(phtoPath);
			bitmap = BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// 缩放转换
		Bitmap scalBmp = Bitmap.createScaledBitmap(bitmap, getPictureWidth(),
				getPictureHeight(), true);

		// 转换为字节数组
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// createScaledBitmap stretches to exactly width x height without keeping the aspect ratio;
		// for example, a 3000x4000 photo becomes 320x480 by default. Both bitmaps are recycled
		// after compression because the byte array already holds the result.
		scalBmp.compress(Bitmap.CompressFormat.JPEG, getPictureQuality(), baos);
		bitmap.recycle();
		scalBmp.recycle();
		return baos.toByteArray();

	}

	/**
	 * 获取最近一次拍照的照片
	 * 
	 * @return 返回压缩后的图片，如果当前无需要保存的照片，返回空
	 */
	public Bitmap getBitmap() {
		// Null when there is no pending capture, either before launchSysCamera or after saveImage.
		if (mFilePath == null) {
			return null;
		}

		Bitmap bitmap = null;
		// 转换为BitMap
		try {
			FileInputStream fis = new FileInputStream(mFilePath);
			bitmap = BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The file is decoded at full size with no scaling. The result is null if the file is
		// missing or cannot be decoded.
		return bitmap;
	}

	// 用于保存最近一次拍照的文件路径
	private String mFilePath;
	/**
	 * Read by SimpleCameraActivity when it configures the preview parameters.
	 */
	private boolean mFlashMode;

	/**
	 * 保存最近一次拍摄的照片
	 */
	public void saveImage(Context context) {

		if (mFilePath == null) {
			return;
		}

		// 转成内存中的字节数组，实现对图片的压缩处理
		byte[] buff = resizeImage(mFilePath);

		// If the file cannot be opened, this returns before the try block, so mFilePath stays set.
		if (buff == null) {
			return;
		}

		// The original photo is deleted and the same path is rewritten with the resized,
		// recompressed bytes.
		File mFile = new File(mFilePath);
		if (mFile.exists()) {
			mFile.delete();
		}
		try {
			mFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mFile);
			fos.write(buff);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally whether or not the write succeeds, which ends the pending
			// capture.
			mFilePath = null;
		}
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFlashMode(boolean mode) {
		this.mFlashMode = mode;
	}

	public boolean getFlashMode() {
		return mFlashMode;
	}

	/**
	 * 照相事件回调
	 */
	public interface CameraListener {
		/**
		 * 拍照保存事件发生回调
		 * 
		 * @param activity
		 *            拍照界面
		 * @param info
		 *            拍摄的摄像头信息
		 * @param path
		 *            文件路径
		 */
		public void pictureSaved(CameraActivity activity,
				Camera.CameraInfo info, String path);
	}
}
