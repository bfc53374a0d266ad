/*
 * Chains three steps through runCallback: onPreExecute, then doInBackground on a shared cached
 * thread pool, then onPostExecute with its result. runCallback reads mIsMainThread and the current
 * looper to decide whether to post a callback to the main Handler or run it in place. Every
 * instance shares the same pool and Handler.
 */
package com.ixnevik.yto.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread. Built with true, onPreExecute and onPostExecute run on
 * the main thread; built with false, onPreExecute runs on the thread that calls execute and
 * onPostExecute on the worker thread right after doInBackground.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> {

    /**
     * A cached pool reuses idle threads or creates new ones, with no limit on how many tasks run
     * at once.
     */
    private static final Executor sExecutor = Executors.newCachedThreadPool();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final boolean mIsMainThread;

    public CustomAsyncTask(boolean isMainThread) {
        mIsMainThread = isMainThread;
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        final Runnable work = new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends the worker runnable, so onPostExecute is not
                // called for that run.
                final Result result = doInBackground(params);
                runCallback(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        };
        // The pool submission happens inside this callback, so doInBackground always starts after
        // onPreExecute has returned. With true and a worker-thread caller, both are delayed until
        // the main thread runs the posted callback.
        runCallback(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
                sExecutor.execute(work);
            }
        });
    }

    private void runCallback(Runnable callback) {
        // Code already on the main thread runs the callback at once, so execute called from an
        // activity runs onPreExecute synchronously before returning.
        if (mIsMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(callback);
        } else {
            callback.run();
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }
}
