/*
 * Top-level response with a numeric code, a message and AllStoreType data.
 */
package com.pay.pro.StoreFunctionality.StoreType.model;

public class StoreType {
    public int code;
    public String message;
    public AllStoreType data;
}
