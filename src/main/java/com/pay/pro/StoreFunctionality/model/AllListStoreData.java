/*
 * Holds a result code, a message and an AllListStorewiseData payload.
 */
package com.pay.pro.StoreFunctionality.model;

public class AllListStoreData {
    public int code;
    public String message;
    public AllListStorewiseData data;
}
