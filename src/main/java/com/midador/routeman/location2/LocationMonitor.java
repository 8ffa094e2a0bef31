/*
 * Decides from successive location fixes whether the device is moving, and declares it idle when
 * fixes stop arriving. While not moving, a fix that is a positive distance from the previous one
 * and has a good fix switches to moving. While moving, each fix resets a one-second tick counter
 * driven by start(), and enough ticks without a fix mark it idle and stop the timer. The timer
 * thread posts to a Handler, so ticks are handled on the thread that created the monitor.
 */
package com.midador.routeman.location2;

import android.os.Handler;
import android.os.Message;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LocationMonitor {
    private boolean moving = false; // 是否检测到了移动
    private Timer timer; // 计时器
    private TimerTask task; // 定时任务
    private LocationListener2 listener;
    private TencentLocation lastLocation;
    private int ticks = 1; // 计时器计数
    // 停车处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onTick();
            }
        }
    };

    private static LocationMonitor instance;

    private LocationMonitor() {
    }

    public static LocationMonitor getInstance() {
        synchronized (LocationMonitor.class) {
            if (instance == null) {
                instance = new LocationMonitor();
            }
        }

        return instance;
    }

    public void stop() {
        stopTimer();
    }

    public void start() {
        startTimer();
    }

    /**
     * ticks starts at 1 and rises by one per tick, so with no resetting fix in between, the fourth
     * tick after a reset (about four seconds) reports idle.
     */
    private void onTick() {
        // 连续多次计时未收到位置更新，视为停止移动
        if (ticks == 4) {
            moving = false;
            if (listener != null) {
                listener.onIdle(1000 * 60 * 15);
            }

            stopTimer();
            return;
        }

        ticks = ticks + 1;
    }


    /**
     * 收到了速度变化的消息
     * @param speedMps 速度
     */
    public void onSpeed(double speedMps) {
        if (speedMps != 0) {
            return;
        }

        // 停车
        clearLocation();
    }

    private void resetTicks() {
        ticks = 1;
    }

    private void clearLocation() {
        moving = false;
        lastLocation = null;
    }

    private void stopTimer() {
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    private void startTimer() {
        if (timer == null && task == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // The first tick comes after 1000 ms and then every 1000 ms; the guard stops a second
            // start from adding another timer.
            timer.schedule(task, 1000L, 1000L);
        }
    }

    /**
     * 收到了地理位置消息
     */
    public boolean onLocation(TencentLocation location) {
        checkMovement(location);
        return moving;
    }

    /**
     * A zero or non-numeric distance returns before storing the fix, so the old reference stays;
     * while moving with no timer running, fixes are neither counted nor stored.
     */
    private void checkMovement(TencentLocation tencentLocation) {
        if (moving) {
            if (timer == null) {
                return;
            }
            resetTicks();
        } else {
            if (lastLocation != null) {
                double distance = TencentLocationUtils.distanceBetween(lastLocation, tencentLocation);
                if (!(distance > 0)) {
                    return;
                }
                // 确认 GPS 定位质量
                if (hasGoodFix(tencentLocation)) {
                    moving = true;
                    if (listener != null) {
                        listener.onMoving();
                    }
                }
            }
        }

        lastLocation = tencentLocation;
    }

    public boolean hasGoodFix(TencentLocation location) {
        return location.getGPSRssi() != 0 && location.getAccuracy() <= 20;
    }

    public void setListener(LocationListener2 listener) {
        this.listener = listener;
    }

    public interface LocationListener2 {
        void onIdle(long time);

        void onMoving();
    }
}
