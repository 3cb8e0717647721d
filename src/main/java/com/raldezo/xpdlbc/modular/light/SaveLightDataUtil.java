/*
 * Turns XML light-program text into a numbered series of light records and stores them on a
 * background thread, one record per call to SendingCodeUtils.saveLightData. startSave stops any
 * save still running, parses the XML through LightXmlUtil and starts a thread that walks the
 * parsed list. handlerListSendData dispatches each model by its action and recurses into repeat
 * and group-task blocks. Each stored record carries the page counter, which sendLightData raises
 * by one, and the form given to startSave. The volatile threadStop flag is checked between steps
 * so a walk can end early; when it ends, the counters reset and the listener gets onSaveFinish.
 */
package com.raldezo.xpdlbc.modular.light;

import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.modular.program.LightXmlUtil;
import com.raldezo.xpdlbc.modular.program.NormalBlueDataModel;

import java.util.List;

/**
 * desc: 保存灯光数据工具类
 */
public class SaveLightDataUtil {

    /**
     * Told when a save ends; onDestroy clears it, and the worker checks it for null before
     * calling.
     */
    private OnSaveLightListenner listenner;
    /**
     * True whenever no walk is in progress: startSave sets it false just before starting the
     * thread, and stopThread or the end of sendBlueData set it true again. It is volatile so the
     * worker sees a stop made from another thread.
     */
    private volatile boolean threadStop = true;
    private Thread mThread;

    private List<NormalBlueDataModel> playList;
    private LightXmlUtil lightXmlUtil;

    /**
     * Index written with each stored record: it starts at 0 and rises by one per sendLightData
     * call, so a save that stores n records uses pages 0 to n-1.
     */
    private int page;//保存页面
    private int form;//保存指令形式
    /**
     * True while nested steps run inside a lamp_group_task block; it raises the on levels from 2
     * and 32 to 3 and 48.
     */
    private boolean isGradient;//当前是否为梯度指令

    public SaveLightDataUtil(OnSaveLightListenner listenner) {
        this.listenner = listenner;
        lightXmlUtil = new LightXmlUtil();
    }

    public void onDestroy() {
        listenner = null;
        stopThread();
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        // The flag is checked between steps; interrupt only cuts short a sleep in progress, and
        // the catch blocks swallow it, so the current step still finishes. That end is waited
        // for, so a save started next never shares page, form and playList with this one.
        threadStop = true;
        Thread thread = mThread;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置数据
     */
    private void dataReset() {
        // Runs after every walk, including one cut short, so the next save starts at page 0 with
        // no gradient.
        isGradient = false;

        page = 0;
        form = 0;
    }

    public boolean isRunning() {
        return threadStop == false;
    }

    /**
     * 开始保存数据
     *
     * @param xmlData  xml内容
     * @param saveForm 保存的指令形式
     */
    public void startSave(String xmlData, int saveForm) {
        // A save still running is stopped first; its reset then comes before this save's form.
        stopThread();

        // Parsing runs on the caller's thread; an empty result finishes at once without starting a
        // thread or touching page.
        playList = lightXmlUtil.handlerXml(xmlData);

        //无需发送相关指令
        if (playList.size() == 0) {
            listenner.onSaveFinish();
            return;
        }

        form = saveForm;

        if (mThread != null) {
            // The old thread has ended above; only its reference is dropped.
            mThread = null;
        }

        threadStop = false;
        mThread = new Thread(() -> sendBlueData());
        mThread.start();
    }


    /**
     * 保存列表数据
     */
    private void sendBlueData() {
        // Covers a stop that lands after the thread is started but before its first step.
        if (threadStop) {
            return;
        }

        handlerListSendData(playList);

        // The save is marked as ended before the reset and the callback, so isRunning already
        // reads false when onSaveFinish runs.
        threadStop = true;
        dataReset();
        if (mThread != null) {
            mThread = null;
        }

        if (listenner != null) {
            listenner.onSaveFinish();
        }
    }

    /**
     * 保存播放指令
     *
     * @param list
     */
    private void handlerListSendData(List<NormalBlueDataModel> list) {

        // Actions missing from the switch store nothing and are skipped; a stop breaks out before
        // the next model is handled.
        for (NormalBlueDataModel model : list) {
            if (threadStop) {
                break;
            }
            switch (model.action) {
                //控制-重复多少次
                case "control_repeat":
                    controlRepeat(model);
                    break;
                //灯光-灯组任务
                case "lamp_group_task":
                    lampGroupTask(model);
                    break;

                //灯光-全亮
                case "looks_all_bright":
                    openAllLight();
                    try {
                        // Each stored record is followed by a 200 ms pause before the next model
                        // is handled.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;

                //灯光-全灭
                case "looks_total_destruction":
                    closeAllLight();
                    try {
                        Thread.sleep(200);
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
     * 保存）显示像素
     *
     * @param model
     */
    private void extensionMicrobitDisplay(NormalBlueDataModel model) {
        // parameter2 holds a duration as text; a parse failure leaves 0, which skips this model.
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
        // Starts from the pattern LightUtil.setAllOff writes, then switches on the selected
        // pixels.
        LightUtil.setAllOff(lightData);


        // Each pair of neighbouring pixels forms one byte: an even index gives the high nibble (32
        // = 2*16, or 48 = 3*16 in a gradient) and an odd index gives the low nibble (2 or 3).
        int odd = 2;
        int even = 32;

        //灯组任务
        if (isGradient) {
            odd = 3;
            even = 48;
        }

        // The duration is clamped to 100..5000 and then divided by 20 for the first field, so 1500
        // stores 75 and the field always lies between 5 and 250.
        if (parameter2 < 100) {
            parameter2 = 100;
        }
        if (parameter2 > 5000) {
            parameter2 = 5000;
        }

        // parameter1 needs at least 12 characters. A '1' at index i turns pixel i on; any other
        // character leaves it as setAllOff set it. Example: '110000000000' sets lightData[0] = 32
        // and lightData[1] = 2, so the first byte is 34, or 51 in a gradient.
        for (int i = 0; i < 12; i++) {
            if (String.valueOf(model.parameter1.charAt(i)).equals("1")) {
                if (i % 2 == 0) {
                    lightData[i] = even;
                } else {
                    lightData[i] = odd;
                }
            }
        }
        sendLightData(parameter2 / 20,
                lightData[0] + lightData[1],
                lightData[2] + lightData[3],
                lightData[4] + lightData[5],
                lightData[6] + lightData[7],
                lightData[8] + lightData[9],
                lightData[10] + lightData[11]);

        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存指令-灯组-五行图案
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
        // parameter1 picks the pattern: '3', '4' and '5' light 4, 3 and 2 cells per step over 3, 4
        // and 6 steps, so each covers all 12 cells. '9', '10' and '11' do the same with flag 1,
        // which keeps earlier cells lit so the lit area grows.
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

        // Any other parameter1 leaves loopCount at 0, so nothing is stored.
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

        if (parameter2 < 100) {
            parameter2 = 100;
        }
        if (parameter2 > 5000) {
            parameter2 = 5000;
        }

        // Step i lights cells i*column through i*column+column-1. With column 3, step 1 lights
        // cells 3, 4 and 5, which get the odd, even and odd values.
        int cell = 0;
        for (int i = 0; i < loopCount; i++) {
            if (threadStop) {
                break;
            }
            // With flag 0 the frame is cleared first, so only the current step's cells are on.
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
            // One record is stored per step, so this model takes loopCount pages.
            sendLightData(parameter2 / 20,
                    lightData[0] + lightData[1],
                    lightData[2] + lightData[3],
                    lightData[4] + lightData[5],
                    lightData[6] + lightData[7],
                    lightData[8] + lightData[9],
                    lightData[10] + lightData[11]);

            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存指令-控制-重复执行
     *
     * @param model
     */
    private void controlRepeat(NormalBlueDataModel model) {
        // Runs the nested list through the same dispatcher 'times' times; a value of 0 or less
        // stores nothing, and nested repeats multiply.
        for (int i = 0; i < model.times; i++) {
            if (threadStop) {
                return;
            }
            handlerListSendData(model.list);
        }
    }

    /**
     * 保存指令-灯组任务
     * 灯组内部只处理当前行
     *
     * @param model
     */
    private void lampGroupTask(NormalBlueDataModel model) {
        // An empty inner list leaves isGradient as it was and stores nothing.
        if (model.list.size() > 0) {
            // The earlier value comes back afterwards, so an outer group keeps its gradient.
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
        // All six bytes are 1*16+1 = 17, and the first field is a fixed 50 rather than a scaled
        // duration.
        sendLightData(50,
                1 * 16 + 1,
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
        // Uses the same nibble levels as the pixel commands: 3*16+3 = 51 inside a group task,
        // 2*16+2 = 34 otherwise.
        if (isGradient) {
            sendLightData(50,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3,
                    3 * 16 + 3);
        } else {
            sendLightData(50,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2,
                    2 * 16 + 2);
        }
    }

    /**
     * 保存灯光数据
     */
    private void sendLightData(int line1,
                               int line2,
                               int line3,
                               int line4,
                               int line5,
                               int line6,
                               int line7) {
        // Stores the first field and six bytes with the current page and form, then advances page
        // so the next record gets the next index in call order.
        SendingCodeUtils.getInstance().saveLightData(line1,
                line2,
                line3,
                line4,
                line5,
                line6,
                line7,
                page,
                form
        );
        page++;
    }

    /**
     * Called when a save ends: on the worker thread after a walk, or on the caller's thread when
     * the parsed list is empty.
     */
    public interface OnSaveLightListenner {
        /**
         * 保存完成
         */
        void onSaveFinish();
    }
}
