/*
 * Keeps named countdowns in one process-wide instance, so a countdown started under a name keeps
 * running while the screens that show it come and go. addTimer creates or replaces the
 * CountDownTimer stored under a name and starts it with one-second ticks. getLeftTime lets a
 * screen attach a listener and read the time left or whether the timer has finished, and
 * removeListener detaches that listener. isUserChanged separately remembers the last account id it
 * was given.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 按名称管理多个倒计时
 */
public final class CountDownManager {

    /**
     * Timers keyed by name; an entry stays here after its timer finishes and is only ever replaced
     * by a later addTimer.
     */
    private HashMap<String, CountDownTimer> timers;
    private String currentUser;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static CountDownManager sInstance = new CountDownManager();

    private CountDownManager() {
        timers = new HashMap<>();
    }

    public static CountDownManager getInstance() {
        return sInstance;
    }

    /**
     * 会把已有的timer移除再添加
     *
     * @param name   name
     * @param leftMs timer剩余时间
     * @return 是否已存在同名timer
     */
    public final boolean addTimer(String name, long leftMs) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // The old timer is cancelled before being replaced so its queued handler messages are
        // dropped; the new timer starts with no listener, so a screen must call getLeftTime again
        // to keep receiving ticks.
        boolean hasTimer = false;
        if (timers.containsKey(name)) {
            hasTimer = true;
            if (timers.get(name) != null) {
                timers.get(name).cancel();
            }
            timers.remove(name);
        }
        long time = leftMs;
        // A negative time left is clamped to 0, and start then finishes at once, so finished is
        // already true when this returns.
        if (time < 0) {
            time = 0;
        }
        CountDownTimer timer = new CountDownTimer();
        timer.setTime(time, 1000);
        timer.start();
        timers.put(name, timer);
        return hasTimer;
    }

    /**
     * 相比上个方法多了个isResetTime参数
     * @param name        timerkey
     * @param leftMs      timer剩余时间
     * @param isResetTime 为true时若已存在同名timer则保留原timer，不重置时间
     */
    public final void addTimer(String name, long leftMs, boolean isResetTime) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (timers.containsKey(name)) {
            // With isResetTime true a running timer under this name is left untouched and leftMs
            // is ignored.
            if (isResetTime) {
                return;
            }
            if (timers.get(name) != null) {
                timers.get(name).cancel();
            }
            timers.remove(name);
        }
        long time = leftMs;
        if (time < 0) {
            time = 0;
        }
        CountDownTimer timer = new CountDownTimer();
        timer.setTime(time, 1000);
        timer.start();
        timers.put(name, timer);
    }

    /**
     * @param name           timerkey
     * @param countDownListener 倒数回调
     * @return timer是否已结束
     */
    public final boolean getLeftTime(String name, CountDownTimer.CountDownListener countDownListener) {
        if (TextUtils.isEmpty(name) || timers.get(name) == null) {
            return false;
        }
        // Reports the current state right away so a newly attached screen need not wait up to a
        // second for the next tick; with a null listener only the finished flag is read.
        if (countDownListener != null) {
            timers.get(name).setOnCountDownListener(countDownListener);
            if (timers.get(name).finished) {
                countDownListener.onFinish();
            } else {
                countDownListener.onTick(timers.get(name).remainingTime);
            }
        }
        return timers.get(name).finished;
    }

    /**
     * @param name timerkey
     * @return 剩余时间
     */
    public final long getLeftTime(String name) {
        if (TextUtils.isEmpty(name) || timers.get(name) == null) {
            return 0;
        }
        return timers.get(name).remainingTime;
    }

    /**
     * @param name timerkey
     */
    public final void removeListener(String name) {
        if (TextUtils.isEmpty(name) || timers.get(name) == null) {
            return;
        }
        timers.get(name).removeListener();
    }

    /**
     * 判断用户是否发生变动
     *
     * @param accountId 当前用户
     */
    public final boolean isUserChanged(String accountId) {
        // currentUser starts null, so the first non-null id returns true; TextUtils.equals treats
        // two nulls as equal, so a null id with no previous user returns false.
        if (TextUtils.equals(accountId, currentUser)) {
            return false;
        } else {
            currentUser = accountId;
            return true;
        }
    }
}
