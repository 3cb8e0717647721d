/*
 * Holds read-only product id, name and image strings, with no setters, so the values come from
 * outside. LightProductAdapter shows the name and loads the image with Glide.
 */
package com.raldezo.xpdlbc.modular.light;

import java.io.Serializable;

/**
 * 灯光场景(产品): LightingProductList 的一项
 */
public class LightProductModel implements Serializable {
    private String pid;
    private String productName;
    private String productImage;

    public String getPid() {
        return pid;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }
}
