package com.raldezo.xpdlbc.modular.help;

import java.io.Serializable;

/**
 * 产品使用说明: one video with its cover; width and height are the cover's, as floats so that
 * height / width keeps its fraction.
 */
public class ProductInstructionsModel implements Serializable {
    private String title;
    private String subTitle;
    private String videoUrl;
    private String videoImg;
    /**
     * Worked example: a 1920-wide, 1080-high cover gives height / width = 0.5625; int division
     * would give 0.
     */
    private float width;
    private float height;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
