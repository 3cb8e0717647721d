package com.raldezo.xpdlbc.modular.program;

/**
 * 声音队列中的一个声音: res/raw 中的名称和播放时长(毫秒, 0 为播放完整)
 */
public class MusicModel {
    public String name;
    /**
     * Milliseconds. 0 is reserved for "play it all", so a clip of zero length cannot be expressed.
     */
    public int duration;

    public MusicModel(String name, int duration) {
        this.name = name;
        this.duration = duration;
    }
}
