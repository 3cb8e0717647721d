/*
 * Interprets a tree of NormalBlueDataModel blocks on a background thread and turns them into motor
 * commands sent through SendingCodeUtils. startRunThread stores the list and starts a thread
 * running sendBlueData, which walks the blocks recursively through handlerListSendData. Control
 * blocks become loops, branches and waits, and motion blocks become timed speed commands. When the
 * walk ends, sendBlueData may keep re-handling the XML while the ultrasonic reading changes, then
 * resets the shared state and reports to the view. The volatile threadStop flag, set by stopData
 * and onDestroy, is checked at every block and loop step and is how a run ends early. The fields
 * mode, groupId, upSpeed, backSpeed and functional_mode are shared state that earlier blocks set
 * for every later command.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramSendDataUtils {

    private AnalysisXmlUtils xmlUtils;
    private XmlHandleView view;
    private Thread mThread;
    /**
     * mode 0 sends through controlSingel and mode 1 through controlGroup, and any other value
     * sends nothing; functional_mode rides along with every command and is set by
     * sensorMonitoring.
     */
    private int mode, functional_mode;
    private int groupId;
    /**
     * These defaults equal the motion_Velocity_value formula at parameter 10: 128 + 117 = 245 and
     * 128 - 118 = 10.
     */
    private int upSpeed = 245, backSpeed = 10;//前进后退动机速度

    private List<NormalBlueDataModel> playList = new ArrayList<>();
    private PlaySoundUtils soundUtils;
    /**
     * Last ultrasonic reading seen by this class; waitUltUntilRestart compares it with
     * SendBluetoothManager's current value to detect a change.
     */
    private int ultrasonic = 0;
    private SensorManager sensorManager;
    private boolean sensorOpen = false;
    /**
     * Latest accelerometer array, written by the listener and read by condition blocks; it stays
     * null until the first event arrives.
     */
    private float[] values;
    /**
     * When true, sendBlueData registers the accelerometer listener before running the blocks.
     */
    boolean haveSensor = false;
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                values = event.values;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    ProgramSendDataUtils(Context context, XmlHandleView view, AnalysisXmlUtils xmlUtils) {
        this.view = view;
        this.xmlUtils = xmlUtils;
        soundUtils = new PlaySoundUtils(context, this);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The sensorOpen flag prevents registering the same listener twice, and unRegisterSen clears
     * it so a later run can register again.
     */
    void initSensor() {
        if (sensorOpen)
            return;
        sensorOpen = true;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unRegisterSen() {
        if (sensorOpen) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(listener);
            }
            sensorOpen = false;
        }
    }

    /**
     * Clearing view first means checkFinish will no longer call onRunFinish, even when the stopped
     * thread reaches its own finish step.
     */
    void onDestroy() {
        this.view = null;
        unRegisterSen();
        stopData();
        SendBluetoothManager.getInstance().stopDataScan();
    }

    /**
     * Besides returning the reading, this overwrites the cached ultrasonic field, so calling it
     * moves the baseline that waitUltUntilRestart compares against.
     */
    int getUltrasonic() {
        ultrasonic = SendBluetoothManager.getInstance().ultrasonicLenth;
        return ultrasonic;
    }

    /**
     * True whenever no run is active, and the initial value is true, so isRunning starts false.
     */
    private volatile boolean threadStop = true;

    /**
     * An empty list finishes immediately on the caller's thread. Otherwise a previous run is
     * stopped and waited for, so it neither runs beside this one nor ends it when it finishes;
     * a run started from the old thread's own finish callback needs no wait.
     */
    void startRunThread(List<NormalBlueDataModel> list) {
        this.playList = list;
        if (list.size() == 0) {
            view.onRunFinish();
            return;
        }
        Runnable runnable = this::sendBlueData;
        Thread old = mThread;
        // Joining the current thread would wait on itself forever, so a call made from the old
        // thread's finish callback skips the stop-and-join step.
        if (old != null && old != Thread.currentThread()) {
            threadStop = true;
            old.interrupt();
            try {
                old.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The flag is cleared only after the old thread has exited; clearing it earlier would let
        // the old thread's loops see false and keep sending.
        threadStop = false;
        mThread = new Thread(runnable);
        mThread.start();
    }


    /**
     * Runs the list synchronously on the caller's thread and leaves threadStop unchanged, so while
     * no run is active the block loop breaks at once and only the trailing stop command is sent.
     */
    void runListInUlt(List<NormalBlueDataModel> list) {
        if (list.size() == 0)
            return;
        this.playList = list;
        handlerListSendData(this.playList);
    }

    private void sendBlueData() {
        if (threadStop)
            return;
        if (haveSensor)
            initSensor();
        try {
            // Waits 300 ms before the first command; an interrupt from stopData cuts this short,
            // and the block loop then exits on threadStop.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        handlerListSendData(this.playList);
        // functional_mode is non-zero only after sensorMonitoring has run during this program;
        // stopData zeroes it so this wait is skipped.
        if (functional_mode > 0)
            waitUltUntilRestart();

        // Set before checkFinish because checkFinish reports completion only while threadStop is
        // true.
        threadStop = true;

        dataReset();
        SendBluetoothManager.getInstance().stopDataScan();
        unRegisterSen();
        checkFinish();
        // A run started from the finish callback keeps its own reference.
        if (mThread == Thread.currentThread())
            mThread = null;
    }

    /**
     * Completion is reported only when the view still exists, no run is active and no sound is
     * playing.
     */
    void checkFinish() {
        if (view != null && threadStop && !soundUtils.isPlaying) {
            view.onRunFinish();
        }
    }

    /**
     * Polls up to 1000 times. An unchanged reading sleeps 1 s per pass, capping the wait at about
     * 1000 s, while a changed reading re-handles the XML immediately and polls again without
     * sleeping.
     */
    private void waitUltUntilRestart() {
        for (int i = 0; i < 1000; i++) {
            LogUtil.Log("==" + threadStop);
            LogUtil.Log("==ultrasonic" + ultrasonic);
            LogUtil.Log("==ultrasonicLenth" + SendBluetoothManager.getInstance().ultrasonicLenth);
            if (threadStop) {
                return;
            }
            if (ultrasonic != SendBluetoothManager.getInstance().ultrasonicLenth) {
                ultrasonic = SendBluetoothManager.getInstance().ultrasonicLenth;
                xmlUtils.reHandlerXml();
            } else {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restores every piece of run state that the blocks can change, so the next run starts in
     * single mode at the default speeds.
     */
    private void dataReset() {
        mode = 0;
        functional_mode = 0;
        groupId = 0;
        upSpeed = 245;
        backSpeed = 10;
        ultrasonic = 0;
    }

    /**
     * 停止执行
     */
    void stopData() {
        if (soundUtils != null)
            soundUtils.relaseMedia();
        // Zeroing functional_mode stops sendBlueData from entering the ultrasonic wait, and the
        // interrupt wakes any sleeping block so it can reach a threadStop check.
        functional_mode = 0;
        threadStop = true;
        if (mThread != null)
            mThread.interrupt();
    }

    /**
     * Sends 128 on all five ports, addressed the same way as sendElecData with the current mode,
     * groupId and functional_mode.
     */
    private void sendStopData() {
        switch (mode) {
            case 0:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, functional_mode);
                break;
            case 1:
                SendingCodeUtils.getInstance().controlGroup(128, 128, 128, 128, 128,
                        groupId, functional_mode);
                break;
        }
    }

    /**
     * 处理当前
     *
     * @param list list
     */
    private void handlerListSendData(List<NormalBlueDataModel> list) {
        // Nested blocks call back into this method, so every nested list also ends with its own
        // sendStopData command.
        for (NormalBlueDataModel model : list) {
            if (threadStop)
                break;
            switch (model.action) {
                case "control_repeat":
                    repeatSendData(model);
                    break;
                case "control_forever":
                    foreverSendData(model);
                    break;
                case "control_if":
                    controlIfSendData(model);
                    break;
                case "control_if_else":
                    controlIfElseSenData(model);
                    break;
                case "control_wait_until":
                    controlWaitUntilSenData(model);
                    break;
                case "control_repeat_until":
                    controlRepeatUntilSenData(model);
                    break;
                case "control_synchronization":
                    controlSynchronizationSendData(model);
                    break;
                case "control_group_task":
                    controlGroupTaskSendData(model);
                    break;
                case "motion_port":
                    motionPortSendData(model);
                    break;
                default:
                    normalSendData(model);
                    break;
            }
        }
        sendStopData();
    }

    /**
     * 执行同步电机
     *
     * @param model model
     */
    private void controlSynchronizationSendData(NormalBlueDataModel model) {
        // Each port's delay and angle are read as whole seconds, and one command is sent per
        // second up to the latest end. Example: port A with delay 1 and angle 2 gives endA 3, and
        // port B with delay 0 and angle 1 gives endB 1, so maxEnd is 3. At i=0 B starts, at i=1 A
        // starts and B ends, at i=2 only A runs, and at i=3 A ends.
        if (model.list.size() > 0) {
            int delayA = 0, delayB = 0, delayC = 0, delayD = 0, endA = 0, endB = 0, endC = 0, endD = 0;
            String parmA = "", parmB = "", parmC = "", parmD = "";
            int index = 0;
            // 所有端口中最晚的结束时间
            int maxEnd = 0;
            for (NormalBlueDataModel mix : model.list) {
                if (threadStop)
                    return;
                if (mix.action.equals("motion_port")) {
                    try {
                        switch (mix.actionType) {
                            case "motion_porta":
                                index = 0;
                                break;
                            case "motion_portb":
                                index = 1;
                                break;
                            case "motion_portc":
                                index = 2;
                                break;
                            case "motion_portd":
                                index = 3;
                                break;
                            default:
                                index = -1;
                                break;
                        }
                        switch (index) {
                            case 0:
                                parmA = mix.parameter1;
                                delayA = (int) Float.parseFloat(mix.delay);
                                endA = (int) Float.parseFloat(mix.angle) + delayA;
                                if (maxEnd < endA) {
                                    maxEnd = endA;
                                    endA = maxEnd;
                                }
                                break;
                            case 1:
                                parmB = mix.parameter1;
                                delayB = (int) Float.parseFloat(mix.delay);
                                endB = (int) Float.parseFloat(mix.angle) + delayB;
                                if (maxEnd < endB) {
                                    maxEnd = endB;
                                    endB = maxEnd;
                                }
                                break;
                            case 2:
                                parmC = mix.parameter1;
                                delayC = (int) Float.parseFloat(mix.delay);
                                endC = (int) Float.parseFloat(mix.angle) + delayC;
                                if (maxEnd < endC) {
                                    maxEnd = endC;
                                    endC = maxEnd;
                                }
                                break;
                            case 3:
                                parmD = mix.parameter1;
                                delayD = (int) Float.parseFloat(mix.delay);
                                endD = (int) Float.parseFloat(mix.angle) + delayD;
                                if (maxEnd < endD) {
                                    maxEnd = endD;
                                    endD = maxEnd;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            int dataA = 128, dataB = 128, dataC = 128, dataD = 128;
            // Ports absent from the block keep delay 0 and end 0. At i=0 the end check runs after
            // the start check, so such ports stay at 128.
            for (int i = 0; i < maxEnd + 1; i++) {
                if (threadStop)
                    return;
                try {
                    if (delayA == i) {
                        dataA = getSpeedByParm(parmA);
                    }
                    if (delayB == i) {
                        dataB = getSpeedByParm(parmB);
                    }
                    if (delayC == i) {
                        dataC = getSpeedByParm(parmC);
                    }
                    if (delayD == i) {
                        dataD = getSpeedByParm(parmD);
                    }
                    if (endA == i) {
                        dataA = 128;
                    }
                    if (endB == i) {
                        dataB = 128;
                    }
                    if (endC == i) {
                        dataC = 128;
                    }
                    if (endD == i) {
                        dataD = 128;
                    }
                    sendElecData(dataA, dataB, dataC, dataD, 128);
                    // No sleep follows the final step, so the block takes maxEnd seconds in total.
                    if (i < maxEnd)
                        Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }
    }

    /**
     * Parameter "1" selects the forward speed, and any other value selects the backward speed.
     */
    private int getSpeedByParm(String parm) {
        if (parm.equals("1")) {
            return upSpeed;
        } else {
            return backSpeed;
        }
    }

    /**
     * 执行编组任务
     *
     * @param model model
     */
    private void controlGroupTaskSendData(NormalBlueDataModel model) {
        if (model.list.size() > 0) {
            // Group mode is scoped to the nested list. The previous mode and groupId are restored
            // afterward.
            int modeTemp = mode, groupTemp = groupId;
            mode = 1;
            // Every motor command inside the nested list uses this groupId through controlGroup.
            groupId = ProgramGetValueUtils.getValueByGroupTask(model.parameter1);
            handlerListSendData(model.list);
            mode = modeTemp;
            groupId = groupTemp;
        }
    }

    /**
     * 执行循环
     *
     * @param model model
     */
    private void repeatSendData(NormalBlueDataModel model) {
        // A times value of zero or less runs the body no times.
        for (int i = 0; i < model.times; i++) {
            if (threadStop)
                break;
            handlerListSendData(model.list);
        }
    }

    /**
     * 执行不停循环（最多50次）
     *
     * @param model model
     */
    private void foreverSendData(NormalBlueDataModel model) {
        // The forever block runs its body at most 50 passes and then moves on to the next block.
        for (int i = 0; i < 50; i++) {
            if (threadStop)
                break;
            handlerListSendData(model.list);
        }
    }

    /**
     * 执行判断语句
     *
     * @param model model
     */
    private void controlIfSendData(NormalBlueDataModel model) {
        if (ProgramGetValueUtils.isTheNeedSensType(model.sensEvent, values))
            handlerListSendData(model.list);
    }


    /**
     * 执行if else模型
     *
     * @param model model
     */
    private void controlIfElseSenData(NormalBlueDataModel model) {
        // Each branch runs only when its list is non-null and non-empty.
        if (ProgramGetValueUtils.isTheNeedSensType(model.sensEvent, values)) {
            if (model.list1 != null && model.list1.size() > 0)
                handlerListSendData(model.list1);
        } else {
            if (model.list2 != null && model.list2.size() > 0)
                handlerListSendData(model.list2);
        }
    }

    /**
     * 执行等待
     *
     * @param model model
     */
    private void controlWaitUntilSenData(NormalBlueDataModel model) {
        // Checks the condition up to 100 times with a 1 s sleep after each failed check, so it
        // gives up after about 100 s and continues with the next block. A waitType other than 0 or
        // 1 only sleeps.
        for (int i = 0; i < 100; i++) {
            if (threadStop)
                return;
            if (model.waitType == 0) {
                if (ProgramGetValueUtils.isTheNeedSensType(model.sensEvent, values)) {
                    LogUtil.Log("手机传感器事件正确");
                    return;
                }
            } else if (model.waitType == 1) {
                if (ProgramGetValueUtils.judgeByUltrasonic(model.parameter1, model.parameter2, getUltrasonic())) {
                    LogUtil.Log("超声波传感器事件正确");
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行直到满足条件跳出循环
     *
     * @param model model
     */
    private void controlRepeatUntilSenData(NormalBlueDataModel model) {
        if (model.list == null)
            return;
        // The condition is tested before each pass, so a condition already true runs the body zero
        // times; there is no sleep between passes, and the loop ends after 1000 passes.
        for (int i = 0; i < 1000; i++) {
            if (threadStop)
                return;
            if (model.waitType == 0) {
                if (ProgramGetValueUtils.isTheNeedSensType(model.sensEvent, values)) {
                    return;
                }
            } else if (model.waitType == 1) {
                if (ProgramGetValueUtils.judgeByUltrasonic(model.parameter1, model.parameter2, getUltrasonic())) {
                    LogUtil.Log("超声波传感器事件正确");
                    return;
                }
            }
            handlerListSendData(model.list);
        }
    }

    /**
     * 执行没有分支的管理
     *
     * @param model model
     */
    private void normalSendData(NormalBlueDataModel model) {
        if (threadStop)
            return;
        switch (model.action) {
            case "event_whenbackdropswitchesto":
                // Switches all later blocks to group mode, and nothing restores single mode until
                // dataReset.
                mode = 1;
                groupId = ProgramGetValueUtils.getStartGroupValue(model.parameter1);
                break;
            case "control_wait":
                try {
                    // Seconds become milliseconds, so "0.5" sleeps 500 ms; an unparsable value
                    // skips the wait.
                    Thread.sleep((int) (Float.parseFloat(model.parameter1) * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "motion_Velocity_value":
                try {
                    //计算前进和后退速度
                    float speed = Float.parseFloat(model.parameter1) / 10.0f;
                    upSpeed = 128 + (int) (speed * 117);
                    backSpeed = 128 - (int) (speed * 118);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "sound_car":
            case "sound_play":
            case "sound_playuntildone":
                // Starts playback with duration 0 and pauses a fixed second, whatever the clip's
                // length.
                soundUtils.playMusic(model.parameter1, 0);
                try {
                    Thread.sleep(1000);     // 停留一秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "sound_cleare":
                if (soundUtils != null)
                    soundUtils.onDestroy();
                break;
            case "extension_music_play_note":
                try {
                    //播放时长转换成时间
                    int duration = (int) (Float.parseFloat(model.parameter2) * 1000);
                    soundUtils.playMusic(model.parameter1, duration);
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 执行带角度的模型
     *
     * @param model model
     */
    private void motionPortSendData(NormalBlueDataModel model) {
        // Each port waits delay seconds, drives its one port at upSpeed or backSpeed for angle
        // seconds, then sends 128 to all ports. Example: delay "0.5" and angle "2" wait 500 ms and
        // run for 2 s.
        if (threadStop)
            return;
        switch (model.actionType) {
            case "sound_cleare":
                if (soundUtils != null)
                    soundUtils.onDestroy();
                break;
            case "motion_porta":
                try {
                    float angle = Float.parseFloat(model.angle);
                    int dt = (int) (Float.parseFloat(model.delay) * 1000);
                    Thread.sleep(dt);
                    // Checked after the delay so that a stop requested during the delay sends no
                    // drive command.
                    if (threadStop)
                        return;
                    if (model.parameter1.equals("1")) {
                        sendElecData(upSpeed, 128, 128, 128, 128);
                    } else {
                        sendElecData(backSpeed, 128, 128, 128, 128);
                    }
                    Thread.sleep((int) (angle * 1000));
                    sendElecData(128, 128, 128, 128, 128);
                } catch (Exception e) {
                    // An interrupt during the run sleep skips the 128 command above, but the
                    // enclosing handlerListSendData still sends its stop command afterward.
                    e.printStackTrace();
                }
                break;
            case "motion_portb":
                try {
                    float angle = Float.parseFloat(model.angle);
                    int dt = (int) (Float.parseFloat(model.delay) * 1000);
                    Thread.sleep(dt);
                    if (threadStop)
                        return;
                    if (model.parameter1.equals("1")) {
                        sendElecData(128, upSpeed, 128, 128, 128);
                    } else {
                        sendElecData(128, backSpeed, 128, 128, 128);
                    }
                    Thread.sleep((int) (angle * 1000));
                    sendElecData(128, 128, 128, 128, 128);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "motion_portc":
                try {
                    float angle = Float.parseFloat(model.angle);
                    int dt = (int) (Float.parseFloat(model.delay) * 1000);
                    Thread.sleep(dt);
                    if (threadStop)
                        return;
                    if (model.parameter1.equals("1")) {
                        sendElecData(128, 128, upSpeed, 128, 128);
                    } else {
                        sendElecData(128, 128, backSpeed, 128, 128);
                    }
                    Thread.sleep((int) (angle * 1000));
                    sendElecData(128, 128, 128, 128, 128);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "motion_portd":
                try {
                    float angle = Float.parseFloat(model.angle);
                    int dt = (int) (Float.parseFloat(model.delay) * 1000);
                    Thread.sleep(dt);
                    if (threadStop)
                        return;
                    if (model.parameter1.equals("1")) {
                        sendElecData(128, 128, 128, upSpeed, 128);
                    } else {
                        sendElecData(128, 128, 128, backSpeed, 128);
                    }
                    Thread.sleep((int) (angle * 1000));
                    sendElecData(128, 128, 128, 128, 128);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 传感器监测
     *
     * @param model model
     */
    void sensorMonitoring(NormalBlueDataModel model) {
        // Starts the data scan and sets the functional mode bit: 0x01 for Ultrasonic, 0x04 for
        // Routing and 0x08 for Follow. Any other parameter leaves functional_mode unchanged. It
        // then sends 128 on all ports so the mode reaches the device.
        SendBluetoothManager.getInstance().startGetDataScan();
        switch (model.parameter1) {
            case "Ultrasonic":
                functional_mode = 0x01;
                break;
            case "Routing":
                functional_mode = 0x04;
                break;
            case "Follow":
                functional_mode = 0x08;
                break;
        }
        sendElecData(128, 128, 128, 128, 128);
    }

    /**
     * Port arguments are passed on in the order C, D, A, B, E, so the first two slots of
     * SendingCodeUtils receive ports C and D.
     */
    private void sendElecData(int motA, int motB, int motC, int motD, int motE) {
        switch (mode) {
            case 0:
                SendingCodeUtils.getInstance().controlSingel(motC, motD, motA, motB, motE, functional_mode);
                break;
            case 1:
                SendingCodeUtils.getInstance().controlGroup(motC, motD, motA, motB, motE, groupId, functional_mode);
                break;
        }
    }

    /**
     * A run counts as active while its thread runs or while a sound still plays after the thread
     * has finished.
     */
    boolean isRunning() {
        return !threadStop || soundUtils.isPlaying;
    }
}
