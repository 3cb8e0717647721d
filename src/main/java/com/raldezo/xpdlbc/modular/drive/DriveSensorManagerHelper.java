/*
 * Turns orientation-sensor tilt into discrete drive commands for a listener. The constructor looks
 * up the orientation sensor; start and stop register and unregister this object. onSensorChanged
 * sorts each reading into one of nine actions: stop, four straight moves and four diagonals. Each
 * action has a counter, and an action is reported only when its counter reaches 1; reporting it
 * zeroes the other counters, so the listener hears one command per change of direction rather than
 * one per reading. A listener must be set before start, because readings call it directly.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DriveSensorManagerHelper implements SensorEventListener {
    /**
     * Action codes handed to GyroscopeViewAction.moveAction, one per direction.
     */
    public static final int GYROSCOPEVIEW_STOP = 300;//停止
    public static final int GYROSCOPEVIEW_FORWARD = 301;//向前
    public static final int GYROSCOPEVIEW_BACK = 302;//向后
    public static final int GYROSCOPEVIEW_LEFT = 303;//向左
    public static final int GYROSCOPEVIEW_RIGHT = 304;//向右
    public static final int GYROSCOPEVIEW_FORWARD_LEFT = 305;
    public static final int GYROSCOPEVIEW_FORWARD_RIGHT = 306;
    public static final int GYROSCOPEVIEW_BACK_LEFT = 307;
    public static final int GYROSCOPEVIEW_BACK_RIGHT = 308;
    /**
     * Dead band in degrees. Tilts within plus or minus 10 on both axes mean stop, and a tilt must
     * pass 10 to count as a move or as the side part of a diagonal.
     */
    private static final int DEFAULT_STEEP = 10;
    /**
     * Per-action counters. A counter at 0 lets that action fire on its next reading; firing leaves
     * its own counter above 0 and zeroes all the others.
     */
    private int isOneSTOP = 0;
    private int isOneFORWARD = 0;
    private int isOneBACK = 0;
    private int isOneLEFT = 0;
    private int isOneRIGHT = 0;
    private int isOneBackRight = 0;
    private int isOneBackLeft = 0;
    private int isOneForwardRight = 0;
    private int isOneForwardLeft = 0;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private DriveSensorManagerHelper.GyroscopeViewAction mGyroscopeListener;



    /**
     * Receives an action code and a magnitude. Back, forward, back diagonals, left and right pass
     * pitch, forward diagonals pass roll, and stop passes 10.
     */
    public interface  GyroscopeViewAction {
        void moveAction(int action,int steep);
    }

    public DriveSensorManagerHelper(Context context) {
        //获取传感器服务
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // When the service is unavailable, mSensor stays null.
        if (mSensorManager != null)
            //获取方向传感器
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * Readings keep arriving at SENSOR_DELAY_NORMAL until stop unregisters this listener, so each
     * start should be paired with a stop.
     */
    public void start() {
        //给方向传感器注册监听器
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    public void setmGyroscopeListener(DriveSensorManagerHelper.GyroscopeViewAction mGyroscopeListener) {
        this.mGyroscopeListener = mGyroscopeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //如果传感器的类型是方向传感器
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            //第一个方向角
            float orientation = event.values[0];
            //第二个方向角
            int roll = (int) event.values[1];
            //第三个方向角
            int pitch = (int) event.values[2];
            //根据两个角度来判断移动方向，超出范围则忽略
            if (roll > 100 | roll < -100 | pitch > 100 | pitch < -100) {
                // A reading beyond plus or minus 100 on either axis is dropped without touching
                // any counter, so the last reported command stays in effect.
                return;
            }
            // Back-dominant tilt: pitch above 10 and larger than the magnitude of roll. Inside it,
            // roll above 10 picks back-left, roll below -10 picks back-right, and otherwise
            // straight back. For example, pitch 30 with roll 15 reports BACK_LEFT with 30.
            if (pitch > DEFAULT_STEEP && pitch > Math.abs(roll)) { //向后走
                if (roll > DEFAULT_STEEP) {  //向左走
                    isOneBackLeft++;
                    // Fires only on the first reading in this direction. Later readings keep
                    // counting without reporting until another direction zeroes this counter.
                    if (isOneBackLeft == 1){
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_BACK_LEFT, pitch);
                        isOneBACK = 0;
                        isOneRIGHT = 0;
                        isOneSTOP = 0;
                        isOneLEFT = 0;
                        isOneFORWARD = 0;
                        isOneBackRight = 0;
                        isOneForwardLeft = 0;
                        isOneForwardRight = 0;
                    }
                } else if ((roll + DEFAULT_STEEP) < 0) { //向右走
                    isOneBackRight++;
                    if (isOneBackRight == 1) {
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_BACK_RIGHT, pitch);
                        isOneBACK = 0;
                        isOneRIGHT = 0;
                        isOneSTOP = 0;
                        isOneLEFT = 0;
                        isOneFORWARD = 0;
                        isOneBackLeft = 0;
                        isOneForwardLeft = 0;
                        isOneForwardRight = 0;
                    }
                } else {
                    isOneBACK++;
                    if (isOneBACK == 1) {  //向后走
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_BACK, pitch);
                        isOneSTOP = 0;
                        isOneRIGHT = 0;
                        isOneLEFT = 0;
                        isOneFORWARD = 0;
                        isOneBackLeft = 0;
                        isOneBackRight = 0;
                        isOneForwardLeft = 0;
                        isOneForwardRight = 0;
                    }

                }
            } else if (pitch < -DEFAULT_STEEP && Math.abs(pitch) > Math.abs(roll)) { //向前走
                if ((roll + DEFAULT_STEEP) < 0) {
                    isOneForwardRight++;
                    if (isOneForwardRight == 1) {
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_FORWARD_RIGHT, roll);
                        isOneBACK = 0;
                        isOneRIGHT = 0;
                        isOneSTOP = 0;
                        isOneLEFT = 0;
                        isOneFORWARD = 0;
                        isOneBackLeft = 0;
                        isOneBackRight = 0;
                        isOneForwardLeft = 0;
                    }
                } else if (roll > DEFAULT_STEEP) {
                    isOneForwardLeft++;
                    if (isOneForwardLeft == 1) {
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_FORWARD_LEFT, roll);
                        isOneBACK = 0;
                        isOneRIGHT = 0;
                        isOneSTOP = 0;
                        isOneLEFT = 0;
                        isOneFORWARD = 0;
                        isOneBackLeft = 0;
                        isOneBackRight = 0;
                        isOneForwardRight = 0;
                    }
                } else {
                    isOneFORWARD++;
                    if (isOneFORWARD == 1) {  //向前走
                        mGyroscopeListener.moveAction(GYROSCOPEVIEW_FORWARD, pitch);
                        isOneSTOP = 0;
                        isOneRIGHT = 0;
                        isOneLEFT = 0;
                        isOneBACK = 0;
                        isOneBackLeft = 0;
                        isOneBackRight = 0;
                        isOneForwardLeft = 0;
                        isOneForwardRight = 0;
                    }

                }
            }
            // Roll-dominant tilt. These conditions exclude the pitch-dominant ones above, so at
            // most one action fires per reading. When pitch and roll have equal magnitude above
            // 10, such as 20 and 20, no branch reports anything.
            if (roll > DEFAULT_STEEP && roll > Math.abs(pitch)) { //向左走
                isOneLEFT++;
                if (isOneLEFT == 1) {
                    mGyroscopeListener.moveAction(GYROSCOPEVIEW_LEFT, pitch);
                    isOneSTOP = 0;
                    isOneRIGHT = 0;
                    isOneBACK = 0;
                    isOneFORWARD = 0;
                    isOneBackLeft = 0;
                    isOneBackRight = 0;
                    isOneForwardLeft = 0;
                    isOneForwardRight = 0;
                }
            } else if ((roll < -DEFAULT_STEEP && Math.abs(roll) > Math.abs(pitch))) { //向右走
                isOneRIGHT++;
                if (isOneRIGHT == 1){
                    mGyroscopeListener.moveAction(GYROSCOPEVIEW_RIGHT, pitch);
                    isOneSTOP = 0;
                    isOneLEFT = 0;
                    isOneBACK = 0;
                    isOneFORWARD = 0;
                    isOneBackLeft = 0;
                    isOneBackRight = 0;
                    isOneForwardLeft = 0;
                    isOneForwardRight = 0;
                }
            }
            // Both axes lie inside the dead band. The int casts truncate toward zero, so a reading
            // of 10.9 counts as 10 and still means stop.
            if (pitch >= -DEFAULT_STEEP && pitch <= DEFAULT_STEEP && roll >= -DEFAULT_STEEP && roll <= DEFAULT_STEEP) {
                isOneSTOP++;
                if (isOneSTOP == 1){
                    mGyroscopeListener.moveAction(GYROSCOPEVIEW_STOP, DEFAULT_STEEP);
                    isOneLEFT = 0;
                    isOneRIGHT = 0;
                    isOneBACK = 0;
                    isOneFORWARD = 0;
                    isOneBackLeft = 0;
                    isOneBackRight = 0;
                    isOneForwardLeft = 0;
                    isOneForwardRight = 0;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
