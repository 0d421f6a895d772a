/*
 * One attribute, with its id and label and a list of Product_attribute_meta values.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

import java.util.ArrayList;

public class Attributes {
    public String id;
    public String v_label;

    public ArrayList<Product_attribute_meta> product_attribute_meta;

}
