/*
 * Receives wake-up detection events: failures and successes carrying a WakeUpResult, raw audio
 * slices given by offset and length, and a stop notice.
 */
package com.raldezo.xpdlbc.baidu.wakeup;

/**
 * 唤醒相关回调接口
 */
public interface IWakeupListener {
    /**
     * 识别失败的回调
     */
    void onError(int errorCode, String errorMessge, WakeUpResult result);

    /**
     * 识别成功的回调
     *
     * @param word 文字
     */
    void onSuccess(String word, WakeUpResult result);

    /**
     * 唤醒用
     */
    void onASrAudio(byte[] data, int offset, int length);

    void onStop();
}
