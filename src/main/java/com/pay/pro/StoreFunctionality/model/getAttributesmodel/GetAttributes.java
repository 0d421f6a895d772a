/*
 * Holds a result code, a message and an AttributesData payload.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

public class GetAttributes {
    public int code;
    public String message;
    public AttributesData data;
}
