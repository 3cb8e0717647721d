/*
 * Parses a block program given as XML into a list of NormalBlueDataModel commands and passes it to
 * ProgramSendDataUtils to run. An entry method builds a DOM tree and feeds each top-level block to
 * startHandStart, which keeps only three event types. handingBlock then dispatches every block on
 * its type attribute and follows its next child, so a chain becomes consecutive list entries while
 * statement bodies become nested lists. Arithmetic, comparison and ultrasonic conditions are
 * computed during the parse, so if, if-else and those tests resolve against values read at that
 * moment; only touching-object conditions are stored as deferred models. Shared state is the
 * playList field, the isInextension flag raised while a band body is parsed, and the sender's
 * haveSensor flag, which touching-object conditions set.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;

import com.raldezo.xpdlbc.callback.Convert;
import com.raldezo.xpdlbc.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AnalysisXmlUtils {

    /**
     * Last program passed to handlerXml, kept so reHandlerXml can parse it again; null until
     * handlerXml has run.
     */
    private String cacheXml;
    /**
     * Top-level commands of the current parse. startHandStart and the event handlers append here,
     * while nested bodies are built in their own lists by handingStatementNode and attached to a
     * wrapper model.
     */
    private List<NormalBlueDataModel> playList = new ArrayList<>();
    /**
     * Created in the constructor with this parser and never replaced; it runs the lists, holds
     * haveSensor and supplies the ultrasonic reading used when conditions are evaluated.
     */
    private ProgramSendDataUtils sendDataUtils;
    //是否是扩展的Block
    private boolean isInextension = false;

    public AnalysisXmlUtils(Context context, XmlHandleView xmlHandleView) {
        // The sender is given this instance as well as the view, so the sender and the parser
        // refer to each other for their whole lifetime.
        sendDataUtils = new ProgramSendDataUtils(context, xmlHandleView, this);
    }


    public boolean isRunning() {
        return sendDataUtils.isRunning();
    }

    public void stopData() {
        sendDataUtils.stopData();
    }

    public void onDestroy() {
        // sendDataUtils is assigned in the constructor, so the check only matters if that
        // construction failed part way.
        if (sendDataUtils != null) {
            sendDataUtils.onDestroy();
        }
    }

    /**
     * Runs a list that was already built, for example one returned by getPlayList, without parsing
     * or touching haveSensor.
     */
    public void playCommand(List<NormalBlueDataModel> list) {
        sendDataUtils.startRunThread(list);
    }

    /**
     * 第一次进入解析工程文件
     *
     * @param xml 工程文件
     */
    public void handlerXml(String xml) {
        // Cached before parsing, so even a program that fails to parse is what reHandlerXml will
        // try again.
        this.cacheXml = xml;
        // A new list each time: a run still going iterates the previous one.
        playList = new ArrayList<>();
        // Cleared before the walk; any sensing_touchingobject condition met during parsing sets it
        // again, so afterwards it tells whether this program has such a condition.
        sendDataUtils.haveSensor = false;
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // String.getBytes uses the platform default charset. Any parser or traversal
            // exception, including a NullPointerException from an empty field deeper down, ends in
            // the catch below.
            document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            document.normalize();

            Element root = document.getDocumentElement();

            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Only direct children of the root named block are visited; whitespace text nodes
                // are skipped by the name check, and startHandStart drops blocks that are not one
                // of its event types.
                if (nodes.item(i).getNodeName().equals("block")) {
                    Element blockElement = (Element) nodes.item(i);
                    startHandStart(blockElement);
                }
            }
        } catch (Exception e) {
            // A program that fails to parse is not run in part.
            playList.clear();
            isInextension = false;
            e.printStackTrace();
        }
        // The list is logged as JSON before it is run, so the log shows exactly what the sender
        // received.
        LogUtil.Log(Convert.toJson(playList));
        // Runs whatever the parse produced; after a failure the list is empty, so the run starts
        // with nothing to do.
        sendDataUtils.startRunThread(playList);
    }

    /**
     * 重新按照缓存的工程文件解析一遍，并交给发送工具执行
     *
     */
    void reHandlerXml() {
        // Clears the current list object in place instead of replacing it, and haveSensor is not
        // reset here, so it keeps the value from earlier parses.
        playList.clear();
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // If handlerXml never ran, cacheXml is null; the resulting NullPointerException is
            // caught below and runListInUlt receives an empty list.
            document = builder.parse(new ByteArrayInputStream(cacheXml.getBytes()));
            document.normalize();

            Element root = document.getDocumentElement();

            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeName().equals("block")) {
                    Element blockElement = (Element) nodes.item(i);
                    startHandStart(blockElement);
                }
            }
        } catch (Exception e) {
            // A program that fails to parse is not run in part.
            playList.clear();
            isInextension = false;
            e.printStackTrace();
        }
        LogUtil.Log(Convert.toJson(playList));
        // Because if, if-else and ultrasonic conditions are evaluated while parsing, this second
        // parse resolves them against the sensor reading at this moment rather than the one at the
        // first parse.
        sendDataUtils.runListInUlt(playList);

    }

    /**
     * 解析给定的工程文件，把工程文件解析为一个个的Block，
     * 并解析到模型中，
     * 因为有逻辑，运算节点，所以会解析出一个List<NormalBlueDataModel>列表来，
     * 因为不同的逻辑会解析出不同的List<NormalBlueDataModel>。
     *
     * @param xml 工程文件
     * @return 完成解析的数据Model
     */
    public List<NormalBlueDataModel> getPlayList(String xml) {
        // Fills the same field as a run does and keeps the parse side effects: sensor-monitoring
        // events are registered with sendDataUtils and haveSensor can be set, but haveSensor is
        // not cleared first.
        playList.clear();
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            document.normalize();

            Element root = document.getDocumentElement();

            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeName().equals("block")) {
                    Element blockElement = (Element) nodes.item(i);
                    startHandStart(blockElement);
                }
            }
        } catch (Exception e) {
            // A program that fails to parse is not run in part.
            playList.clear();
            isInextension = false;
            e.printStackTrace();
        }
        LogUtil.Log(Convert.toJson(playList));
        // A copy: each caller keeps its own program while later parses reuse the field.
        return new ArrayList<>(playList);
    }

    //第一个Block一般是事件，纵向滑动型的逻辑
    private void startHandStart(Element blockElement) {
        // event_sensor_monitoring：当Sensor满足条件时
        // event_whenthisspriteclicked：这个精灵被点击时
        // event_whenbackdropswitchesto：背景切换时
        if (blockElement.getAttribute("type")
                .equals("event_sensor_monitoring")
                || blockElement.getAttribute("type")
                .equals("event_whenthisspriteclicked")
                || blockElement.getAttribute("type").equals("event_whenbackdropswitchesto")) {
            //是否是 背景精灵改变时，
            //如果是，则需要执行之后的所有Block
            if (blockElement.getAttribute("type").equals("event_whenbackdropswitchesto")) {
                // The backdrop event adds one marker model per field child before its chain, so
                // the marker is the first entry of the list for that event.
                handlerEventWhenbackdropswitchesto(blockElement);
            }
            //执行 满足条件时  判断之后的所有事件
            if (blockElement.getAttribute("type").equals("event_sensor_monitoring")) {
                // For sensor monitoring the marker is both stored and handed to sendDataUtils at
                // parse time, so getPlayList and reHandlerXml register it too.
                handlerSensorMonitoring(blockElement);
            }
            //获取事件满足时执行的，下面连接的逻辑，并执行
            NodeList nodesTemp = blockElement.getChildNodes();
            // Every element child of the event block is searched for block children, so the chain
            // under next, and a block placed directly in any other child, is parsed into the field
            // list after the marker models; event_whenthisspriteclicked contributes only this
            // chain, with no marker.
            for (int j = 0; j < nodesTemp.getLength(); j++) {
                if (nodesTemp.item(j).getNodeType() == Node.ELEMENT_NODE) {
                    Element elementTemp = (Element) nodesTemp.item(j);
                    getBlockNodeInNextNode(playList, elementTemp);

                }
            }
        }

    }

    //处理背景精灵是否改变逻辑
    private void handlerEventWhenbackdropswitchesto(Element blockElement) {
        // Each field child yields one marker holding its text. An empty field has no first child,
        // so getNodeValue throws, and the exception fails the whole parse through the entry
        // method's catch.
        NodeList nodesTemp = blockElement.getChildNodes();
        for (int j = 0; j < nodesTemp.getLength(); j++) {
            if (nodesTemp.item(j).getNodeName().equals("field")) {
                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                normalBlueDataModel.action = "event_whenbackdropswitchesto";
                normalBlueDataModel.parameter1 = nodesTemp.item(j).getFirstChild().getNodeValue();
                playList.add(normalBlueDataModel);

            }
        }
    }

    //处理传感器是否能被监控到的逻辑
    private void handlerSensorMonitoring(Element blockElement) {
        // Same shape as the backdrop handler, with each marker also passed to
        // sendDataUtils.sensorMonitoring as soon as it is built.
        NodeList nodesTemp = blockElement.getChildNodes();

        for (int j = 0; j < nodesTemp.getLength(); j++) {
            if (nodesTemp.item(j).getNodeName().equals("field")) {
                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                normalBlueDataModel.action = "event_sensor_monitoring";
                normalBlueDataModel.parameter1 = nodesTemp.item(j).getFirstChild().getNodeValue();
                playList.add(normalBlueDataModel);
                sendDataUtils.sensorMonitoring(normalBlueDataModel);
            }
        }
    }

    //解析其中的节点，如果存在多个节点联系，则递归实现
    private void getBlockNodeInNextNode(List<NormalBlueDataModel> playList, Element blockElement) {
        // Called with either an event child or a next element. The list parameter shadows the
        // field: it is whichever list the current nesting level is filling, so chains inside loops
        // land in the loop's own list.
        NodeList nodesTemp = blockElement.getChildNodes();
        for (int i = 0; i < nodesTemp.getLength(); i++) {
            if (nodesTemp.item(i).getNodeName().equals("block")) {
                handingBlock(playList, (Element) nodesTemp.item(i));
            }
        }
    }

    // 处理节点，直接做判断处理，如果不是逻辑节点，则直接走下去，直到找到该工程的所有Block
    private void handingBlock(List<NormalBlueDataModel> playList, Element blockElement) {
        // The block's own model, if any, is appended before the loop below follows next, so a
        // chain A, B, C becomes three entries in that order, with any body of A held inside A's
        // model.
        switch (blockElement.getAttribute("type")) {
            //控制 重复执行n次
            case "control_repeat":
                handingBlockRepeat(playList, blockElement);
                break;
            //  循环嵌入语句
            case "control_forever":
                foreverRepeat(playList, blockElement);
                break;
            //条件满足执行
            case "control_if":
                handingControlIf(playList, blockElement);
                break;
            //如果...否则......
            case "control_if_else":
                handingControlIfElse(playList, blockElement);
                break;
            case "control_wait_until":
                // 等待直到
                handingWaitUntil(playList, blockElement);
                break;
            case "control_repeat_until":
                //重复执行直到
                handingControlRepeatUntil(playList, blockElement);
                break;
            case "control_synchronization":
                //同步执行
                synchronization(playList, blockElement);
                break;
            case "control_group_task":
                //组任务
                handingControlGroupTask(playList, blockElement);
                break;
            case "sound_musical_instruments":
                //乐队演奏
                soundMusicalInstruments(playList, blockElement);
                break;
            // Types not listed here, including comparison and arithmetic blocks used outside a
            // condition, go to handingBlockByType, which adds nothing for unknown types; the chain
            // is still followed afterwards.
            default:
                //不在特殊Block内
                //进入到最终Block的处理逻辑了
                handingBlockByType(playList, blockElement);
                break;
        }
        //解析下一个要执行的Block，继续递归操作。
        NodeList nodesNext = blockElement.getChildNodes();
        // The recursion through next makes the call depth grow with chain length; each block
        // continues in the same list it was added to.
        for (int n = 0; n < nodesNext.getLength(); n++) {
            if (nodesNext.item(n).getNodeName().equals("next")) {
                getBlockNodeInNextNode(playList, (Element) nodesNext.item(n));
            }
        }
    }

    //如果是控制重复执行n次逻辑，
    private void handingBlockRepeat(List<NormalBlueDataModel> playList, Element blockElement) {
        // The repeat count comes from the first value child only. A literal or computed text is
        // parsed as float, a parse failure leaves 0, negatives are clamped to 0, and the cast
        // truncates: "3.7" gives 3, "-2" gives 0, and operator_add of 2 and 3 yields "5.0", giving
        // 5.
        float number = 0;
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                try {
                    number = Float.parseFloat(handingValueNode((Element) nodes.item(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (number < 0) {
            number = 0;
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            // One wrapper model is added per statement child, holding the parsed body; a repeat
            // block with no statement adds nothing at all, and a statement with no block child
            // stores a null list.
            if (nodes.item(i).getNodeName().equals("statement")) {
                //新建一个模型，表示这个逻辑块，之后的Block都及时到这个模型里，存放在数组（每个statement）中
                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                normalBlueDataModel.action = "control_repeat";
                normalBlueDataModel.times = (int) number;
                normalBlueDataModel.list = handingStatementNode((Element) nodes.item(i));
                playList.add(normalBlueDataModel);
            }
        }
    }

    //组任务逻辑
    private void handingControlGroupTask(List<NormalBlueDataModel> playList, Element blockElement) {
        // One model holds the group name from the first value and the body from the statement; the
        // group is only added when a statement child exists.
        NodeList nodes = blockElement.getChildNodes();
        NormalBlueDataModel model = new NormalBlueDataModel();
        model.action = "control_group_task";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                // getElementsByTagName searches all descendants, so the first field anywhere under
                // the value is used, even inside a nested block.
                Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                model.parameter1 = elementField.getFirstChild().getNodeValue();
                break;
            }
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("statement")) {
                model.list = handingStatementNode((Element) nodes.item(i));
                playList.add(model);
            }
        }
    }


    //循环嵌入语句
    private void foreverRepeat(List<NormalBlueDataModel> playList, Element blockElement) {
        // The body is stored in a wrapper instead of being copied inline, so the sender decides
        // how often it runs; a forever block without a statement adds nothing.
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("statement")) {
                //做一个标识
                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                normalBlueDataModel.action = "control_forever";
                normalBlueDataModel.list = handingStatementNode((Element) nodes.item(i));
                playList.add(normalBlueDataModel);
            }
        }
    }


    //同步执行逻辑
    // 目前只执行运动端口的逻辑
    private void synchronization(List<NormalBlueDataModel> playList, Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                normalBlueDataModel.action = "control_synchronization";
                // 获取到同步执行的模型列表 ，然后强制类型检查，目前只执行运动端口的逻辑
                normalBlueDataModel.list = handingStatementNode((Element) nodes.item(i));
                // Only top-level entries of the body are filtered, so a nested repeat or if
                // wrapper is removed as a whole together with any motion blocks inside it.
                // Example: motion_porta, control_wait, motion_portb keeps two entries, both with
                // action motion_port.
                Iterator<NormalBlueDataModel> iterator = normalBlueDataModel.list.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().action.equals("motion_port")) {
                        iterator.remove();
                    }
                }
                playList.add(normalBlueDataModel);
            }
        }
    }

    //乐队演奏逻辑，只保留演奏音符的Block
    private void soundMusicalInstruments(List<NormalBlueDataModel> playList, Element blockElement) {
        // Only the first statement child is read. Its notes are added straight to the caller's
        // list, with no wrapper model, so they play in sequence like ordinary blocks.
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("statement")) {
                isInextension = true;
                // With the flag raised, handingBlockByType now emits note models, including inside
                // nested loops, but the filter below keeps only top-level note entries, so notes
                // inside a repeat are dropped with the repeat.
                List<NormalBlueDataModel> list = handingStatementNode((Element) nodes.item(i));
                Iterator<NormalBlueDataModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().action.equals("extension_music_play_note")) {
                        iterator.remove();
                    }
                }
                playList.addAll(list);
                // The flag is reset after the statement so later note blocks are ignored again. If
                // an exception is thrown in between, the entry method's catch resets it.
                isInextension = false;
                break;
            }
        }
    }

    //一个if判断逻辑
    private void handingControlIf(List<NormalBlueDataModel> playList, Element blockElement) {
        // Every direct block inside a value child is examined; a condition type not listed in the
        // switch adds nothing, so its body is dropped.
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                NodeList valueNode = nodes.item(i).getChildNodes();
                for (int m = 0; m < valueNode.getLength(); m++) {
                    if (valueNode.item(m).getNodeName().equals("block")) {
                        Element valueElement = (Element) valueNode.item(m);
                        switch (valueElement.getAttribute("type")) {
                            //大于
                            case "operator_gt":
                                //小于
                            case "operator_lt":
                                // ==
                            case "operator_equals":
                                // and
                            case "operator_and":
                                // or
                            case "operator_or":
                                // 非
                            case "operator_not":
                                //超声波逻辑
                            case "sensing_ultrasonic":
                                // The condition is computed now, during the parse. When true, the
                                // bodies of all statement children are copied inline into the list
                                // with no wrapper; when false, nothing is added and the block
                                // leaves no trace in the run.
                                if (handlingBooleanInBlock(valueElement)) {
                                    for (int j = 0; j < nodes.getLength(); j++) {
                                        if (nodes.item(j).getNodeName().equals("statement")) {
                                            //满足逻辑时，执行具体的逻辑实现
                                            playList.addAll(handingStatementNode((Element) nodes.item(j)));
                                        }
                                    }
                                }
                                break;
                            //碰撞检测逻辑
                            case "sensing_touchingobject":
                                // Touching-object conditions cannot be decided at parse time, so a
                                // control_if model carrying the collision code and the body is
                                // stored for the sender, and haveSensor is raised.
                                sendDataUtils.haveSensor = true;
                                for (int j = 0; j < nodes.getLength(); j++) {
                                    if (nodes.item(j).getNodeName().equals("statement")) {
                                        //表示碰撞触发
                                        NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                                        // 这里做一个区分，是执行if，如果执行控制if-else，同样调用碰撞逻辑，也要作出区分。
                                        normalBlueDataModel.action = "control_if";
                                        //获取碰撞类型
                                        normalBlueDataModel.sensEvent = getSensTypeInBlock(valueElement);
                                        //下钻到statement节点的 执行内容
                                        normalBlueDataModel.list = handingStatementNode((Element) nodes.item(j));
                                        //把内容添加到事件数组中
                                        playList.add(normalBlueDataModel);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    //if-else语句，和上面处理逻辑类似
    private void handingControlIfElse(List<NormalBlueDataModel> playList, Element blockElement) {
        // Same layout as the if handler, choosing between the statement named SUBSTACK for true
        // and SUBSTACK2 for false.
        NodeList nodes = blockElement.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                NodeList valueNode = nodes.item(i).getChildNodes();
                for (int m = 0; m < valueNode.getLength(); m++) {
                    if (valueNode.item(m).getNodeName().equals("block")) {
                        Element valueElement = (Element) valueNode.item(m);

                        switch (valueElement.getAttribute("type")) {
                            case "operator_gt":
                            case "operator_lt":
                            case "operator_equals":
                            case "operator_and":
                            case "operator_or":
                            case "operator_not":
                            case "sensing_ultrasonic":
                                // Example: operator_gt with 5 and 3 is true, so only SUBSTACK is
                                // copied inline; with 1 and 3 only SUBSTACK2 is copied. A missing
                                // else statement means nothing is added for false.
                                String name = "SUBSTACK";
                                if (!handlingBooleanInBlock(valueElement)) {
                                    name = "SUBSTACK2";
                                }
                                for (int j = 0; j < nodes.getLength(); j++) {
                                    if (nodes.item(j).getNodeName().equals("statement")) {
                                        Element statement = (Element) nodes.item(j);
                                        if (statement.getAttribute("name").equals(name)) {
                                            playList.addAll(handingStatementNode(statement));
                                        }
                                    }
                                }
                                break;
                            // For touching-object conditions both branches are kept, SUBSTACK in
                            // list1 and SUBSTACK2 in list2, inside one control_if_else model; a
                            // missing branch leaves its list null.
                            case "sensing_touchingobject":
                                sendDataUtils.haveSensor = true;
                                //表示碰撞触发
                                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                                normalBlueDataModel.action = "control_if_else";
                                normalBlueDataModel.sensEvent = getSensTypeInBlock(valueElement);
                                for (int j = 0; j < nodes.getLength(); j++) {
                                    if (nodes.item(j).getNodeName().equals("statement")) {
                                        //需要去判断各个Statement中的 name属性
                                        Element statement = (Element) nodes.item(j);
                                        if (statement.getAttribute("name").equals("SUBSTACK")) {
                                            normalBlueDataModel.list1 = handingStatementNode(statement);
                                        }
                                        if (statement.getAttribute("name").equals("SUBSTACK2")) {
                                            normalBlueDataModel.list2 = handingStatementNode(statement);
                                        }
                                    }
                                }
                                playList.add(normalBlueDataModel);
                                break;
                        }
                    }
                }
            }
        }
    }

    //等待满足条件
    private void handingWaitUntil(List<NormalBlueDataModel> playList, Element blockElement) {
        // Only touching-object and ultrasonic conditions produce a wait; a wait on any other
        // condition adds nothing, so the program continues without waiting.
        NodeList nodes = blockElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                NodeList valueNode = nodes.item(i).getChildNodes();
                for (int m = 0; m < valueNode.getLength(); m++) {
                    if (valueNode.item(m).getNodeName().equals("block")) {
                        Element valueElement = (Element) valueNode.item(m);
                        switch (valueElement.getAttribute("type")) {
                            case "sensing_touchingobject":
                                //表示碰撞触发
                                sendDataUtils.haveSensor = true;
                                NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                                normalBlueDataModel.action = "control_wait_until";
                                normalBlueDataModel.sensEvent = getSensTypeInBlock(valueElement);
                                // waitType separates the two wait kinds for the sender: 0 is the
                                // touching-object wait with sensEvent set, 1 is the ultrasonic
                                // wait with the comparison symbol and threshold in the parameters.
                                normalBlueDataModel.waitType = 0;
                                playList.add(normalBlueDataModel);
                                break;
                            case "sensing_ultrasonic":
                                NormalBlueDataModel normalBlueDataModelUlt = new NormalBlueDataModel();
                                normalBlueDataModelUlt.action = "control_wait_until";
                                normalBlueDataModelUlt.waitType = 1;
                                NodeList nodesTemp = valueElement.getChildNodes();
                                // The symbol defaults to "1" when the ultrasonic block has no
                                // field; with several fields or values the last one wins, because
                                // each loop overwrites without stopping.
                                String Symbol = "1";
                                for (int j = 0; j < nodesTemp.getLength(); j++) {
                                    if (nodesTemp.item(j).getNodeName().equals("field")) {
                                        Symbol = nodesTemp.item(j).getFirstChild().getNodeValue();
                                    }
                                }
                                normalBlueDataModelUlt.parameter1 = Symbol;
                                String value = "";
                                for (int j = 0; j < nodesTemp.getLength(); j++) {
                                    if (nodesTemp.item(j).getNodeName().equals("value")) {
                                        // The threshold goes through handingValueNode, so it may
                                        // be a literal or a computed result such as "5.0"; it
                                        // stays text for the sender.
                                        value = handingValueNode((Element) nodesTemp.item(j));
                                    }
                                }
                                normalBlueDataModelUlt.parameter2 = value;
                                playList.add(normalBlueDataModelUlt);
                                break;
                        }
                    }
                }
            }
        }
    }

    //重复执行直到达到某个逻辑
    private void handingControlRepeatUntil(List<NormalBlueDataModel> playList, Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        NormalBlueDataModel normalBlueDataModel;
        // A single model is created before the condition is read and reused for each statement
        // child; waitType and the parameters follow the same scheme as control_wait_until.
        normalBlueDataModel = new NormalBlueDataModel();
        normalBlueDataModel.action = "control_repeat_until";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                NodeList valueNode = nodes.item(i).getChildNodes();
                for (int m = 0; m < valueNode.getLength(); m++) {
                    if (valueNode.item(m).getNodeName().equals("block")) {
                        Element valueElement = (Element) valueNode.item(m);
                        // A condition other than touching-object or ultrasonic leaves the model
                        // unused, so the loop and its body are not added to the list.
                        switch (valueElement.getAttribute("type")) {
                            case "sensing_touchingobject":
                                sendDataUtils.haveSensor = true;
                                normalBlueDataModel.sensEvent = getSensTypeInBlock(valueElement);
                                normalBlueDataModel.waitType = 0;
                                for (int j = 0; j < nodes.getLength(); j++) {
                                    if (nodes.item(j).getNodeName().equals("statement")) {
                                        //用statement 类型存放到模型中，
                                        normalBlueDataModel.list = handingStatementNode((Element) nodes.item(j));
                                        playList.add(normalBlueDataModel);
                                    }
                                }
                                break;
                            case "sensing_ultrasonic":
                                // The ultrasonic symbol and threshold are stored, not evaluated,
                                // so the sender can re-check the distance on each pass of the
                                // loop.
                                normalBlueDataModel.waitType = 1;
                                NodeList nodesTemp = valueElement.getChildNodes();
                                String symbol = "1";
                                for (int j = 0; j < nodesTemp.getLength(); j++) {
                                    if (nodesTemp.item(j).getNodeName().equals("field")) {
                                        symbol = nodesTemp.item(j).getFirstChild().getNodeValue();
                                    }
                                }
                                normalBlueDataModel.parameter1 = symbol;
                                String value = "";
                                for (int j = 0; j < nodesTemp.getLength(); j++) {
                                    if (nodesTemp.item(j).getNodeName().equals("value")) {
                                        value = handingValueNode((Element) nodesTemp.item(j));
                                    }
                                }
                                normalBlueDataModel.parameter2 = value;
                                for (int j = 0; j < nodes.getLength(); j++) {
                                    if (nodes.item(j).getNodeName().equals("statement")) {
                                        //用statement 类型存放到模型中，
                                        normalBlueDataModel.list = handingStatementNode((Element) nodes.item(j));
                                        playList.add(normalBlueDataModel);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    //处理多逻辑的情况
    private List<NormalBlueDataModel> handingStatementNode(Element statementElement) {
        // Only block children start a list; the first block's next chain fills it through
        // handingBlock. A statement with no block child returns null, which callers store as-is.
        List<NormalBlueDataModel> list = null;
        NodeList nodes = statementElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("block")) {
                list = new ArrayList<>();
                handingBlock(list, (Element) nodes.item(i));
            }
        }
        return list;
    }

    //处理变量
    private String handingValueNode(Element valueElement) {
        // A block inside the value takes priority over the shadow: it is computed by
        // getNumberFromBlock, and an unknown block type yields an empty string.
        NodeList nodes = valueElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("block")) {
                return getNumberFromBlock((Element) nodes.item(i));
            }
        }
        // Without a block the result is the text of the last non-empty field under a shadow child;
        // <value><shadow><field>10</field></shadow></value> gives "10", and no such field gives an
        // empty string.
        String number = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("shadow")) {
                NodeList shadowList = nodes.item(i).getChildNodes();
                for (int j = 0; j < shadowList.getLength(); j++) {
                    if (shadowList.item(j).getNodeName().equals("field")) {
                        if (shadowList.item(j).getFirstChild() != null) {
                            number = shadowList.item(j).getFirstChild().getNodeValue();
                        }
                    }
                }
            }
        }
        return number;
    }

    //处理逻辑判断
    private boolean handlingBooleanInBlock(Element blockElement) {
        // Types without a case, such as sensing_touchingobject, evaluate to false.
        boolean judgeResult = false;
        switch (blockElement.getAttribute("type")) {
            case "operator_lt":
                //  <
                judgeResult = operatorLt(blockElement);
                break;
            case "operator_equals":
                //  ==
                judgeResult = operatorEquals(blockElement);
                break;
            case "operator_gt":
                //  >
                judgeResult = operatorGt(blockElement);
                break;
            case "operator_and":
                //  and逻辑
                judgeResult = operator_and(blockElement);
                break;
            case "sensing_ultrasonic":
                //  判断超声逻辑
                judgeResult = sensingUltrasonic(blockElement);
                break;
            case "operator_or":
                //  或判断逻辑
                judgeResult = operator_or(blockElement);
                break;
            case "operator_not":
                //  取反判断逻辑
                judgeResult = operator_not(blockElement);
                break;
        }
        return judgeResult;
    }

    //处理 大于逻辑
    private boolean operatorGt(Element blockElement) {
        // OPERAND1 and OPERAND2 are each resolved through handingValueNode, so either side may be
        // a literal or a computed value.
        NodeList nodes = blockElement.getChildNodes();
        boolean judgement = false;
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                // 表示A
                if (elementValue.getAttribute("name").equals("OPERAND1")) {
                    a = handingValueNode(elementValue);
                }
                //表示B
                if (elementValue.getAttribute("name").equals("OPERAND2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        // Both sides are parsed as float; "5" against "3" gives true, while an empty or
        // non-numeric operand throws NumberFormatException, which is caught and leaves false.
        try {
            if (Float.parseFloat(a) > Float.parseFloat(b)) {
                judgement = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return judgement;

    }

    //处理 小于逻辑
    private boolean operatorLt(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        boolean judgement = false;
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                // 表示A
                if (elementValue.getAttribute("name").equals("OPERAND1")) {
                    a = handingValueNode(elementValue);
                }
                //表示B
                if (elementValue.getAttribute("name").equals("OPERAND2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }

        // Same parsing as operatorGt: an operand that does not parse gives false, so an empty slot
        // never makes the test true.
        try {
            if (Float.parseFloat(a) < Float.parseFloat(b)) {
                judgement = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return judgement;
    }

    //处理 等于逻辑
    private boolean operatorEquals(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        boolean judgement = false;
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                // 表示A
                if (elementValue.getAttribute("name").equals("OPERAND1")) {
                    a = handingValueNode(elementValue);
                }
                //表示B
                if (elementValue.getAttribute("name").equals("OPERAND2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }

        try {
            // Compared as floats after parsing, so "2" equals "2.0", which matters because
            // computed operands come back with a decimal part.
            if (Float.parseFloat(a) == Float.parseFloat(b)) {
                judgement = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return judgement;
    }

    //处理 超声波逻辑
    private boolean sensingUltrasonic(Element blockElement) {
        // The field holds a comparison code and the value holds the threshold; the symbol defaults
        // to "1" when no field is present.
        NodeList nodes = blockElement.getChildNodes();
        boolean judgement = false;
        String Symbol = "1", number = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("field")) {
                // An empty field makes getNodeValue throw here, outside the local try, so the
                // exception fails the whole parse.
                Symbol = nodes.item(i).getFirstChild().getNodeValue();
            }
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                number = handingValueNode((Element) nodes.item(i));
            }
        }
        // getUltrasonic is read once for this log and again in the comparison, so the logged and
        // compared readings may differ.
        LogUtil.Log("===sendDataUtils.getUltrasonic:" + sendDataUtils.getUltrasonic());
        try {
            // Codes 1 to 4 compare the reading numerically with the parsed threshold; an
            // unparsable threshold is caught and gives false, as does any other code.
            switch (Symbol) {
                case "1":
                    //  >=
                    if (sendDataUtils.getUltrasonic() >= Float.parseFloat(number)) {
                        judgement = true;
                    }
                    break;
                case "2":
                    //  >
                    if (sendDataUtils.getUltrasonic() > Float.parseFloat(number)) {
                        judgement = true;
                    }
                    break;
                case "3":
                    //  <=
                    if (sendDataUtils.getUltrasonic() <= Float.parseFloat(number)) {
                        judgement = true;
                    }
                    break;
                case "4":
                    //  <
                    if (sendDataUtils.getUltrasonic() < Float.parseFloat(number)) {
                        judgement = true;
                    }
                    break;
                case "5":
                    //  ==
                    if (number.equals(String.valueOf(sendDataUtils.getUltrasonic()))) {
                        judgement = true;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return judgement;
    }


    //通过解析block 获取小变量内容
    private String getNumberFromBlock(Element element) {
        // Each case returns text; an unknown type, or a sensing or operator block not listed here,
        // gives an empty string, which numeric callers then treat as a parse failure.
        String type = element.getAttribute("type");
        String result = "";
        switch (type) {
            //加
            case "operator_add":
                result = operator_add(element);
                break;

            //减
            case "operator_subtract":
                result = operator_subtract(element);
                break;

            //乘
            case "operator_multiply":
                result = operator_multiply(element);
                break;

            //除
            case "operator_divide":
                result = operator_divide(element);
                break;

            //随机
            case "operator_random":
                result = operator_random(element);
                break;

            //余数
            case "operator_mod":
                result = operator_mod(element);
                break;

            //四舍五入
            case "operator_round":
                result = operator_round(element);
                break;

            //求x高等数学逻辑结果
            case "operator_mathop":
                result = operator_mathop(element);
                break;

            //当前的传感器数值
            case "sensing_current":
                result = sensing_current(element);
                break;

        }
        return result;
    }

    //处理 加逻辑
    private String operator_add(Element blockElement) {
        // NUM1 and NUM2 are resolved recursively through handingValueNode, so nested arithmetic
        // blocks are computed inside out.
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM1
                if (elementValue.getAttribute("name").equals("NUM1")) {
                    a = handingValueNode(elementValue);
                }
                //NUM2
                if (elementValue.getAttribute("name").equals("NUM2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        // The sum is turned back into text with String.valueOf of a float, so 2 plus 3 gives
        // "5.0"; an operand that fails to parse makes the result an empty string.
        try {
            float valueA = Float.parseFloat(a);
            float valueB = Float.parseFloat(b);
            a = String.valueOf(valueA + valueB);
        } catch (Exception e) {
            e.printStackTrace();
            a = "";
        }
        return a;
    }

    //处理 减逻辑
    private String operator_subtract(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM1
                if (elementValue.getAttribute("name").equals("NUM1")) {
                    a = handingValueNode(elementValue);
                }
                //NUM2
                if (elementValue.getAttribute("name").equals("NUM2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        // Same scheme as addition: 7 minus 2 gives "5.0", and any unparsable operand gives an
        // empty string.
        try {
            float valueA = Float.parseFloat(a);
            float valueB = Float.parseFloat(b);
            a = String.valueOf(valueA - valueB);
        } catch (Exception e) {
            e.printStackTrace();
            a = "";
        }
        return a;
    }

    //处理 乘逻辑
    private String operator_multiply(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM1
                if (elementValue.getAttribute("name").equals("NUM1")) {
                    a = handingValueNode(elementValue);
                }
                //NUM2
                if (elementValue.getAttribute("name").equals("NUM2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        // Same scheme as addition: 2 times 3 gives "6.0", and any unparsable operand gives an
        // empty string.
        try {
            float valueA = Float.parseFloat(a);
            float valueB = Float.parseFloat(b);
            a = String.valueOf(valueA * valueB);
        } catch (Exception e) {
            e.printStackTrace();
            a = "";
        }
        return a;
    }

    //处理 除逻辑
    private String operator_divide(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM1
                if (elementValue.getAttribute("name").equals("NUM1")) {
                    a = handingValueNode(elementValue);
                }
                //NUM2
                if (elementValue.getAttribute("name").equals("NUM2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        try {
            float valueA = Float.parseFloat(a);
            float valueB = Float.parseFloat(b);
            // Float division does not throw on a zero divisor: 1 divided by 0 gives "Infinity" and
            // 0 divided by 0 gives "NaN", both returned as text instead of an empty string.
            a = String.valueOf(valueA / valueB);
        } catch (Exception e) {
            e.printStackTrace();
            a = "";
        }
        return a;
    }


    //处理 随机逻辑
    private String operator_random(Element blockElement) {
        // FROM and TO are resolved as text and passed unchanged to OperatorUtil.getRandomNum; an
        // exception there is caught and gives an empty string.
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //FROM
                if (elementValue.getAttribute("name").equals("FROM")) {
                    a = handingValueNode(elementValue);
                }
                //TO
                if (elementValue.getAttribute("name").equals("TO")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        try {
            a = OperatorUtil.getRandomNum(a, b);
        } catch (Exception e) {
            e.printStackTrace();
            a = "";
        }
        return a;
    }

    //处理 余数逻辑
    private String operator_mod(Element blockElement) {
        NodeList nodes = blockElement.getChildNodes();
        String a = "", b = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM1
                if (elementValue.getAttribute("name").equals("NUM1")) {
                    a = handingValueNode(elementValue);
                }
                //NUM2
                if (elementValue.getAttribute("name").equals("NUM2")) {
                    b = handingValueNode(elementValue);
                }
            }
        }
        // Unlike the four arithmetic methods there is no local catch, so anything
        // OperatorUtil.modulo throws propagates to the entry method's catch and empties the parse.
        return OperatorUtil.modulo(a, b);
    }

    //四舍五入逻辑
    private String operator_round(Element blockElement) {
        // NUM is resolved as text and handed to OperatorUtil.rounded without a local catch; an
        // empty string is passed when no NUM value exists.
        NodeList nodes = blockElement.getChildNodes();
        String a = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM
                if (elementValue.getAttribute("name").equals("NUM")) {
                    a = handingValueNode(elementValue);
                }
            }
        }
        return OperatorUtil.rounded(a);
    }

    //求x高等数学逻辑
    private String operator_mathop(Element blockElement) {
        // The field child holds the operation name and the NUM value holds the operand; both are
        // passed to OperatorUtil.math as text.
        NodeList nodes = blockElement.getChildNodes();
        String b = "";
        String a = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element elementValue = (Element) nodes.item(i);
                //NUM
                if (elementValue.getAttribute("name").equals("NUM")) {
                    b = handingValueNode(elementValue);
                }
            }
            if (nodes.item(i).getNodeName().equals("field")) {
                // An empty field has no first child, so this throws and fails the whole parse; the
                // sensing_current method below checks for that case instead.
                a = nodes.item(i).getFirstChild().getNodeValue();
            }
        }
        return OperatorUtil.math(a, b);
    }

    //求当前值逻辑
    private String sensing_current(Element blockElement) {
        // The last non-empty field text names the reading to fetch; OperatorUtil.getCurrentValue
        // receives an empty string when no field has text.
        NodeList nodes = blockElement.getChildNodes();
        String a = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("field")) {
                Element elementValue = (Element) nodes.item(i);
                if (elementValue.getFirstChild() != null) {
                    a = elementValue.getFirstChild().getNodeValue();
                }
            }
        }
        return OperatorUtil.getCurrentValue(a);
    }

    //处理 and逻辑
    private boolean operator_and(Element blockElement) {
        // Each operand is the first block inside the value named OPERAND1 or OPERAND2, evaluated
        // recursively by handlingBooleanInBlock; an operand with no block stays false.
        NodeList nodes = blockElement.getChildNodes();

        boolean a = false, b = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                //取得a变量和b变量的结果（bool型值）
                Element elementValue = (Element) nodes.item(i);

                NodeList nodesTemp = elementValue.getChildNodes();

                for (int j = 0; j < nodesTemp.getLength(); j++) {

                    if (nodesTemp.item(j).getNodeName().equals("block")) {
                        if (elementValue.getAttribute("name").equals("OPERAND1")) {
                            a = handlingBooleanInBlock((Element) nodesTemp.item(j));
                            break;
                        } else if (elementValue.getAttribute("name").equals("OPERAND2")) {
                            b = handlingBooleanInBlock((Element) nodesTemp.item(j));
                            break;
                        }
                    }
                }
            }
        }

        // Both sides were already evaluated above, so the non-short-circuit & changes nothing; an
        // empty slot on either side makes the result false.
        return a & b;
    }

    //处理 or逻辑
    private boolean operator_or(Element blockElement) {
        // Operands are found exactly as in operator_and; an empty slot counts as false, so one
        // true side suffices.
        NodeList nodes = blockElement.getChildNodes();
        boolean a = false, b = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                //取得a变量和b变量的结果（bool型值）
                Element elementValue = (Element) nodes.item(i);

                NodeList nodesTemp = elementValue.getChildNodes();

                for (int j = 0; j < nodesTemp.getLength(); j++) {

                    if (nodesTemp.item(j).getNodeName().equals("block")) {
                        if (elementValue.getAttribute("name").equals("OPERAND1")) {
                            a = handlingBooleanInBlock((Element) nodesTemp.item(j));
                            break;
                        } else if (elementValue.getAttribute("name").equals("OPERAND2")) {
                            b = handlingBooleanInBlock((Element) nodesTemp.item(j));
                            break;
                        }
                    }
                }
            }
        }
        LogUtil.Log("===operand1:"+a);
        LogUtil.Log("===operand2:"+b);
        return a || b;
    }

    //处理 非逻辑
    private boolean operator_not(Element blockElement) {
        // The first block of the first value with one is evaluated; later value children overwrite
        // it if they also hold a block.
        NodeList nodes = blockElement.getChildNodes();
        boolean a = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                //取得变量的结果（bool型值）
                Element elementValue = (Element) nodes.item(i);

                NodeList nodesTemp = elementValue.getChildNodes();

                for (int j = 0; j < nodesTemp.getLength(); j++) {

                    if (nodesTemp.item(j).getNodeName().equals("block")) {
                        a = handlingBooleanInBlock((Element) nodesTemp.item(j));
                        break;
                    }
                }
            }
        }
        LogUtil.Log("===operand:"+a);
        // An empty slot leaves the operand false, so a not with nothing inside evaluates to true.
        return !a;
    }

    //处理传感类型，返回第一个识别到的碰撞类型
    private int getSensTypeInBlock(Element blockElement) {
        // Scans value children in order and returns as soon as one holds a field with a recognised
        // text; getElementsByTagName looks at all descendants of that value.
        int sensEvent = 0;
        NodeList nodes = blockElement.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) nodes.item(i);
                NodeList fields = valueElement.getElementsByTagName("field");
                if (fields.getLength() > 0) {
                    // An empty field has no first child, so this throws and fails the whole parse.
                    String data = fields.item(0).getFirstChild().getNodeValue();
                    int value = -1;

                    switch (data) {
                        case "GOLEFT":
                            value = 0;
                            break;
                        case "GORIGHT":
                            value = 1;
                            break;
                        case "GODOWN":
                            value = 3;
                            break;
                        case "GOUP":
                            value = 4;
                            break;
                        case "GOLEFTORRIGHT":
                            value = 2;
                            break;
                    }
                    // The switch result is remapped before returning: GOLEFT 0 gives 1, GORIGHT 1
                    // gives 2, GOLEFTORRIGHT 2 gives 5, GODOWN 3 gives 3, GOUP 4 gives 4.
                    // Unmatched text leaves -1, no branch returns, and the next value child is
                    // tried.
                    if (value == 0) {
                        return 1;
                    } else if (value == 1) {
                        return 2;
                    } else if (value == 2) {
                        return 5;
                    } else if (value == 3) {
                        return 3;
                    } else if (value == 4) {
                        return 4;
                    }
                }
            }
        }
        // Returned when no value child has a recognised field text.
        return sensEvent;
    }

    //如果是单个模型逻辑，则由该方法处理
    //主要处理的是运动端口的逻辑
    private void handingBlockByType(List<NormalBlueDataModel> playList, Element blockElement) {
        // Leaf blocks become single models; types without a case add nothing here, while
        // handingBlock still follows their next chain.
        switch (blockElement.getAttribute("type")) {
            case "motion_porta":
            case "motion_portb":
            case "motion_portc":
            case "motion_portd":
                NormalBlueDataModel normalBlueDataModelTemp = new NormalBlueDataModel();
                // All four port block types share the action motion_port, which is the action the
                // synchronization filter keeps; the original type is kept in actionType so the
                // port can still be told apart.
                normalBlueDataModelTemp.action = "motion_port";
                normalBlueDataModelTemp.actionType = blockElement.getAttribute("type");

                NodeList nodesTemp = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp.getLength(); j++) {
                    if (nodesTemp.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp.item(j);
                        if (elementValue.getAttribute("name").equals("STEERING_ENGINE")) {
                            // The first field in STEERING_ENGINE is read unguarded. If it is
                            // missing, a NullPointerException aborts the whole parse, which then
                            // yields no blocks.
                            Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                            normalBlueDataModelTemp.parameter1 = elementField.getFirstChild().getNodeValue();
                        }
                        if (elementValue.getAttribute("name").equals("ANGLE")) {
                            // Angle and delay stay as text from handingValueNode, so they may be
                            // computed values like "90.0" or empty strings when missing or
                            // unparsable.
                            normalBlueDataModelTemp.angle = handingValueNode(elementValue);
                        }
                        if (elementValue.getAttribute("name").equals("DELAY")) {
                            normalBlueDataModelTemp.delay = handingValueNode(elementValue);
                        }
                    }
                }
                playList.add(normalBlueDataModelTemp);
                break;
            // Only the first value child is used, and its first descendant field supplies the
            // speed text; a block with no value child adds no model.
            case "motion_Velocity_value":
                NodeList nodesTemp1 = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp1.getLength(); j++) {
                    if (nodesTemp1.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp1.item(j);
                        NormalBlueDataModel normalBlueDataModelTemp1 = new NormalBlueDataModel();
                        normalBlueDataModelTemp1.action = blockElement.getAttribute("type");
                        Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                        normalBlueDataModelTemp1.parameter1 = elementField.getFirstChild().getNodeValue();
                        playList.add(normalBlueDataModelTemp1);
                        break;
                    }
                }
                break;
            // The wait duration comes from the first value child through handingValueNode, so it
            // may be computed; no value child means no model.
            case "control_wait":
                NodeList nodesTemp2 = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp2.getLength(); j++) {
                    if (nodesTemp2.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp2.item(j);
                        NormalBlueDataModel normalBlueDataModelTemp1 = new NormalBlueDataModel();
                        normalBlueDataModelTemp1.action = blockElement.getAttribute("type");
                        normalBlueDataModelTemp1.parameter1 = handingValueNode(elementValue);
                        playList.add(normalBlueDataModelTemp1);
                        break;
                    }
                }
                break;
            case "sound_car":
                NodeList nodesTemp3 = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp3.getLength(); j++) {
                    if (nodesTemp3.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp3.item(j);
                        NormalBlueDataModel normalBlueDataModelTemp1 = new NormalBlueDataModel();
                        normalBlueDataModelTemp1.action = "sound_car";
                        Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                        // The field text is embedded into a name, for example a field of 2 gives
                        // "sound_cars_2".
                        normalBlueDataModelTemp1.parameter1 = String.format("sound_cars_%s", elementField.getFirstChild().getNodeValue());
                        playList.add(normalBlueDataModelTemp1);
                        break;
                    }
                }
                break;
            // The field text is mapped through ProgramGetValueUtils.getNameSoundPlay before it is
            // stored; only the first value child is read.
            case "sound_play":
                NodeList nodesTemp4 = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp4.getLength(); j++) {
                    if (nodesTemp4.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp4.item(j);
                        NormalBlueDataModel normalBlueDataModelTemp1 = new NormalBlueDataModel();
                        normalBlueDataModelTemp1.action = "sound_play";
                        Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                        normalBlueDataModelTemp1.parameter1 = ProgramGetValueUtils.getNameSoundPlay(elementField.getFirstChild().getNodeValue());
                        playList.add(normalBlueDataModelTemp1);
                        break;
                    }
                }
                break;
            case "sound_cleareffects":
            case "sound_stopallsounds":
                // Both block types stop every sound that is playing or queued.
                NormalBlueDataModel normalBlueDataModelTemp2 = new NormalBlueDataModel();
                normalBlueDataModelTemp2.action = "sound_cleare";
                playList.add(normalBlueDataModelTemp2);
                break;
            // Built the same way as sound_play but with its own action, so the sender can tell the
            // two apart.
            case "sound_playuntildone":
                NodeList nodesTemp5 = blockElement.getChildNodes();
                for (int j = 0; j < nodesTemp5.getLength(); j++) {
                    if (nodesTemp5.item(j).getNodeName().equals("value")) {
                        Element elementValue = (Element) nodesTemp5.item(j);
                        NormalBlueDataModel normalBlueDataModelTemp3 = new NormalBlueDataModel();
                        normalBlueDataModelTemp3.action = "sound_playuntildone";
                        Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                        normalBlueDataModelTemp3.parameter1 = ProgramGetValueUtils.getNameSoundPlay(elementField.getFirstChild().getNodeValue());
                        playList.add(normalBlueDataModelTemp3);
                        break;
                    }
                }
                break;
            case "extension_music_play_note":
                // Outside a band body the flag is false and note blocks are dropped, though any
                // blocks after them in the chain are still parsed.
                if (isInextension) {
                    NormalBlueDataModel normalBlueDataModel = new NormalBlueDataModel();
                    normalBlueDataModel.action = "extension_music_play_note";
                    NodeList nodes = blockElement.getChildNodes();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        if (nodes.item(i).getNodeName().equals("value")) {
                            Element elementValue = (Element) nodes.item(i);
                            if (elementValue.getAttribute("name").equals("NOTE")) {
                                // NOTE is read from its first descendant field and mapped by
                                // ProgramGetValueUtils.getValuePlayNote, while BEATS is resolved
                                // by handingValueNode and may be computed.
                                Element elementField = (Element) elementValue.getElementsByTagName("field").item(0);
                                normalBlueDataModel.parameter1 = ProgramGetValueUtils.getValuePlayNote(elementField.getFirstChild().getNodeValue());
                            }
                            if (elementValue.getAttribute("name").equals("BEATS")) {
                                normalBlueDataModel.parameter2 = handingValueNode(elementValue);
                            }
                        }
                    }
                    // Added even when NOTE or BEATS is missing, in which case the matching
                    // parameter stays at the model's default.
                    playList.add(normalBlueDataModel);
                }
                break;
        }
    }
}
