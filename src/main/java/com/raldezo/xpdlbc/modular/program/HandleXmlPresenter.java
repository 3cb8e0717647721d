/*
 * Parses a block-program XML document into a tree of NormalBlueDataModel commands and runs that
 * tree on a worker thread, turning each command into Bluetooth motor packets through
 * SendingCodeUtils with sleeps for their durations and queuing sound blocks for a MediaPlayer.
 * handlerXmlData builds playList and calls startOpenThread. The worker in sendBlueData walks the
 * tree recursively. Every step first checks the shared volatile threadStop flag, so stopThread can
 * end a run early. The packet shape depends on SendVersion: VERSION_3 sends two bytes through
 * controlAll, VERSION_5 six ints through controlSingel. Separately, sendControlData and
 * sendOtherData start loops that resend public fields every 100 ms until the matching stop method
 * clears their run flag.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import com.raldezo.xpdlbc.blueutils.BlueDataUtils;
import com.raldezo.xpdlbc.blueutils.SendingCodeUtils;
import com.raldezo.xpdlbc.callback.Convert;
import com.raldezo.xpdlbc.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describe:处理XML，生成java实例，蓝牙发送数据
 */

public class HandleXmlPresenter {
    /**
     * Set only in the constructor. Every motion and stop method switches on it to choose between
     * the controlAll and controlSingel packet shapes.
     */
    private SendVersion type;//发送的模块
    /**
     * Cleared by onDestroy. The worker copies it into a local before calling onRunFinish, so
     * clearing it at the end of a run causes no null dereference.
     */
    private XmlHandleView view;
    private Context context;//上下文对象
    private Resources resource;
    /**
     * Root of the parsed command tree. Loop commands hold their bodies in model.list, so this list
     * only holds the top-level sequence.
     */
    private List<NormalBlueDataModel> playList = new ArrayList<>();
    /**
     * Loop condition of the sendOtherData thread. It is set to true before that thread starts and
     * to false by stopOtherData.
     */
    private volatile boolean otherRun;

    /**
     * Resources are cached here. playMusic and playnext take resource ids from this field, not
     * from the context.
     */
    public HandleXmlPresenter(Context context, XmlHandleView view, SendVersion type) {
        this.type = type;
        this.view = view;
        this.context = context;
        resource = context.getResources();
    }

    /**
     * view and context are cleared before stopThread. A worker that wakes from its interrupted
     * sleep and finishes then finds view null and skips onRunFinish. relaseMedia also empties the
     * sound queue.
     */
    public void onDestroy() {
        view = null;
        context = null;
        stopThread();
        relaseMedia();
    }

    /**
     * 解析XML
     *
     * @param xml
     */
    public void handlerXmlData(String xml) {
        // Each parse starts from a new, empty program, since a run still going iterates the
        // previous one. If parsing fails partway, the blocks collected so far are still logged
        // and run.
        playList = new ArrayList<>();
        // Everything from building the parser to walking the root runs inside one try. Any
        // exception, such as malformed XML or a missing field in a motion block, ends the walk at
        // that point. Commands added before the failure stay in playList.
        try {
            //生成一个 DocumentBuilderFactory 实例
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //禁止DOCTYPE声明，防止外部实体注入
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                //解析器不支持该特性时沿用默认配置
            }
            //创建一个 DocumentBuilder实例
            DocumentBuilder db = dbf.newDocumentBuilder();
            //解析xml字符串
            Document document = db.parse(new ByteArrayInputStream(xml.getBytes()));
            //对XML标记规范化
            document.normalize();
            //拿到根节点<xml>
            Node root = document.getDocumentElement();
            // Only direct children of the root named "block" are treated as top-level stacks.
            // Whitespace text nodes are skipped by the name test. For example, in <xml><block
            // type="event_whenflagclicked"><next><block type="wedo_forward">…, only the outer
            // block reaches startHandStart.
            NodeList topBlockNodes = root.getChildNodes();
            for (int i = 0; i < topBlockNodes.getLength(); i++) {
                Node topBlockNode = topBlockNodes.item(i);
                if (topBlockNode.getNodeName().equals("block")) {
                    startHandStart((Element) topBlockNode);
                }
            }
        } catch (Exception e) {
            // Errors are only printed. The method still logs and starts whatever was parsed, and
            // an empty result makes startOpenThread report the run as finished at once.
            e.printStackTrace();
        }
        // The JSON dump shows the nested tree that the worker will run, including repeat counts
        // and loop bodies.
        LogUtil.Log(Convert.toJson(playList));
        startOpenThread();
    }

    /**
     * 解析开始节点
     */
    private void startHandStart(Element topBlockNode) {
        // Only stacks under these two hat types are run. A loose block at the top level, or a
        // stack under any other hat, is ignored. Each element child of the hat goes to
        // getBlockNodeInNextNode, which only acts on <block> children, so fields under the hat add
        // nothing and its <next> starts the chain.
        if (topBlockNode.getAttribute("type").equals("event_whenflagclicked") || topBlockNode.getAttribute("type").equals("event_whenbroadcastreceived")) {
            NodeList nextOfTopBlockNodes = topBlockNode.getChildNodes();
            for (int j = 0; j < nextOfTopBlockNodes.getLength(); j++) {
                if (nextOfTopBlockNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {//过滤掉换行符文本节点
                    Element nextOfTopBlockNode = (Element) nextOfTopBlockNodes.item(j);
                    getBlockNodeInNextNode(playList, nextOfTopBlockNode);
                }
            }
        }
    }

    /**
     * 获取在next内层的block节点
     *
     * @param list
     * @param node
     */
    private void getBlockNodeInNextNode(List<NormalBlueDataModel> list, Element node) {
        // A <next> holds the following block of the chain. handingBlock processes that block and
        // then follows its own <next>, so a chain of n blocks recurses n levels deep and appends
        // to the same list in chain order.
        NodeList nextNodes = node.getChildNodes();//获取<next>子节点
        for (int j = 0; j < nextNodes.getLength(); j++) {
            if (nextNodes.item(j).getNodeName().equals("block")) {
                handingBlock(list, (Element) nextNodes.item(j));
            }
        }
    }

    /**
     * 处理<statement>层里的内容
     *
     * @param node
     * @return
     */
    private List<NormalBlueDataModel> handingStatementNode(Element node) {
        // Returns null when the <statement> has no <block> child. Otherwise the returned list
        // holds that block and every block reached through its <next> chain, which form the loop
        // body.
        List<NormalBlueDataModel> list = null;
        NodeList nodeList = node.getChildNodes();
        for (int j = 0; j < nodeList.getLength(); j++) {//这里是statement内层的节点
            if (nodeList.item(j).getNodeName().equals("block")) {
                list = new ArrayList<>();
                handingBlock(list, (Element) nodeList.item(j));
            }
        }
        return list;
    }

    /**
     * 处理block块
     *
     * @param list
     * @param block
     */
    private void handingBlock(List<NormalBlueDataModel> list, Element block) {
        // The block itself is handled first and its <next> afterwards. This keeps the list in
        // program order. The body of a repeat or forever comes from its <statement> and is stored
        // inside the model, not in this list.
        if (block.getAttribute("type").equals("control_repeat")) {
            handingBlockRepeat(list, block);
        } else if (block.getAttribute("type").equals("control_forever")) {
            foreverRepeat(list, block);
        } else {
            handingBlockByType(list, block);
        }
        NodeList nodeList = block.getChildNodes();//block的子节点
        for (int j = 0; j < nodeList.getLength(); j++) {
            if (nodeList.item(j).getNodeName().equals("next")) {
                getBlockNodeInNextNode(list, (Element) nodeList.item(j));
            }
        }
    }

    /**
     * 处理<block type="control_repeat"></block>块
     *
     * @param list
     * @param node
     */
    private void handingBlockRepeat(List<NormalBlueDataModel> list, Element node) {
        // The count comes from the first <field> anywhere under a <value> child, because
        // getElementsByTagName searches all descendants, such as value/shadow/field. A parse
        // failure keeps the earlier value, starting at 0. If there are several <value> children,
        // the last one that parses wins. Example: a field text of "3" gives times = 3.
        int times = 0;
        NodeList nodeList = node.getChildNodes();
        for (int j = 0; j < nodeList.getLength(); j++) {
            if (nodeList.item(j).getNodeName().equals("value")) {
                try {
                    Element element = (Element) nodeList.item(j);
                    NodeList fieldNodeList = element.getElementsByTagName("field");
                    times = Integer.parseInt(fieldNodeList.item(0).getFirstChild().getNodeValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A negative count becomes 0. The model is still added, but handlerRepeatSendData then
        // never runs its body.
        if (times < 0) {
            times = 0;
        }
        // One model is added for each <statement> child. A repeat block without a statement adds
        // nothing, although handingBlock still follows its <next>.
        for (int j = 0; j < nodeList.getLength(); j++) {
            if (nodeList.item(j).getNodeName().equals("statement")) {
                NormalBlueDataModel model = new NormalBlueDataModel();
                model.action = "control_repeat";
                model.times = times;
                model.list = handingStatementNode((Element) nodeList.item(j));
                list.add(model);
            }
        }
    }

    /**
     * 处理<block type="control_forever"></block>块
     *
     * @param list
     * @param node
     */
    private void foreverRepeat(List<NormalBlueDataModel> list, Element node) {
        // No count is read here. The forever loop is bounded at run time by
        // handlerForeverSendData.
        NodeList nodeList = node.getChildNodes();
        for (int j = 0; j < nodeList.getLength(); j++) {
            if (nodeList.item(j).getNodeName().equals("statement")) {
                NormalBlueDataModel model = new NormalBlueDataModel();
                model.action = "control_forever";
                model.list = handingStatementNode((Element) nodeList.item(j));
                list.add(model);
            }
        }
    }

    /**
     * 处理<value></value>块
     *
     * @param node
     * @return
     */
    private String handingValueNode(Element node) {
        // Returns the text of the last <field> that has a child inside any <shadow> directly under
        // the <value>. If there is none, it returns "". Example:
        // <value><shadow><field>2.5</field></shadow></value> gives "2.5".
        String shadowValue = "";
        NodeList nodeList = node.getChildNodes();
        for (int j = 0; j < nodeList.getLength(); j++) {
            if (nodeList.item(j).getNodeName().equals("shadow")) {
                NodeList shadowList = nodeList.item(j).getChildNodes();
                for (int k = 0; k < shadowList.getLength(); k++) {
                    if (shadowList.item(k).getNodeName().equals("field")) {
                        if (shadowList.item(k).getFirstChild() != null) {
                            shadowValue = shadowList.item(k).getFirstChild().getNodeValue();
                        }
                    }
                }
            }
        }
        return shadowValue;
    }

    /**
     * 按类型分类
     */
    private void handingBlockByType(List<NormalBlueDataModel> list, Element block) {
        // fieldList covers all descendants of the block in document order, so item(0) is the first
        // <field> found below it. The <next> chain beneath the block is included.
        NormalBlueDataModel model;
        NodeList nodeList;
        NodeList fieldList = block.getElementsByTagName("field");
        // Block types not listed in any case add no model. Their <next> chain is still followed by
        // handingBlock.
        switch (block.getAttribute("type")) {
            case "wedo_forward":
            case "wedo_back":
            case "wedo_left":
            case "wedo_right":
            case "control_wait":
            case "wedo_motorspeed":
                model = new NormalBlueDataModel();
                model.action = block.getAttribute("type");
                // There is no try here. A missing field throws out to handlerXmlData, which stops
                // parsing the rest of the document. An empty field gives "", which runs as 0.
                model.parameter1 = fieldList.item(0).getTextContent();
                list.add(model);
                break;
            case "wedo_just_semicircle":
            case "wedo_back_semicircle":
            case "wedo_rotate":
            case "wedo_rotate2":
            case "wedo_wave":
            case "wedo_random":
                model = new NormalBlueDataModel();
                model.action = block.getAttribute("type");
                try {
                    // An empty <field> has no first child. The resulting NullPointerException is
                    // caught and parameter1 stays null. At run time Float.parseFloat(null) then
                    // throws, which is also caught, so these blocks fall back to a scale of 1.
                    model.parameter1 = fieldList.item(0).getFirstChild().getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(model);
                break;
            case "wedo_just_left45":
            case "wedo_back_left45":
            case "wedo_just_left90":
            case "wedo_back_left90":
            case "wedo_just_right45":
            case "wedo_back_right45":
            case "wedo_just_right90":
            case "wedo_back_right90":
            case "motion_stop_left45":
            case "motion_stop_right45":
            case "motion_stop_left90":
            case "motion_stop_right90":
            case "motion_stop_rotate":
            case "motion_stop_rotate2":
            case "motion_stop_random":
            case "control_stop":
                // These actions carry no parameter. At run time each one expands to a fixed
                // sequence of timed moves in handlerNormalSendData.
                model = new NormalBlueDataModel();
                model.action = block.getAttribute("type");
                list.add(model);
                break;
            case "sensing_line_patrol":
                model = new NormalBlueDataModel();
                model.action = "sensing_line_patrol";
                // The parameter comes from the last <value> child, through handingValueNode. If
                // there is none, parameter1 keeps its default, and a failed parse at run time
                // means no patrol is sent.
                nodeList = block.getChildNodes();
                for (int j = 0; j < nodeList.getLength(); j++) {
                    if (nodeList.item(j).getNodeName().equals("value")) {
                        model.parameter1 = handingValueNode((Element) nodeList.item(j));
                    }
                }
                list.add(model);
                break;
            case "animal_cattle":
            case "animal_pig":
            case "animal_tiger":
            case "animal_horse":
            case "animal_monkey":
            case "animal_elephant":
            case "animal_lion":
            case "animal_dog":
            case "animal_walrus":
            case "animal_giraffe":
            case "animal_rhinoceros":
            case "animal_bird":
            case "animal_chicken":
            case "animal_bear":
            case "city_hk":
            case "city_bj":
            case "city_xm":
            case "city_sh":
            case "city_sy":
            case "city_cd":
            case "city_sjz":
            case "city_xa":
            case "city_cq":
            case "city_hz":
            case "city_gz":
            case "city_tj":
            case "city_am":
            case "city_heb":
            case "city_sz":
            case "city_gl":
            case "city_suzhou":
            case "city_qd":
            case "city_ylmq":
            case "country_China":
            case "country_Austria":
            case "country_Australia":
            case "country_Brazil":
            case "country_Korea":
            case "country_Poland":
            case "country_Russia":
            case "country_France":
            case "country_Canada":
            case "country_Usa":
            case "country_Mexico":
            case "country_Norway":
            case "country_Portugal":
            case "country_Japan":
            case "country_Switzerland":
            case "country_Turkey":
            case "country_Italy":
            case "country_India":
            case "country_Britain":
            case "country_Finland":
            case "country_Netherlands":
                // Every sound block becomes the same "music" action, with the block type as the
                // sound name. playMusic later lowercases it to find a raw resource, so
                // "country_China" is looked up as "country_china".
                model = new NormalBlueDataModel();
                model.action = "music";
                model.parameter1 = block.getAttribute("type");
                list.add(model);
                break;
        }
    }

    /**
     * Worker running the current program. startOpenThread sets it, and the worker clears it once
     * it has finished.
     */
    private Thread mThread;
    /**
     * Reset to 0 at the start of every run and changed only by wedo_motorspeed. Only
     * forwardWithSpeed and backwardWithSpeed read it.
     */
    private int speed;//速度大小，0表示快速，1表示中速，2表示慢速
    /**
     * true whenever no program is running. Every step method checks it first, and stopThread also
     * interrupts the worker. A stop therefore cuts the current sleep short, and every later step
     * returns without sending.
     */
    volatile boolean threadStop = true;

    /**
     * 开启线程
     */
    private void startOpenThread() {
        // An empty program never starts a thread. The finish callback runs at once on the caller's
        // thread.
        if (playList.size() == 0) {
            view.onRunFinish();
            return;
        }
        Runnable runnable = () -> sendBlueData();
        // A previous run is stopped and waited for, so it neither runs beside this one nor ends
        // it by setting threadStop when it finishes.
        Thread old = mThread;
        if (old != null) {
            stopThread();
            awaitEnd(old);
        }
        // This is cleared only after any old worker has been joined. That old worker's final
        // "threadStop = true" therefore cannot cancel the new run.
        threadStop = false;
        mThread = new Thread(runnable);
        mThread.start();
    }

    /**
     * Wakes a worker that was told to stop from its sleep and waits for it to end.
     */
    private static void awaitEnd(Thread thread) {
        // The interrupt wakes a worker stuck in Thread.sleep. join then blocks the caller until
        // the worker has sent its final stop packet and returned.
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        // The flag is set before the interrupt. When the worker's sleep throws, the next
        // threadStop check already sees true and unwinds the rest of the tree.
        threadStop = true;
        Thread thread = mThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * The last VERSION_5 motor values, written by forwardWithSpeed and backwardWithSpeed just
     * before each send. They keep their values between calls and start at the fast-backward pair.
     */
    private int elecC = 10;
    private int elecD = 245;

    /**
     * 解析playList并通过蓝牙传输数据
     */
    private void sendBlueData() {
        // Covers a stopThread call that lands between thread start and this line, in which case
        // nothing is sent and no callback runs.
        if (threadStop) {
            return;
        }
        speed = 0;//默认快速
        LogUtil.Log("===start");
        // The final stopData(0) runs after both a normal end and a cancelled run, so the motors
        // always get a stop packet. threadStop is then set back to idle.
        handlerListSendData(playList);
        stopData(0);
        threadStop = true;
        LogUtil.Log("===end");
        // Clearing mThread lets the next startOpenThread skip joining a thread that has already
        // ended.
        if (mThread != null) {
            mThread = null;
        }
        XmlHandleView handleView = view;
        if (handleView != null) {
            handleView.onRunFinish();
        }
    }

    /**
     * 解析List数据，并通过蓝牙传输数据
     *
     * @param list
     */
    private void handlerListSendData(List<NormalBlueDataModel> list) {
        if (threadStop) {
            return;
        }
        // The stop flag is only checked on entry here. After a stop, the remaining items still
        // loop, but every leaf method returns at once without sending.
        for (NormalBlueDataModel model : list) {
            switch (model.action) {
                case "control_repeat":
                    handlerRepeatSendData(model);
                    break;
                case "control_forever":
                    handlerForeverSendData(model);
                    break;
                default:
                    handlerNormalSendData(model);
                    break;
            }
        }
    }

    /**
     * 按次数循环执行
     *
     * @param model
     */
    private void handlerRepeatSendData(NormalBlueDataModel model) {
        // Runs the body once per count and checks for a stop before each pass. Example: times = 3
        // with a body of a 1 s forward move runs that move three times, about 3 s in all.
        int m = 0;
        while (m < model.times) {
            if (threadStop) {
                return;
            }
            handlerListSendData(model.list);
            m++;
        }
    }

    /**
     * forever块，最多执行50次
     *
     * @param model
     */
    private void handlerForeverSendData(NormalBlueDataModel model) {
        // The forever loop is capped at 50 passes. With a body of a 1 s forward move, the loop
        // ends after about 50 s unless it is stopped earlier.
        int maxRepeatTimes = 50;
        int m = 0;
        while (m < maxRepeatTimes) {
            if (threadStop) {
                return;
            }
            handlerListSendData(model.list);
            m++;
        }
    }

    /**
     * 处理单个Command并将数据通过蓝牙传输出去
     *
     * @param model
     */
    private void handlerNormalSendData(NormalBlueDataModel model) {
        if (threadStop) {
            return;
        }
        // Any action without a case here, such as an unknown name, sends nothing. Motors keep
        // whatever the previous packet set until the next command or the final stopData.
        switch (model.action) {
            case "wedo_forward": {
                float seconds = 0;
                try {
                    seconds = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Seconds are truncated to whole milliseconds. "1.5" gives 1500. Text that does
                // not parse gives 0, so the packet is sent with no sleep and the next command
                // replaces it at once. A negative value also skips the sleep.
                int millis = (int) (seconds * 1000);
                forwardWithSpeed(millis);
                break;
            }
            case "wedo_back": {
                float seconds = 0;
                try {
                    seconds = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int millis = (int) (seconds * 1000);
                backwardWithSpeed(millis);
                break;
            }
            case "wedo_left": {
                float seconds = 0;
                try {
                    seconds = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int millis = (int) (seconds * 1000);
                turnLeft(millis);
                break;
            }
            case "wedo_right": {
                float seconds = 0;
                try {
                    seconds = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int millis = (int) (seconds * 1000);
                turnRight(millis);
                break;
            }
            case "control_wait": {
                int n = 0;
                try {
                    // Wait takes whole seconds only. "2" stops the motors for 2000 ms, while "1.5"
                    // fails parseInt, so only a stop packet is sent with no delay.
                    n = Integer.parseInt(model.parameter1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                stopData(n * 1000);
                break;
            }
            case "wedo_just_left45":
                // The fixed turns are a timed straight, an arc and another straight, always at
                // full forward or backward values whatever speed holds. The motors are left
                // running, and the next command's packet or the final stop halts them.
                forward(400);
                slowForwardLeft(400);
                forward(300);
                break;
            case "wedo_back_left45":
                backward(400);
                slowBackLeft(400);
                backward(300);
                break;
            case "wedo_just_left90":
                forward(500);
                slowForwardLeft(700);
                forward(500);
                break;
            case "wedo_back_left90":
                backward(500);
                slowBackLeft(1000);
                backward(500);
                break;
            case "wedo_just_right45":
                forward(400);
                slowForwardRight(400);
                forward(300);
                break;
            case "wedo_back_right45":
                backward(400);
                slowBackRight(400);
                backward(300);
                break;
            case "wedo_just_right90":
                forward(500);
                slowForwardRight(700);
                forward(500);
                break;
            case "wedo_back_right90":
                backward(500);
                slowBackRight(1000);
                backward(500);
                break;
            case "wedo_motorspeed":
                // Values other than the three listed leave speed unchanged. The new speed only
                // affects later wedo_forward and wedo_back commands.
                switch (model.parameter1) {
                    case "fast":
                        speed = 0;
                        break;
                    case "medium":
                        speed = 1;
                        break;
                    case "slow":
                        speed = 2;
                        break;
                }
                break;
            case "sensing_line_patrol": {
                int r = 0;
                try {
                    // Only the integer part is used. "2.7" gives r = 2, so patrol mode is held for
                    // 2000 ms. A value of 0 or below, or text that does not parse, skips both
                    // packets.
                    r = (int) Float.parseFloat(model.parameter1);//取整数部分
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (r > 0) {
                    SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 4);//让蓝牙保持巡线模式r秒
                    try {
                        // This sleep has no threadStop check before it. A stop during it
                        // interrupts the sleep, and the closing stop packet is still sent.
                        Thread.sleep(r * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);//停止
                }
                break;
            }
            case "motion_stop_left45":
                turnLeft(300);
                break;
            case "motion_stop_right45":
                turnRight(300);
                break;
            case "motion_stop_left90":
                turnLeft(600);
                break;
            case "motion_stop_right90":
                turnRight(600);
                break;
            case "motion_stop_rotate":
                forward(500);
                turnLeft(1000);
                forward(500);
                turnLeft(600);
                forward(500);
                turnRight(600);
                forward(500);
                break;
            // Every duration is scaled from a base value and truncated. With scale 2, the moves
            // are straight 1000, left arc 2800, straight 1000, left arc 1400, straight 1000, right
            // arc 1400, straight 1000 ms.
            case "wedo_rotate": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int forwardTime = (int) (500 * scale);
                forward(forwardTime);
                int longArc = (int) (1400 * scale);
                slowForwardLeft(longArc);
                forward(forwardTime);
                int shortArc = (int) (700 * scale);
                slowForwardLeft(shortArc);
                forward(forwardTime);
                slowForwardRight(shortArc);
                forward(forwardTime);
                break;
            }
            case "motion_stop_rotate2":
                turnLeft(2000);
                break;
            case "wedo_rotate2": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With scale 0.5, this gives a 250 ms straight followed by a 1250 ms left arc.
                int forwardTime = (int) (500 * scale);
                forward(forwardTime);
                int arcTime = (int) (2500 * scale);
                slowForwardLeft(arcTime);
                break;
            }
            case "motion_stop_random":
                forward(500);
                turnRight(300);
                forward(500);
                turnLeft(1400);
                forward(500);
                turnRight(1400);
                break;
            case "wedo_random": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At scale 1 the sequence lasts 500 + 400 + 1000 + 1400 + 1000 + 1200 = 5500 ms.
                // Every step scales linearly with the parameter.
                int firstForward = (int) (500 * scale);
                forward(firstForward);
                int firstRight = (int) (400 * scale);
                slowForwardRight(firstRight);
                int forwardTime = (int) (1000 * scale);
                forward(forwardTime);
                int leftArc = (int) (1400 * scale);
                slowForwardLeft(leftArc);
                forward(forwardTime);
                int lastRight = (int) (1200 * scale);
                slowForwardRight(lastRight);
                break;
            }
            case "wedo_just_semicircle": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At scale 1 the arc lasts 1800 ms. A scale of 0 sends the arc packet without
                // waiting.
                int arcTime = (int) (1800 * scale);
                slowForwardRight(arcTime);
                break;
            }
            case "wedo_back_semicircle": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int arcTime = (int) (1800 * scale);
                slowBackRight(arcTime);
                break;
            }
            case "wedo_wave": {
                float scale = 1;
                try {
                    scale = Float.parseFloat(model.parameter1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // At scale 1 this gives a right arc of 1200 ms, straight 500, left arc 1200, then
                // straight 500.
                int rightArc = (int) (1200 * scale);
                slowForwardRight(rightArc);
                int forwardTime = (int) (500 * scale);
                forward(forwardTime);
                int leftArc = (int) (1200 * scale);
                slowForwardLeft(leftArc);
                forward(forwardTime);
                break;
            }
            case "music":
                // The motors are stopped before the sound is queued. The 1 s pause does not wait
                // for playback, which goes on asynchronously while later commands run.
                stopData(0);
                playMusic(model.parameter1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    /**
     * 发送停止蓝牙数据
     *
     * @param i 延时
     */
    public void stopData(int i) {
        // Public, so it can also be called outside a run. It always sends the stop packet for the
        // configured version, then sleeps i ms when i is positive. control_wait relies on this to
        // wait with the motors off, and an interrupt ends the wait early.
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.STOP_CONTENT, BlueDataUtils.STOP_CONTENT);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);//停止
                break;
        }
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e

                    ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按速度前进
     *
     * @param l
     */
    private void forwardWithSpeed(int l) {
        if (threadStop) {
            return;
        }
        switch (type) {
            case VERSION_3:
                // Starts as the fast byte, so a speed value outside 0–2 sends the fast forward
                // byte.
                byte speedByte = BlueDataUtils.Forward_Fast;//速度字节码
                switch (speed) {
                    case 0:
                        speedByte = BlueDataUtils.Forward_Fast;
                        break;
                    case 1:
                        speedByte = BlueDataUtils.Forward_Middle;
                        break;
                    case 2:
                        speedByte = BlueDataUtils.Forward_Slow;
                        break;
                }
                byte rightLeftByteContent = BlueDataUtils.STOP_CONTENT;//方向字节码
                SendingCodeUtils.getInstance().controlAll(speedByte, rightLeftByteContent);
                break;
            case VERSION_5:
                // VERSION_5 forward pairs are fast 245/10, medium 208/50 and slow 170/90.
                // backwardWithSpeed mirrors them. The other four packet values stay fixed.
                switch (speed) {
                    case 0://快速
                        elecC = 245;
                        elecD = 10;
                        break;
                    case 1://中速
                        elecC = 208;
                        elecD = 10 + 40;

                        break;
                    case 2://慢速
                        elecC = 245 - 75;
                        elecD = 10 + 80;
                        break;
                }
                SendingCodeUtils.getInstance().controlSingel(128, 128, elecC, elecD, 128, 0);
                break;
        }
        if (l > 0) {
            try {
                Thread.sleep(l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 前进
     *
     * @param i 延时
     */
    private void forward(int i) {
        // Unlike the other delay helpers, this one checks threadStop again before sleeping, so a
        // stop that arrives during the send skips the wait.
        if (threadStop) {
            return;
        }
        normalForward();
        if (i > 0 && !threadStop) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不延时前进
     */
    public void normalForward() {
        // Public and with no stop check. It sends the same packet as forwardWithSpeed at speed 0,
        // which the fixed turns use whatever speed has been set.
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Forward_Fast, BlueDataUtils.STOP_CONTENT);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 245, 10, 128, 0);
                break;
        }
    }

    /**
     * 后退
     *
     * @param i 延时
     */
    private void backward(int i) {
        if (threadStop) {
            return;
        }
        normalBackward();
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不延时后退
     */
    public void normalBackward() {
        // Public, with no stop check. The VERSION_5 pair 10/245 matches backwardWithSpeed at its
        // fast setting.
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Back_Fast, BlueDataUtils.STOP_CONTENT);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 10, 245, 128, 0);
                break;
        }
    }

    /**
     * 按速度后退
     *
     * @param l
     */
    private void backwardWithSpeed(int l) {
        if (threadStop) {
            return;
        }
        switch (type) {
            case VERSION_3:
                byte speedByte = BlueDataUtils.Back_Fast;//速度字节码
                switch (speed) {
                    case 0:
                        speedByte = BlueDataUtils.Back_Fast;
                        break;
                    case 1:
                        speedByte = BlueDataUtils.Back_Middle;
                        break;
                    case 2:
                        speedByte = BlueDataUtils.Back_Slow;
                        break;
                }
                byte rightLeftByteContent = BlueDataUtils.STOP_CONTENT;//方向字节码
                SendingCodeUtils.getInstance().controlAll(speedByte, rightLeftByteContent);
                break;
            case VERSION_5:
                switch (speed) {
                    case 0://快速
                        elecC = 10;
                        elecD = 245;
                        break;
                    case 1://中速
                        elecC = 10 + 40;
                        elecD = 208;

                        break;
                    case 2://慢速
                        elecC = 10 + 80;
                        elecD = 245 - 75;
                        break;
                }
                SendingCodeUtils.getInstance().controlSingel(128, 128, elecC, elecD, 128, 0);
                break;
        }
        if (l > 0) {
            try {
                Thread.sleep(l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 左转
     *
     * @param i 延时
     */
    private void turnLeft(int i) {
        if (threadStop) {
            return;
        }
        // Sends no speed factor. Both versions send one fixed packet, and VERSION_5 sets both
        // values to 245, whereas turnRight sets both to 10.
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.STOP_CONTENT, BlueDataUtils.Left_Fast);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 245, 245, 128, 0);
                break;
        }
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 右转
     *
     * @param i 延时
     */
    private void turnRight(int i) {
        if (threadStop) {
            return;
        }
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.STOP_CONTENT, BlueDataUtils.Right_Fast);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 10, 10, 128, 0);
                break;
        }
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 慢速左前轮前进
     *
     * @param i 延时
     */
    private void slowForwardLeft(int i) {
        if (threadStop) {
            return;
        }
        // Delegates the send to the public no-delay overload and then sleeps, so the packet can
        // also be sent without a delay from outside.
        slowForwardLeft();
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不延时慢速左前轮前进
     */
    public void slowForwardLeft() {
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Forward_Slow, BlueDataUtils.Right_Fast);
                break;
            case VERSION_5:
                // In VERSION_5 only the third value leaves 128. slowForwardRight changes only the
                // fourth, to 10.
                SendingCodeUtils.getInstance().controlSingel(128, 128, 245, 128, 128, 0);
                break;
        }
    }

    /**
     * 慢速右前轮前进
     *
     * @param i 延时
     */
    private void slowForwardRight(int i) {
        if (threadStop) {
            return;
        }
        slowForwardRight();
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不延时慢速右前轮前进
     */
    public void slowForwardRight() {
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Forward_Slow, BlueDataUtils.Left_Fast);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 10, 128, 0);
                break;
        }
    }

    /**
     * 慢速右后轮前进
     *
     * @param i 延时
     */
    private void slowBackRight(int i) {
        if (threadStop) {
            return;
        }
        // There is no public no-delay variant of this arc, so the packet is built inline.
        // slowBackLeft follows the same pattern.
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Back_Slow, BlueDataUtils.Left_Fast);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 245, 128, 0);
                break;
        }
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 慢速左后轮前进
     *
     * @param i 延时
     */
    private void slowBackLeft(int i) {
        if (threadStop) {
            return;
        }
        switch (type) {
            case VERSION_3:
                SendingCodeUtils.getInstance().controlAll(BlueDataUtils.Back_Slow, BlueDataUtils.Right_Fast);
                break;
            case VERSION_5:
                SendingCodeUtils.getInstance().controlSingel(128, 128, 10, 128, 128, 0);
                break;
        }
        if (i > 0) {
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily by playMusic and reused for every queued sound. relaseMedia releases it and
     * sets it to null.
     */
    private MediaPlayer player;
    // The worker adds to the queue while the completion listener removes from it on the main thread.
    private List<String> musicList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 播放声音
     *
     * @param s
     */
    private void playMusic(String s) {
        // Always queues the name. playMusic() only starts playback when the player is idle,
        // otherwise the completion listener picks the sound up later.
        musicList.add(s);
        playMusic();
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        // onDestroy may clear context while the worker is on its way here; the sound is then
        // dropped.
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
        }
        // The head of the queue is the sound being loaded or played. It stays in the queue until
        // the completion listener removes it.
        if (!player.isPlaying() && musicList.size() > 0) {
            Uri music;
            // getIdentifier returns 0 when no raw resource has this lowercased name, and the path
            // is then built with id 0.
            int id = resource.getIdentifier(musicList.get(0).toLowerCase(), "raw", context.getPackageName());
            String path = "android.resource://" + context.getPackageName() + "/" + id;
            try {
                player.reset();
                music = Uri.parse(path);
                player.setDataSource(context, music);
                // The prepared listener starts playback. On completion the finished head is
                // removed, and then either the next sound is loaded or the player is released when
                // the queue is empty.
                player.setOnPreparedListener(mp -> mp.start());
                player.setOnCompletionListener(
                        mp -> {
                            musicList.remove(0);
                            if (musicList.size() > 0) {
                                playnext();
                            } else {
                                relaseMedia();
                            }
                        }
                );
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // A sound that cannot be loaded leaves the queue, so the next one can play.
                musicList.remove(0);
            }
        }
    }

    /**
     * 播放下一个音频
     */
    private void playnext() {
        // Reuses the listeners set in playMusic, so the prepared listener starts this sound and
        // its completion moves on again. Only IOException is caught here.
        try {
            player.reset();
            String path;
            int id = resource.getIdentifier(musicList.get(0).toLowerCase(), "raw", context.getPackageName());
            path = "android.resource://" + context.getPackageName() + "/" + id;
            Uri uri = Uri.parse(path);
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放MediaPlayer
     */
    private void relaseMedia() {
        if (player != null) {
            try {
                // After stop and release, the field is set to null so the next playMusic creates a
                // new player. The queue is cleared as well, so pending sounds are dropped. A player
                // left idle by a failed load cannot be stopped, only released.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
                musicList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过线程不断循环向蓝牙发送包
     */
    private Thread controlThread;
    /**
     * Loop condition of the control sender. It is set before the thread starts, so the first check
     * passes.
     */
    private volatile boolean controlRun;
    /**
     * Public and written by callers while the loop runs. Each 100 ms pass sends whatever values
     * these fields hold at that moment.
     */
    public byte forwardByte = BlueDataUtils.STOP_CONTENT;//方向字节码
    public byte leftRightByte = BlueDataUtils.STOP_CONTENT;//左右
    /**
     * Motor values that the sendOtherData loop sends every 100 ms. stopOtherData resets them to
     * 128.
     */
    public int eleC = 128;
    public int eleD = 128;

    public void sendControlData() {
        // Only one sender thread exists at a time. Calls while it is running just keep the current
        // loop going. A sender told to stop is woken and waited for, so a new one starts.
        Thread old = controlThread;
        if (old != null && !controlRun) {
            awaitEnd(old);
        }
        if (controlThread == null) {
            // The thread sends a packet, sleeps 100 ms and repeats until controlRun is false. It
            // then sends the configured version's stop packet and clears controlThread, so a later
            // call creates a fresh thread.
            controlThread = new Thread(() -> {
                //启动一个线程来定时请求蓝牙发送蓝牙协议包
                while (controlRun) {
                    SendingCodeUtils.getInstance().controlAll(forwardByte, leftRightByte);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                stopData(0);
                controlThread = null;
            });
            controlRun = true;
            controlThread.start();
        }
    }

    /**
     * 停止发送
     */
    public void stopControlData() {
        // The loop notices the cleared flag after its current sleep of up to 100 ms. Because the
        // bytes are reset, any packet sent before the thread exits carries the stop bytes.
        controlRun = false;
        forwardByte = BlueDataUtils.STOP_CONTENT;
        leftRightByte = BlueDataUtils.STOP_CONTENT;
    }

    public Thread otherThread;

    public void sendOtherData() {
        // As in sendControlData, a sender told to stop is woken and waited for first.
        Thread old = otherThread;
        if (old != null && !otherRun) {
            awaitEnd(old);
        }
        if (otherThread == null) {
            otherThread = new Thread(() -> {
                //启动一个线程来定时请求蓝牙发送蓝牙协议包
                while (otherRun) {
                    // This always uses the controlSingel shape, whatever type is configured.
                    SendingCodeUtils.getInstance().controlSingel(128, 128, eleC, eleD, 128, 0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The final packet matches the VERSION_5 stop sent by stopData.
                SendingCodeUtils.getInstance().controlSingel(128, 128, 128, 128, 128, 0);
                otherThread = null;
            });
            otherRun = true;
            otherThread.start();
        }
    }

    /**
     * 停止发送
     */
    public void stopOtherData() {
        // The values are reset before the flag is cleared, so any packet the loop sends before it
        // exits is already the neutral 128/128.
        eleC = 128;
        eleD = 128;
        otherRun = false;
    }

    /**
     * Picks the packet format for every motion and stop command. It is chosen once in the
     * constructor.
     */
    public enum SendVersion {//目前的模块
        VERSION_3,
        VERSION_5
    }
}
