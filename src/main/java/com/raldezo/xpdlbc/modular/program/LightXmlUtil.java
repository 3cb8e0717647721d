/*
 * Walks block-editor XML with the DOM parser and turns each recognised block into a
 * NormalBlueDataModel, keeping document order. handlerXml scans the top-level block elements, and
 * handlerChain follows each block's next link. handlerBlock maps the type attribute to action
 * fields, reading positional inputs through inputs and nested bodies through statement, which
 * calls handlerChain again. The only shared state is the list passed down the calls, so the class
 * has no fields.
 */
package com.raldezo.xpdlbc.modular.program;

import com.raldezo.xpdlbc.utils.LogUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析灯光编辑器导出的积木 xml, 得到 SendLightDataUtil / SaveLightDataUtil 播放的灯光指令
 */
public class LightXmlUtil {

    /**
     * 顶层的每条积木链依次加入; 不认识的积木(如开始帽子)跳过, 但继续它后面的积木. 解析失败时返回已得到的部分, 不返回 null
     */
    public List<NormalBlueDataModel> handlerXml(String xml) {
        // The list is created outside the try, so a parse failure still returns whatever was added
        // before it.
        List<NormalBlueDataModel> list = new ArrayList<>();
        try {
            // A null xml throws here; the exception is caught below and an empty list is returned.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            // Only direct children of the root are checked; text nodes and other elements fail the
            // name test and are skipped.
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                if ("block".equals(node.getNodeName())) {
                    handlerChain((Element) node, list);
                }
            }
        } catch (Exception e) {
            LogUtil.ErrorLog(e);
        }
        return list;
    }

    /**
     * 一块积木和它 next 里的积木
     */
    private void handlerChain(Element block, List<NormalBlueDataModel> list) {
        // The next chain is followed in a loop, so a long chain does not deepen the call stack;
        // recursion happens only for statement bodies.
        while (block != null) {
            NormalBlueDataModel model = handlerBlock(block);
            if (model != null) {
                list.add(model);
            }
            Element next = child(block, "next");
            // A next element with no block inside it ends the chain.
            block = next == null ? null : child(next, "block");
        }
    }

    private NormalBlueDataModel handlerBlock(Element block) {
        NormalBlueDataModel model = new NormalBlueDataModel();
        // Per DOM, a missing type attribute reads as an empty string, which matches no case and
        // falls to default.
        model.action = block.getAttribute("type");
        List<String> inputs = inputs(block);
        switch (model.action) {
            //控制-等待 (秒)
            case "control_wait":
                model.parameter1 = input(inputs, 0);
                break;
            //控制-重复 (次数) / 灯光-灯组 (组号)
            case "control_repeat":
            case "lamp_group":
                try {
                    // The input is parsed as a float and truncated, so "3.7" gives 3 and "-1.5"
                    // gives -1. An empty or bad value is logged and times stays 0, but the body is
                    // still read.
                    model.times = (int) Float.parseFloat(input(inputs, 0));
                } catch (Exception e) {
                    LogUtil.ErrorLog(e);
                }
                model.list = statement(block);
                break;
            //灯光-灯组任务
            case "lamp_group_task":
                model.list = statement(block);
                break;
            //灯光-全亮 / 全灭
            case "looks_all_bright":
            case "looks_total_destruction":
                break;
            //灯光-灯光组 (图案, 毫秒) / 扩展-显示 (12个0或1, 毫秒)
            case "looks_light_group":
            case "extension_microbit_display":
                // Missing inputs come back as empty strings from input, never as null.
                model.parameter1 = input(inputs, 0);
                model.parameter2 = input(inputs, 1);
                break;
            default:
                // Returning null makes handlerChain skip this block but keep following its next
                // link.
                return null;
        }
        return model;
    }

    /**
     * 积木的输入值, 按顺序: 自己的 field, 或 value 里(积木或 shadow)的第一个 field
     */
    private List<String> inputs(Element block) {
        // Inputs are collected in child order. For example, a block with one value whose shadow
        // holds a field "1" gives ["1"].
        List<String> inputs = new ArrayList<>();
        for (Node node = block.getFirstChild(); node != null; node = node.getNextSibling()) {
            if ("field".equals(node.getNodeName())) {
                inputs.add(node.getTextContent().trim());
            } else if ("value".equals(node.getNodeName())) {
                // getElementsByTagName searches every descendant in document order, so when a
                // value holds a nested block, the first field found comes from that block.
                Node field = ((Element) node).getElementsByTagName("field").item(0);
                inputs.add(field == null ? "" : field.getTextContent().trim());
            }
        }
        return inputs;
    }

    private String input(List<String> inputs, int index) {
        // An index past the end gives "" instead of throwing.
        return index < inputs.size() ? inputs.get(index) : "";
    }

    /**
     * statement 里的积木链; 没有时是空列表
     */
    private List<NormalBlueDataModel> statement(Element block) {
        List<NormalBlueDataModel> list = new ArrayList<>();
        Element statement = child(block, "statement");
        if (statement != null) {
            // If the statement has no block child, child returns null, the loop in handlerChain
            // does not run, and the list stays empty.
            handlerChain(child(statement, "block"), list);
        }
        return list;
    }

    /**
     * Returns the first direct child with this name. Text nodes are named "#text", so a match here
     * is an element.
     */
    private Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }
}
