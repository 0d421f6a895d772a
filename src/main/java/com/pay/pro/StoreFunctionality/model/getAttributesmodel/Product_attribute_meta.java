/*
 * One attribute value, with its id, text and owning attribute id, exposed through public fields
 * and plain getters and setters, plus a factory that builds sample entries.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

import java.util.ArrayList;
import java.util.List;

public class Product_attribute_meta {

    public String i_product_attribute_id;
    public String id;
    public String t_value;


    public String getI_product_attribute_id() {
        return i_product_attribute_id;
    }

    public void setI_product_attribute_id(String i_product_attribute_id) {
        this.i_product_attribute_id = i_product_attribute_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_value() {
        return t_value;
    }

    public void setT_value(String t_value) {
        this.t_value = t_value;
    }
    /**
     * Each call builds a new list of 1000 entries, with ids "0" to "999" and values "Name0" to
     * "Name999", and leaves i_product_attribute_id null in every entry.
     */
    public static List<Product_attribute_meta> fillSamples() {
        List<Product_attribute_meta> entries = new ArrayList<Product_attribute_meta>();
            for (int i = 0; i < 1000; i++) {
                Product_attribute_meta entry = new Product_attribute_meta();
                entry.setId(""+i);
                entry.setT_value("Name" + i);
                entries.add(entry);
            }
        return entries;
    }


}
