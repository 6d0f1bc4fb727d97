/*
 * Runs a list of tasks on the main thread in repeated rounds. startTimer schedules the first round
 * after the delay. Each round runs every task and then posts the next round. stopTimer removes the
 * pending round, which ends the cycle.
 */
package com.brinezo.venrukiicare.venrukiicare.util.marker;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮询定时器：每隔periodSeconds秒在主线程依次执行已添加的任务
 */
public class PollingTimer {
    private final long delayMillis;
    private final long periodMillis;
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    /**
     * The main looper makes every task run on the main thread, whichever thread started the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A copy, so a task may add another task while the round runs.
            for (Runnable task : new ArrayList<Runnable>(tasks)) {
                task.run();
            }
            // Rescheduling after the tasks finish means the period counts from the end of a round,
            // so a slow task delays the later rounds.
            handler.postDelayed(this, periodMillis);
        }
    };

    /**
     * Both values are in seconds; the first round runs after delay, later rounds every period.
     */
    public PollingTimer(int delay, int periodSeconds) {
        // The 1000L makes the multiplication use long arithmetic. For example, (2, 5) gives a
        // first round after 2000 ms and later rounds every 5000 ms.
        delayMillis = delay * 1000L;
        periodMillis = periodSeconds * 1000L;
    }

    /**
     * Calling it again restarts the schedule rather than running it twice.
     */
    public void startTimer() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delayMillis);
    }

    /**
     * Stops future rounds; the tasks stay added for a later startTimer.
     */
    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public void addTask(Runnable task) {
        // Adding the same task twice runs it twice per round; there is no removal.
        tasks.add(task);
    }
}
