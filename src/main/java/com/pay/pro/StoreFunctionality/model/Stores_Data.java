/*
 * One store's id, name, image path, type id, phone number and address.
 */
package com.pay.pro.StoreFunctionality.model;

public class Stores_Data {
    public String id;
    public String v_store_name;
    public String v_image;
    public String i_store_type_id;
    public String v_phone_number;
    public String address;
}
