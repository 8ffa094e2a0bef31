/*
 * Turns incoming map points into timed render commands on a dedicated HandlerThread. addPoint
 * queues points and starts two self-repeating messages. Message 50 takes one point every
 * positionRateMs and reports an absolute (16) or smooth (17) move with a duration and a bearing.
 * Message 51 asks for a camera move (18) every cameraRateMs, a rate that renderPosition derives
 * from speed. Both loops stop re-posting once the queue is empty, and the public methods and both
 * render steps synchronize on the instance, so changes to the queue and to lastPosition don't
 * interleave.
 */
package com.midador.routeman.location2;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.midador.routeman.callback.EventCallback;
import com.quaneren.utils.log.LogUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;
import java.util.Vector;

public class PathMover {
    /**
     * Equality compares exact latitude and longitude only, so renderPosition treats a repeat of
     * the last rendered position as a duplicate whatever its time or bearing.
     */
    public static class PathPoint {
        public float bearing;
        public final LatLng latLng;
        public final long timeMs; // milliseconds

        public PathPoint(LatLng latLng, long timeMs, float speed, float bearing) {
            this.bearing = bearing;
            this.latLng = latLng;
            this.timeMs = timeMs;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            PathPoint another = (PathPoint) obj;

            return latLng.latitude == another.latLng.latitude
                    && latLng.longitude == another.latLng.longitude;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    private String tag = "RouteMan_" + PathMover.class.getSimpleName();
    EventCallback callback;
    private boolean paused = false;
    /**
     * renderPosition overwrites this from the measured speed through intervalFor.
     */
    private long cameraRateMs = 1000L; // 镜头渲染速度，单位：毫秒
    private long positionRateMs = 500L; // 位点渲染速度，单位：毫秒
    /**
     * Null means the next queued point is drawn without interpolation, as op 16.
     */
    private PathPoint lastPosition = null;
    private List<PathPoint> queue = new Vector<>();
    private HandlerThread thread;
    private Handler handler;

    public PathMover(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message does one step and re-posts itself only while points remain, so an
                // empty queue ends that loop until something posts it again.
                switch (msg.what) {
                    case 50:
                        renderPosition();
                        if (queue.size() > 0) {
                            handler.sendEmptyMessageDelayed(50, positionRateMs);
                        }
                        break;
                    case 51:
                        moveCamera();
                        if (queue.size() > 0) {
                            handler.sendEmptyMessageDelayed(51, cameraRateMs);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 启动位点渲染
     */
    public synchronized void startPositionMover(String caller) {
        LogUtil.d(tag, "startPositionMover source = " + caller + " Queue.size = " + queue.size());
        // With nothing queued there is nothing to draw, so only the pause flag is cleared and any
        // pending render is dropped; addPoint restarts the loop later.
        if (queue.size() == 0) {
            paused = false;
            handler.removeMessages(50);
            return;
        }

        if (!handler.hasMessages(50)) {
            handler.sendEmptyMessage(50);
        }
        paused = false;
    }

    /**
     * 暂停位点渲染
     */
    private void pausePositionMover(String caller) {
        LogUtil.d(tag, "__pausePositionMover source = " + caller);
        handler.removeMessages(50);
    }

    /**
     * 暂停位点渲染
     */
    public synchronized void pause(String caller) {
        pausePositionMover(caller);
        paused = true;
    }


    /**
     * 清空地理位置队列
     */
    public synchronized void clearQueue() {
        queue.clear();
        lastPosition = null;
    }

    /**
     * 添加位置点
     */
    public synchronized void addPoint(LatLng latLng, float speed, float bearing) {
        LogUtil.d(tag, "addPath latlng = " + latLng + " speed = " + speed + " PositionMoverPaused = " + paused);

        if (paused) {
            return;
        }

        // Posting only when none is pending keeps a single copy of each loop running, however
        // often points arrive.
        if (!handler.hasMessages(50)) {
            handler.sendEmptyMessage(50);
        }

        if (!handler.hasMessages(51)) {
            handler.sendEmptyMessage(51);
        }

        PathPoint path = new PathPoint(latLng, System.currentTimeMillis(), speed, bearing);
        // A non-positive speed counts as standing still: pending points are discarded, and this
        // point is drawn at once as an absolute move and becomes the reference for the next one.
        if (speed <= 0) {
            queue.clear();
            lastPosition = path;
            callback.onCallback(16, 0, 0, path);
            return;
        }

        queue.add(path);
    }

    public synchronized void stop(String caller) {
        LogUtil.d(tag, "stop source = " + caller);

        pausePositionMover(caller);
        pauseCamera(caller);
        this.callback = null;

        thread.quit();
    }

    public synchronized void setCallback(EventCallback callback) {
        if (this.callback != null)
            return;

        this.callback = callback;
    }

    /**
     * 渲染位点
     */
    private synchronized void renderPosition() {
        if (callback == null) {
            return;
        }
        // 是否有待渲染点
        if (queue.size() == 0) {
            LogUtil.v(tag, "__renderPosition Queue.size = 0");
            return;
        }

        if (lastPosition == null) {
            LogUtil.d(tag, "__renderPosition mLastPosition is NULL");
            lastPosition = queue.get(0);
            queue.remove(0);

            callback.onCallback(16, 0, 0, lastPosition);
        } else {
            // An exact repeat of the last position is dropped without a callback.
            PathPoint currentPosition = queue.get(0);
            if (lastPosition.equals(currentPosition)) {
                queue.remove(0);
                return;
            }

            float[] results = new float[1];
            Location.distanceBetween(lastPosition.latLng.latitude,
                    lastPosition.latLng.longitude,
                    currentPosition.latLng.latitude,
                    currentPosition.latLng.longitude,
                    results);

            double distance = results[0];
            // e.g. points 30 m apart that arrived 2500 ms apart give 12 m/s and a duration of
            // 1000*max(1, 2) = 2000 ms; arrivals in the same millisecond make a nonzero distance
            // an infinite speed, which falls into the absolute-move case.
            long timeSpan = Math.abs(lastPosition.timeMs - currentPosition.timeMs);
            double timeSpan0 = (double)timeSpan/1000.0;
            double metersPerSecond = distance / timeSpan0; // 米 / 秒

            // 计算匀速平滑路径时间
            long requiredTime = 1000L * Math.max(1, (long)timeSpan0);
            long vd = 0L;

            // 方向角
            currentPosition.bearing = (float) computeAngle(lastPosition.latLng.longitude,
                    lastPosition.latLng.latitude,
                    currentPosition.latLng.longitude,
                    currentPosition.latLng.latitude);

            // Speeds above 60 m/s (360/6) jump straight to the point; slower ones are interpolated
            // over requiredTime.
            if (metersPerSecond > 360/6d) {
                callback.onCallback(16, requiredTime, vd, currentPosition);
            } else {
                callback.onCallback(17, requiredTime, vd, currentPosition);
            }

            // 根据速度调整相机渲染间隔
            cameraRateMs = intervalFor(metersPerSecond);
            LogUtil.v(tag, "__renderPosition metersPerSecond = " + metersPerSecond + " intervalInMillis = " + requiredTime + " mCameraRenderRate = " + cameraRateMs + " mPositionRenderRate = " + positionRateMs);
            lastPosition = currentPosition;

            queue.remove(0);
        }
    }

    /**
     * 移动镜头
     */
    private synchronized void moveCamera() {
        if (callback != null)
            callback.onCallback(18,0 , 0, null);
    }

    /**
     * 暂停镜头移动
     */
    private void pauseCamera(String caller) {
        LogUtil.d(tag, "__pauseCameraMover source = " + caller);
        handler.removeMessages(51);
    }

    /**
     * Measures the step's angle from the +Y (latitude) axis as a dot product with (0, 50), whose
     * length is sqrt(2500) = 50: a step of (+1, +1) gives acos(0.707) = 45°. Equal points are
     * dropped earlier, so a zero-length step never reaches the division.
     */
    private static double computeAngle(double originX,
                                  double originY,
                                  double targetX,
                                  double targetY) {
        /*
         * 计算当前方向、目标方向夹角
         *
         */
        double deltaX = targetX - originX;
        double deltaY = targetY - originY;
        double cosineTheta = (0.0d * deltaX + 50.0 * deltaY) / (Math.sqrt(2500) * Math.sqrt(deltaX*deltaX + deltaY*deltaY));
        double deg = Math.acos(cosineTheta);
        double degree = Math.toDegrees(deg);

        degree = normalizeAngle(degree, deltaX, deltaY);

        LogUtil.d("1=====2"
                , "__fixAgainstAxisY deg = "
                        + degree
                        + "originX = " + originX
                        + ", originY = " + originY
                        + ", targetX = " + targetX
                        + ", targetY = " +  targetY);
        return degree;
    }

    /**
     * acos yields only 0–180°, so steps with negative X and nonzero Y are mirrored to 360 − deg,
     * giving a clockwise angle: (-1, +1) becomes 315°. Other cases pass through.
     */
    private static double normalizeAngle(double deg, double deltaX, double deltaY) {
        if (deltaX > 0.0d && deltaY > 0.0d) {
            return deg;
        } else if (deltaX > 0.0d && deltaY < 0.0d) {
            return deg;
        } else if (deltaX < 0.0d && deltaY > 0.0d) {
            return 360.0 - deg;
        } else if (deltaX < 0.0d && deltaY < 0.0d) {
            return 360.0 - deg;
        }

        return deg;
    }

    /**
     * Faster movement shortens the camera interval: below 120 m/s gives 150 ms, below 200 gives
     * 100 ms, and anything else 50 ms.
     */
    private long intervalFor(double metersPerSecond) {
        if (metersPerSecond < 120.0) {
            return 150L;
        } else if (metersPerSecond < 200.0) {
            return 100L;
        }

        return 50L;
    }

    /**
     * Names the op codes passed to onCallback; any other code yields "unknow " plus the number.
     */
    public static String describeOp(int op) {
        switch (op) {
            case 16:
                return "ABSOLUTE_MOVE";
            case 17:
                return "SMOOTH_MOVE";
            case 18:
                return "VIEW_MOVE";
            default:
                return "unknow " + op;
        }
    }
}
