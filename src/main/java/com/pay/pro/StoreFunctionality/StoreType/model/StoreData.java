/*
 * One store type entry: its id and v_type, both as strings.
 */
package com.pay.pro.StoreFunctionality.StoreType.model;

public class StoreData {
    public String id;
    public String v_type;
}
