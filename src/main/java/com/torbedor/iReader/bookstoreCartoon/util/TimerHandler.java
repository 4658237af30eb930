/*
 * Drives a CountDownTimer. Each message recomputes the time left from the timer's end time, then
 * either ticks and schedules the next message or finishes. Holding the timer's lock stops start
 * and cancel from changing its fields partway through a step.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 驱动CountDownTimer的Handler
 */
final class TimerHandler extends Handler {
    private CountDownTimer timer;

    TimerHandler(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (timer) {
            if (timer.cancelled) {
                return;
            }
            timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime();
            if (timer.remainingTime <= 0) {
                timer.onFinish();
            } else if (timer.remainingTime < timer.interval) {
                sendMessageDelayed(obtainMessage(1), timer.remainingTime);
            } else {
                long now = SystemClock.elapsedRealtime();
                timer.onTick(timer.remainingTime);
                // 跳过回调耗时超出的整段间隔
                long next = now + timer.interval - SystemClock.elapsedRealtime();
                while (next < 0) {
                    next += timer.interval;
                }
                sendMessageDelayed(obtainMessage(1), next);
            }
        }
    }
}
