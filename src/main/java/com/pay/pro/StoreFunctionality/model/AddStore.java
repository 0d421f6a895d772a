/*
 * Holds a result code, a message and an AddStoredata payload.
 */
package com.pay.pro.StoreFunctionality.model;

public class AddStore {
    public int code;
    public String message;
    public AddStoredata data;
}
