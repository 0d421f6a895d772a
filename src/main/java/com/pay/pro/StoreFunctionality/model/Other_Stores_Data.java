/*
 * One store's id, name, image path, type id, phone number and address, as strings.
 */
package com.pay.pro.StoreFunctionality.model;

public class Other_Stores_Data {
    public String id;
    public String v_store_name;
    public String v_image;
    public String i_store_type_id;
    public String v_phone_number;
    public String address;
}
