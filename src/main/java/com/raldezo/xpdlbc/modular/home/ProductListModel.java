/*
 * Holds one product entry as read-only data: two string ids, an integer type and activation flag,
 * and name and image strings. There are no setters, so the fields are filled from outside and stay
 * null or 0 until then. Being Serializable, it can travel in an Intent or Bundle.
 */
package com.raldezo.xpdlbc.modular.home;

import java.io.Serializable;

/**
 * 产品列表中的一个产品
 */
public class ProductListModel implements Serializable {
    private String pid;
    private String sid;
    private int proType;
    private int is_activation;
    private String productName;
    private String productImage;

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public int getProType() {
        return proType;
    }

    public int getIs_activation() {
        return is_activation;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }
}
