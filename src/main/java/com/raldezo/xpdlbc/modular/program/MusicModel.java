package com.raldezo.xpdlbc.modular.program;

/**
 * 声音队列中的一个声音: res/raw 中的名称和播放时长(毫秒, 0 为播放完整)
 */
public class MusicModel {
    public String url;
    public int duration;

    public MusicModel(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
