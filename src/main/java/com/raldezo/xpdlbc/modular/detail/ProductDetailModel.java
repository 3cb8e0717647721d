/*
 * Serializable holder of a product's name, image reference for Glide and content text, read
 * through getters; nothing here sets them.
 */
package com.raldezo.xpdlbc.modular.detail;

import java.io.Serializable;

/**
 * 产品详情
 */
public class ProductDetailModel implements Serializable {
    private String productName;
    private String productImage;
    private String content;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getContent() {
        return content;
    }
}
