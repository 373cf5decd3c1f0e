/*
 * Detects shaking from the accelerometer: the constructor registers a listener at game rate, and
 * each reading is compared with the previous one to estimate a movement speed. When that speed
 * reaches the threshold, the registered OnShakeEventListener is told once and the instance pauses
 * itself. Callers must call setPause(false) to receive the next shake, and close() to unregister,
 * since listening starts as soon as the object is built.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GSensorUtil {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private  static final int UPTATE_INTERVAL_TIME = 70;
    private static final int SPEED_SHRESHOLD = 3000;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastUpdateTime;
    private double mSpeed;
    private boolean boolPause;

    private SensorEventListener sensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            // mLastUpdateTime starts at 0, so the first reading always passes this throttle and
            // its huge interval makes its speed close to zero; later readings less than 70 ms
            // apart are dropped.
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            if (timeInterval < UPTATE_INTERVAL_TIME) {
                return;
            }
            mLastUpdateTime = currentUpdateTime;
            // 獲得x,y,z坐标
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 獲得x,y,z的变化值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // Speed is the length of the change vector per millisecond scaled by 10000: a change
            // of 21 units over 70 ms gives 21 / 70 * 10000 = 3000, just enough to trigger.
            mSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ)
                    / timeInterval * 10000;
            // 達到速度阀值，发出提示
            if (mSpeed >= SPEED_SHRESHOLD) {
                if(eventListener!=null && !boolPause) {
                    // Pausing before the callback means later readings are ignored until
                    // setPause(false); with no listener set, nothing pauses.
                    boolPause = true;
                    eventListener.onShake();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public GSensorUtil(Context context)  {
        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // 获得重力传感器
        mSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册
        mSensorManager.registerListener(sensorListener, mSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setPause(boolean pause) {
        boolPause = pause;
    }

    public boolean isPause() {
        return boolPause;
    }

    private OnShakeEventListener eventListener;

    public void setOnShakeEventListener(OnShakeEventListener listener) {
        eventListener = listener;
    }

    public void close() {
        mSensorManager.unregisterListener(sensorListener);
    }

    public interface OnShakeEventListener {
        void onShake();
    }

}
