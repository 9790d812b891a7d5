/*
 * Cancels the wrapped AsyncTask, interrupting it if running, when its Timer fires this task.
 */
package com.TorneLix.AffiliatePad;

import android.os.AsyncTask;

import java.util.TimerTask;

class TaskKiller extends TimerTask {
    private AsyncTask<?, ?, ?> mTask;
    public TaskKiller(AsyncTask<?, ?, ?> task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.cancel(true);
    }
}
