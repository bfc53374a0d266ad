/*
 * Plays a fixed set of short prompt sounds through one SoundPool, held by a single lazily created
 * instance. init must run before any play method. It stores the Context used for volume lookups,
 * creates the pool and loads the six raw clips whose sample ids the play methods reuse. Each play
 * method either takes explicit channel volumes or derives both from the ring stream's level via
 * getVolume. After release, init is needed again before playing.
 */
package com.ixnevik.share.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixnevik.share.R;

/**
 * 声音文件播放管理类
 */
public final class SoundUtils {

	// 声音文件管理类
	private static SoundUtils sManager = null;

	// 声音池
	private SoundPool mSoundPool = null;

	// 播放文件引用id
	private int mSoundWarningId = 0;
	private int mSoundSuccessId = 0;
	private int mSoundQueryId = 0;
	private int mSoundStartWithDId = 0;
	private int mSoundOfflineId = 0;
	private int mSoundUnUploadId = 0;

	// 声音大小
	private float mStreamVolume = 0.1f;

	// 上下文对象
	private Context mContext = null;

	/**
	 * 构造函数
	 */
	private SoundUtils() {
	}

	/**
	 * 静态方法 保证单例
	 * 
	 * @return 声音文件播放管理类
	 */
	public static SoundUtils getInstance() {
		// Created on first call; every caller then shares this instance and its pool.
		if (sManager == null) {
			sManager = new SoundUtils();
		}
		return sManager;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文对象
	 */
	public void init(Context context) {
		// Set before loading because loadSoundResources and getVolume read mContext rather than
		// the parameter.
		mContext = context;
		loadSoundResources(context);
	}

	public void playOther(int res) {
		// The resource is loaded into the pool on every call, and the new id from that load is the
		// one played once its load completes.
		final int[] id = new int[1];
		// Attached before load so the completion can't be missed. It replaces any earlier listener
		// on the pool, so an older playOther whose load finishes later is compared with the newer
		// id and not played.
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 means the load succeeded; the id check ignores completions of other
				// samples.
				if (status == 0 && sampleId == id[0]) {
					soundPool.play(sampleId, getVolume(), getVolume(), 1, 0, 1.0f);
				}
			}
		});
		id[0] = mSoundPool.load(mContext, res, 1);
	}

	/**
	 * 警告
	 */
	public void warn() {
		// Priority 1, loop 0 (play once) and rate 1.0, as in every play call here. Loads are
		// asynchronous, so a call right after init may be silent.
		mSoundPool.play(mSoundWarningId, getVolume(), getVolume(), 1, 0, 1.0f);
	}

	/**
	 * 警告
	 * 
	 * @param leftVolume
	 *            左声道
	 * @param rightVolume
	 *            右声道
	 */
	public void warn(float leftVolume, float rightVolume) {
		// Volumes are passed through unchanged; SoundPool expects 0.0 to 1.0 per channel.
		mSoundPool.play(mSoundWarningId, leftVolume, rightVolume, 1, 0, 1.0f);
	}

	/**
	 * 成功
	 */
	public void success() {
		mSoundPool.play(mSoundSuccessId, getVolume(), getVolume(), 1, 0, 1.0f);
	}

	/**
	 * 成功
	 * 
	 * @param leftVolume
	 *            左声道
	 * @param rightVolume
	 *            右声道
	 */
	public void success(float leftVolume, float rightVolume) {
		mSoundPool.play(mSoundSuccessId, leftVolume, rightVolume, 1, 0, 1.0f);
	}

	/**
	 * 查询
	 */
	public void query() {
		mSoundPool.play(mSoundQueryId, getVolume(), getVolume(), 1, 0, 1.0f);
	}

	/**
	 * 查询
	 * 
	 * @param leftVolume
	 *            左声道
	 * @param rightVolume
	 *            右声道
	 */
	public void query(float leftVolume, float rightVolume) {
		mSoundPool.play(mSoundQueryId, leftVolume, rightVolume, 1, 0, 1.0f);
	}

	/**
	 * startWithD
	 */
	public void startWithD() {
		mSoundPool.play(mSoundStartWithDId, getVolume(), getVolume(), 1, 0,
				1.0f);
	}

	/**
	 * offline
	 */
	public void offline() {
		mSoundPool.play(mSoundOfflineId, getVolume(), getVolume(), 1, 0, 1.0f);
	}

	/**
	 * unUpload
	 */
	public void unUpload() {
		mSoundPool.play(mSoundUnUploadId, getVolume(), getVolume(), 1, 0, 1.0f);
	}

	/**
	 * startWithD
	 * 
	 * @param leftVolume
	 *            左声道
	 * @param rightVolume
	 *            右声道
	 */
	public void startWithD(float leftVolume, float rightVolume) {
		mSoundPool.play(mSoundStartWithDId, leftVolume, rightVolume, 1, 0, 1.0f);
	}

	/**
	 * 根据音量设置返回合适的值
	 * 
	 * @return 音量
	 */
	private float getVolume() {
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// The ring level as a fraction of its maximum, e.g. level 4 of 7 gives about 0.57; a muted
		// ring stream gives 0, a silent prompt.
		return (float) am
				.getStreamVolume(AudioManager.STREAM_RING)
				/ (float) am
						.getStreamMaxVolume(AudioManager.STREAM_RING);
	}

	/**
	 * 加载音频资源
	 * 
	 * @param context
	 *            上下文对象
	 */
	private void loadSoundResources(Context context) {
		// A repeated init reuses this pool, loads the six clips into it again and overwrites the
		// stored ids.
		if (mSoundPool == null) {
			// At most four sounds play at once, on the music stream.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		// 加载播放文件
		mSoundWarningId = mSoundPool.load(context, R.raw.warning, 1);
		mSoundSuccessId = mSoundPool.load(context, R.raw.success, 1);
		mSoundQueryId = mSoundPool.load(context, R.raw.query, 1);
		mSoundStartWithDId = mSoundPool.load(context, R.raw.startwithd, 1);
		mSoundOfflineId = mSoundPool.load(context, R.raw.offline, 1);
		mSoundUnUploadId = mSoundPool.load(context, R.raw.unupload, 1);

		// Raises the music, alarm, ring, system, voice-call and DTMF streams to maximum, so
		// getVolume yields 1.0 until the ring volume is lowered.
		AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				AudioManager.FLAG_PLAY_SOUND);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),
				AudioManager.FLAG_PLAY_SOUND);
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
				AudioManager.FLAG_PLAY_SOUND);
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
				AudioManager.FLAG_PLAY_SOUND);
		audioManager
				.setStreamVolume(
						AudioManager.STREAM_VOICE_CALL,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						AudioManager.FLAG_PLAY_SOUND);
		audioManager.setStreamVolume(AudioManager.STREAM_DTMF,
				audioManager
						.getStreamMaxVolume(AudioManager.STREAM_DTMF),
				AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			// Nulled so repeated release is harmless and a later init builds a fresh pool; play
			// calls before then hit a null pool.
			mSoundPool = null;
		}
	}
}
