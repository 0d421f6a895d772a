/*
 * Holds a result code, a message and a ListData payload with both store lists.
 */
package com.pay.pro.StoreFunctionality.model;

public class ListStoreModel {
    public int code;
    public String message;
    public ListData data;

}
