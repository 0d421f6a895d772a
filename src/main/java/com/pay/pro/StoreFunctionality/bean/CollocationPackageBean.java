package com.pay.pro.StoreFunctionality.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A package of goods; only the number of entries in its list is read. The list starts empty.
 */
public class CollocationPackageBean {

    private List<Object> collocationSkuDoList = new ArrayList<>();

    public List<Object> getCollocationSkuDoList() {
        return collocationSkuDoList;
    }

    public void setCollocationSkuDoList(List<Object> collocationSkuDoList) {
        this.collocationSkuDoList = collocationSkuDoList;
    }
}
