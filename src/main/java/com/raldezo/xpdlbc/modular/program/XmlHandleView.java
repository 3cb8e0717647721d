/*
 * A single callback, onRunFinish, signalled when a program run ends.
 */
package com.raldezo.xpdlbc.modular.program;

/**
 * 程序运行结束的回调
 */
public interface XmlHandleView {
    void onRunFinish();
}
