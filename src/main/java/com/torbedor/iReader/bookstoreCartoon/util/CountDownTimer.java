/*
 * Runs one countdown on the Android message loop. setTime must come before start, which records an
 * end time on the elapsed-realtime clock and posts a message; TimerHandler handles that message
 * and reposts it each interval until the time runs out. Ticks and the finish go to a listener that
 * is held weakly.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.os.Handler;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 基于Handler的倒计时
 */
public final class CountDownTimer {
    private boolean running;
    private long duration;
    long interval;
    long endTime;
    boolean cancelled = false;
    public boolean finished; // 计时完成
    public long remainingTime;

    /**
     * A Handler built this way binds to the Looper of the constructing thread, so the timer must
     * be created on a thread with a Looper, and its callbacks run on that thread.
     */
    private Handler handler = new TimerHandler(this);
    /**
     * Held weakly: the caller must keep its own strong reference, or the callbacks stop without
     * any error.
     */
    private WeakReference<CountDownListener> listenerRef;

    public interface CountDownListener {
        void onTimer(long time);

        // Ticks pass on the time left; the end passes on 0 left.
        default void onTick(long time) { onTimer(time); }

        default void onFinish() { onTimer(0); }
    }

    public final void setTime(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    public final void setOnCountDownListener(CountDownListener l) {
        this.listenerRef = new WeakReference<>(l);
    }

    public final void removeListener() {
        this.listenerRef = null;
    }

    public final synchronized CountDownTimer start() {
        this.cancelled = false;
        this.running = true;
        // A duration of zero or less finishes synchronously without posting any message.
        if (this.duration <= 0) {
            this.onFinish();
            return this;
        }
        // elapsedRealtime is not affected by wall-clock changes and keeps counting during deep
        // sleep.
        this.endTime = SystemClock.elapsedRealtime() + this.duration;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.running = false;
        // Drops the queued tick; TimerHandler also checks cancelled under the same lock, so a
        // message already being handled stops too.
        handler.removeMessages(1);
    }

    public final void onTick(long leftTime) {
        if (listenerRef != null) {
            CountDownListener l = listenerRef.get();
            if (l != null) {
                l.onTick(leftTime);
            }
        }
    }

    public final void onFinish() {
        if (listenerRef != null) {
            CountDownListener l = listenerRef.get();
            if (l != null) {
                l.onFinish();
            }
        }
        this.running = false;
        this.finished = true;
    }
}
