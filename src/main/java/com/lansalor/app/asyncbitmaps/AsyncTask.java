/*
 * Runs doInBackground on a chosen executor, inside a FutureTask, and posts its result to the main
 * looper through one shared Handler. The call and the future's done hook cooperate through
 * mTaskInvoked so that a single result is posted in each normal path. On the main thread, finish
 * then picks onCancelled or onPostExecute by reading the cancelled flag at delivery time.
 */
package com.lansalor.app.asyncbitmaps;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on an executor and hands its result to onPostExecute on the main thread;
 * a cancelled task gets onCancelled instead. Each task runs once.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * With the bounded queue below, the pool keeps 5 threads while the queue has room, grows
     * toward 128 once it fills, and idle extra threads stop after 1 second.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    /**
     * The counter is shared by both executors, so thread names run "AsyncTask #1", "#2" and so on
     * across the two pools.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * New tasks wait here once the 5 core threads are busy. The 16th concurrent task, with 5
     * running and 10 queued, starts a 6th thread. With 128 threads busy and the queue full,
     * DiscardOldestPolicy drops the oldest queued task, whose callbacks then never run.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(10);

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Runs at most two tasks at a time.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);

    /**
     * Created lazily under the class lock and bound to the main looper, so every callback runs on
     * the main thread.
     */
    private static Handler sHandler;

    private final FutureTask<Result> mFuture;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private final AtomicBoolean mStarted = new AtomicBoolean();

    /**
     * Volatile because it is written on the caller's thread in executeOnExecutor and read on a
     * worker thread in call.
     */
    private volatile Params[] mParams;

    public AsyncTask() {
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                // Set before doInBackground starts, so done knows the callable has taken over
                // posting the result.
                mTaskInvoked.set(true);
                return postResult(doInBackground(mParams));
            }
        }) {
            @Override
            protected void done() {
                try {
                    // After a normal completion, call has already posted the result, so this does
                    // nothing.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    postResultIfNotInvoked(null);
                } catch (ExecutionException e) {
                    // doInBackground threw, so call never reached postResult, and null is posted
                    // here so a callback still runs.
                    postResult(null);
                } catch (CancellationException e) {
                    // If the task was cancelled before call started, null is posted so that
                    // onCancelled(null) runs.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            return sHandler;
        }
    }

    private void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Returns its argument so call can return it as the future's value.
     */
    private Result postResult(final Result result) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
        return result;
    }

    private void finish(Result result) {
        // Checked at delivery time, so a cancel that lands after the background work ends but
        // before this runs still routes to onCancelled.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Stops the task; onPostExecute will not be called. With mayInterruptIfRunning a running
     * doInBackground is interrupted.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when the future has already completed and future.cancel returns
        // false, so a result not yet delivered goes to onCancelled.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Starts the task on the executor; a task can be started only once.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // compareAndSet lets only one of several concurrent calls start the task; every other call
        // gets the exception.
        if (!mStarted.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        mParams = params;
        // The same FutureTask object is both the work and the result holder, so the callbacks
        // depend only on how this executor runs it.
        exec.execute(mFuture);
        return this;
    }
}
