/*
 * Plays an XML light program live on a background thread: each frame goes straight to the lights
 * through SendingCodeUtils.controlLight and is held for the time the program gives. startRunThread
 * stops any current run, parses the XML with LightXmlUtil and starts a thread that walks the list.
 * handlerListSendData dispatches by action and recurses into repeat, lamp-group and
 * lamp-group-task blocks; these set the shared group and isGradient fields for their nested steps
 * and restore them afterwards. The volatile threadStop flag, checked between steps, lets
 * stopThread end a run; at the end the fields reset and the view gets onRunFinish.
 */
package com.raldezo.xpdlbc.modular.light;

import com.raldezo.xpdlbc.blueutils.LightsSendingCodeUtils;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.program.LightXmlUtil;
import com.raldezo.xpdlbc.modular.program.NormalBlueDataModel;
import com.raldezo.xpdlbc.modular.program.XmlHandleView;

import java.util.List;

/**
 * 
 * desc: 发送灯光数据工具类,实现灯光动态效果展示
 *
 */
public class SendLightDataUtil {

    /**
     * Receives onRunFinish; it is set by the constructor or setView and cleared by onDestroy, and
     * sendBlueData checks it for null.
     */
    private XmlHandleView view;
    private volatile boolean threadStop = true;
    private Thread mThread;

    private List<NormalBlueDataModel> playList;
    private LightXmlUtil lightXmlUtil;

    /**
     * Group number sent with every frame: 0 outside any lamp_group block, otherwise the times
     * value of the innermost block.
     */
    private int group;//当前组号
    private boolean isGradient;//当前是否为梯度指令

    public SendLightDataUtil() {
        lightXmlUtil = new LightXmlUtil();
    }
    public SendLightDataUtil(XmlHandleView view) {
        this.view = view;
        lightXmlUtil = new LightXmlUtil();
    }

    public void setView(XmlHandleView view) {
        this.view = view;
    }

    public void onDestroy() {
        view = null;
        stopThread();
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        threadStop = true;
        if (mThread != null) {
            // Only wakes a sleep; the flag check ends the loops afterwards. That end is waited for
            // (unless the run stops itself), so a run started next never shares its state.
            mThread.interrupt();
            if (mThread != Thread.currentThread()) {
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重置数据
     */
    private void dataReset() {
        // Runs after every run, including one cut short, so the next run starts with group 0 and
        // no gradient.
        group = 0;
        isGradient = false;
    }

    public boolean isRunning() {
        return threadStop == false;
    }

    /**
     * 开始执行线程
     *
     * @param xmlData
     */
    public void startRunThread(String xmlData) {
        // A run still playing is stopped first, so it neither sends alongside this one nor ends it.
        stopThread();

        playList = lightXmlUtil.handlerXml(xmlData);

        //无需发送相关指令
        if (playList.size() == 0) {
            view.onRunFinish();
            return;
        }
        if (mThread != null) {
            // The earlier run has ended above; only its reference is dropped.
            mThread = null;
        }

        threadStop = false;
        mThread = new Thread(() -> sendBlueData());
        mThread.start();
    }



    /**
     * 发送列表数据
     */
    private void sendBlueData() {
        // Covers a stop that lands after the thread starts but before its first step.
        if (threadStop) {
            return;
        }

        handlerListSendData(playList);

        // The run is marked as ended before the reset and the callback, so isRunning already reads
        // false inside onRunFinish.
        threadStop = true;
        dataReset();

        if (view != null) {
            view.onRunFinish();
        }
    }

    /**
     * 处理播放指令
     *
     * @param list
     */
    private void handlerListSendData(List<NormalBlueDataModel> list) {

        for (NormalBlueDataModel model : list) {
            if (threadStop) {
                break;
            }
            switch (model.action) {
                //控制-等待
                case "control_wait":
                    // parameter1 is in seconds: '1.5' sleeps 1500 ms. The cast truncates, so
                    // '0.0005' waits 0 ms, and text that fails to parse skips the wait.
                    try {
                        Thread.sleep((int) (Float.parseFloat(model.parameter1) * 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //控制-重复多少次
                case "control_repeat":
                    controlRepeat(model);
                    break;
                //灯光-灯组
                case "lamp_group":
                    lampGroup(model);
                    break;
                //灯光-灯组任务
                case "lamp_group_task":
                    lampGroupTask(model);
                    break;

                //灯光-全亮
                case "looks_all_bright":
                    // Shows the full-on frame for one second, then sends the all-off frame, so the
                    // lights do not stay lit after this step.
                    openAllLight();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    closeAllLight();
                    break;

                //灯光-全灭
                case "looks_total_destruction":
                    closeAllLight();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;

                //灯光-灯光组
                case "looks_light_group":
                    looksLightGroup(model);
                    break;
                //扩展-显示
                case "extension_microbit_display":
                    extensionMicrobitDisplay(model);
                    break;
            }
        }
    }

    /**
     * （实时）显示像素
     *
     * @param model
     */
    private void extensionMicrobitDisplay(NormalBlueDataModel model) {
        // Unlike the stored form, parameter2 is used directly as the hold time in milliseconds,
        // with no clamp.
        int parameter2 = 0;
        try {
            parameter2 = (int) Float.parseFloat(model.parameter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parameter2 <= 0) {
            return;
        }

        int[] lightData = new int[12];
        LightUtil.setAllOff(lightData);


        int odd = 2;
        int even = 32;

        //灯组任务
        if (isGradient) {
            odd = 3;
            even = 48;
        }

        // A '1' at index i of the 12-character pattern lights pixel i. Neighbouring pixels share
        // one byte: the even index gives the high nibble (32 or 48) and the odd index the low
        // nibble (2 or 3).
        for (int i = 0; i < 12; i++) {
            if (String.valueOf(model.parameter1.charAt(i)).equals("1")) {
                if (i % 2 == 0) {
                    lightData[i] = even;
                } else {
                    lightData[i] = odd;
                }
            }
        }
        sendLightData(lightData[0] + lightData[1],
                lightData[2] + lightData[3],
                lightData[4] + lightData[5],
                lightData[6] + lightData[7],
                lightData[8] + lightData[9],
                lightData[10] + lightData[11]);

        try {
            // Holds the frame for parameter2 ms, then turns all lights off.
            Thread.sleep(parameter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关掉所有等光
        closeAllLight();
    }
    /**
     * （实时）灯组-五行图案
     *
     * @param model
     */
    private void looksLightGroup(NormalBlueDataModel model) {
        int parameter2 = 0;
        try {
            parameter2 = (int) Float.parseFloat(model.parameter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parameter2 <= 0) {
            return;
        }

        int flag = 0;
        int column = 0;
        int loopCount = 0;

        // '3', '4' and '5' light 4, 3 and 2 cells per step over 3, 4 and 6 steps, each clearing
        // the previous step. '9', '10' and '11' keep earlier cells lit. Any other value sends
        // nothing.
        switch (model.parameter1) {
            case "3":
                column = 4;
                loopCount = 3;
                flag = 0;
                break;
            case "4":
                column = 3;
                loopCount = 4;
                flag = 0;
                break;
            case "5":
                column = 2;
                loopCount = 6;
                flag = 0;
                break;
            case "9":
                column = 4;
                loopCount = 3;
                flag = 1;
                break;
            case "10":
                column = 3;
                loopCount = 4;
                flag = 1;
                break;
            case "11":
                column = 2;
                loopCount = 6;
                flag = 1;
                break;
        }

        if (loopCount == 0) {
            return;
        }

        int[] lightData = new int[12];
        LightUtil.setAllOff(lightData);


        int odd = 2;
        int even = 32;

        //灯组任务
        if (isGradient) {
            odd = 3;
            even = 48;
        }

        // Step i lights column cells starting at i*column. With '5', the steps light cells 0–1,
        // 2–3 and so on up to 10–11, each frame held for parameter2 ms.
        int cell = 0;
        for (int i = 0; i < loopCount; i++) {
            if (threadStop) {
                // A stop returns here, so the closing all-off frame is not sent.
                return;
            }
            if (flag == 0) {
                LightUtil.setAllOff(lightData);
            }
            for (int j = 0; j < column; j++) {
                cell = i * column + j;
                if (cell % 2 == 0) {
                    lightData[cell] = even;
                } else {
                    lightData[cell] = odd;
                }
            }
            sendLightData(lightData[0] + lightData[1],
                    lightData[2] + lightData[3],
                    lightData[4] + lightData[5],
                    lightData[6] + lightData[7],
                    lightData[8] + lightData[9],
                    lightData[10] + lightData[11]);

            try {
                Thread.sleep(parameter2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //关掉所有等光
        closeAllLight();
    }
    /**
     * （实时）控制-重复执行
     *
     * @param model
     */
    private void controlRepeat(NormalBlueDataModel model) {
        // Replays the nested list 'times' times through the same dispatcher; a value of 0 or less
        // sends nothing, and a stop ends it before the next pass.
        for (int i = 0; i < model.times; i++) {
            if (threadStop) {
                return;
            }
            handlerListSendData(model.list);
        }
    }

    /**
     * （实时）灯组
     * 灯组内部用于实时处理
     *
     * @param model
     */
    private void lampGroup(NormalBlueDataModel model) {
        // Gives the nested frames the block's times value as their group number and restores the
        // outer group afterwards; an empty block sends nothing and leaves group unchanged.
        if (model.list.size() > 0) {
            int lastGroup = group;
            group = model.times;
            handlerListSendData(model.list);
            group = lastGroup;
        }
    }

    /**
     * （实时）灯组任务
     * 灯组内部只处理当前行
     *
     * @param model
     */
    private void lampGroupTask(NormalBlueDataModel model) {
        // An empty inner list sends nothing and leaves isGradient as it was.
        if (model.list.size() > 0) {
            // The earlier value comes back afterwards, so an outer lamp_group_task keeps its
            // gradient after an inner one.
            boolean lastGradient = isGradient;
            isGradient = true;
            handlerListSendData(model.list);
            isGradient = lastGradient;
        }
    }

    /**
     * 灯光全灭
     */
    private void closeAllLight() {
        // All six bytes are 1*16+1 = 17 and are sent with the current group.
        sendLightData(1 * 16 + 1,
                1 * 16 + 1,
                1 * 16 + 1,
                1 * 16 + 1,
                1 * 16 + 1,
                1 * 16 + 1);
    }

    /**
     * 灯光全亮
     */
    private void openAllLight() {
        // Uses the pixel commands' nibble levels: 3*16+3 = 51 inside a group task, 2*16+2 = 34
        // otherwise.
        if (isGradient) {
            sendLightData(3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3);
        } else {
            sendLightData(2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2);
        }
    }

    /**
     * 发送灯光数据
     */
    public synchronized void sendLightData(int line1,
                                           int line2,
                                           int line3,
                                           int line4,
                                           int line5,
                                           int line6) {
        // Synchronized on this object together with sendLightDataNew, so frames from outside
        // callers and from the worker reach the senders one at a time. Each frame carries the six
        // bytes and the current group.
        SendingCodeUtils.getInstance().controlLight(line1,
                line2,
                line3,
                line4,
                line5,
                line6,
                group);
    }

    /**
     * 发送灯光数据
     */
    public synchronized void sendLightDataNew(int line1,
                                              int line2,
                                              int line3,
                                              int line4,
                                              int line5,
                                              int line6, int mode) {
        // Like sendLightData, but sends through LightsSendingCodeUtils with an extra mode value
        // after the group.
        LightsSendingCodeUtils.getInstance().controlLight(line1,
                line2,
                line3,
                line4,
                line5,
                line6,
                group, mode);
    }
}
