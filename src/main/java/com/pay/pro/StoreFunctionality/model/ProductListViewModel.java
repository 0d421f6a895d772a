/*
 * Holds a result code, a message and a ProductListData payload.
 */
package com.pay.pro.StoreFunctionality.model;

public class ProductListViewModel {
    public int code;
    public String message;
    public ProductListData data;
}
