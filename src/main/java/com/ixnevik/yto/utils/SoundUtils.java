/*
 * Plays short prompt sounds through one SoundPool held by a lazily created singleton. init stores
 * the Context, optionally replaces the four raw resource ids, and loads them into the pool. After
 * that, playSound, warn, success, query and startWithD play the stored sample ids. init must run
 * before any of these or getVolume, since both the pool and the Context start null. playOther
 * loads extra resources on demand and caches their sample ids, and release frees the pool so that
 * a later init builds a new one.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import cn.net.talnelin.infield.R;

public final class SoundUtils {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SoundUtils sManager = null;
    private Context mContext = null;
    private SoundPool mSoundPool = null;
    /** 异常状态提示音id **/
    public static final int SOUND_TYPE_WARNING = 1;
    /**
     * Sample ids returned by SoundPool.load; the resource id field beside each one holds the raw
     * resource to load.
     */
    private int mSoundWarningId;
    private int mWarningId = R.raw.warning;
    /** 成功状态提示音id **/
    public static final int SOUND_TYPE_SUCCESS = 0;
    private int mSoundSuccessId;
    private int mSuccessId = R.raw.success;
    /** 查询状态提示音id **/
    public static final int SOUND_TYPE_QUERY = 2;
    private int mSoundQueryId;
    private int mQueryId = R.raw.query;
    /** d开头的状态提示音id **/
    public static final int SOUND_TYPE_START_WITH_D = 3;
    private int mSoundStartWithDId;
    private int mStartWithDId = R.raw.startwithd;
    /** Raw resource id to SoundPool sample id for sounds played through playOther. */
    private final SparseIntArray mOtherIds = new SparseIntArray();

    private SoundUtils() {

    }

    /**
     *
     * @return SoundManager instance
     */
    public static SoundUtils getInstance() {
        if (sManager == null) {
            sManager = new SoundUtils();
        }
        return sManager;
    }

    /**
     * init
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        loadSoundResources(mContext);
    }

    /**
     * init
     *
     * @param context
     * @param warningId
     * @param successId
     * @param queryId
     * @param startWithDId
     */
    public void init(Context context, int warningId, int successId, int queryId, int startWithDId) {
        // The resource ids are read only by loadSoundResources, so they must be set before it runs
        // for the new sounds to be loaded.
        mContext = context;
        mWarningId = warningId;
        mSuccessId = successId;
        mQueryId = queryId;
        mStartWithDId = startWithDId;
        loadSoundResources(mContext);
    }

    /**
     * 播放提示音
     *
     * @param type
     */
    public void playSound(int type) {
        // An unknown type falls through the default case and keeps the success sample, so
        // playSound(7) sounds like SOUND_TYPE_SUCCESS.
        int id = mSoundSuccessId;
        switch (type) {
        case SOUND_TYPE_WARNING:
            id = mSoundWarningId;
            break;
        case SOUND_TYPE_SUCCESS:
            id = mSoundSuccessId;
            break;
        case SOUND_TYPE_QUERY:
            id = mSoundQueryId;
            break;
        case SOUND_TYPE_START_WITH_D:
            id = mSoundStartWithDId;
            break;
        default:
            break;
        }
        // The arguments after the two volumes are priority 1, loop 0 (play once) and normal rate
        // 1.0, the same values the other play methods use.
        mSoundPool.play(
                id,
                getVolume(),
                getVolume(),
                1,
                0,
                1.0f);
    }

    /**
     * 播放提示音
     *
     * @param resId
     */
    public void playOther(int resId) {
        // Loads a sample on the first call for a resource, plays it once loaded, and reuses its id.
        int id = mOtherIds.get(resId);
        // SparseIntArray.get returns 0 for a resource never loaded, so 0 selects the load path
        // below.
        if (id != 0) {
            mSoundPool.play(
                    id,
                    getVolume(),
                    getVolume(),
                    1,
                    0,
                    1.0f);
            return;
        }
        // The pool keeps one load listener, so this replaces any earlier one; it plays only
        // successfully loaded samples recorded in mOtherIds, which keeps the four prompt samples
        // from playing when they load.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0 && mOtherIds.indexOfValue(sampleId) >= 0) {
                    soundPool.play(sampleId, getVolume(), getVolume(), 1, 0, 1.0f);
                }
            }
        });
        id = mSoundPool.load(mContext, resId, 1);
        // Recording the id lets later calls play directly and lets the listener recognise the
        // sample.
        mOtherIds.put(resId, id);
    }

    public void warn() {
        mSoundPool.play(mSoundWarningId, getVolume(), getVolume(), 1, 0, 1);
    }

    public void warn(float left, float right) {
        mSoundPool.play(mSoundWarningId, left, right, 1, 0, 1);
    }

    public void success() {
        mSoundPool.play(mSoundSuccessId, getVolume(), getVolume(), 1, 0, 1);
    }

    public void success(float left, float right) {
        mSoundPool.play(mSoundSuccessId, left, right, 1, 0, 1);
    }

    public void query(){
        mSoundPool.play(mSoundQueryId, getVolume(), getVolume(), 1, 0, 1);
    }

    public void query(float left,float right){
        mSoundPool.play(mSoundQueryId, left, right, 1, 0, 1);
    }

    public void startWithD(){
        mSoundPool.play(mSoundStartWithDId, getVolume(), getVolume(), 1, 0, 1);
    }

    public void startWithD(float left,float right){
        mSoundPool.play(mSoundStartWithDId, left, right, 1, 0, 1);
    }

    private float getVolume() {
        AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Scales playback by the ring stream's position, for example volume 5 of max 7 gives about
        // 0.71; init sets the ring stream to its maximum, so this returns 1.0 until the volume is
        // lowered.
        return streamVolumeCurrent / streamVolumeMax;
    }


    /**
     * 加载提示音资源
     */
    private void loadSoundResources(Context context) {
        // A second init reuses the existing pool and loads the four samples into it again.
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundWarningId = mSoundPool.load(context, mWarningId, 1);
        mSoundSuccessId = mSoundPool.load(context, mSuccessId, 1);
        mSoundQueryId = mSoundPool.load(context, mQueryId, 1);
        mSoundStartWithDId = mSoundPool.load(context, mStartWithDId, 1);

        // As a side effect of loading, several system streams are raised to their maximum volume.
        AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);
        mgr.setStreamVolume(AudioManager.STREAM_ALARM, mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                AudioManager.FLAG_PLAY_SOUND);
        mgr.setStreamVolume(AudioManager.STREAM_RING, mgr.getStreamMaxVolume(AudioManager.STREAM_RING),
                AudioManager.FLAG_PLAY_SOUND);
        mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
                AudioManager.FLAG_PLAY_SOUND);
        mgr.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                AudioManager.FLAG_PLAY_SOUND);
        mgr.setStreamVolume(AudioManager.STREAM_DTMF, mgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                AudioManager.FLAG_PLAY_SOUND);
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            // The cached ids belong to the released pool, so they are dropped; the next playOther
            // reloads into the pool that the following init creates.
            mOtherIds.clear();
        }
    }

}
