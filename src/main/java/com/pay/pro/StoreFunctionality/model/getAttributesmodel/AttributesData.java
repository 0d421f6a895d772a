/*
 * Holds the list of Attributes for a product.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

import java.util.ArrayList;

public class AttributesData {
    public ArrayList<Attributes> attributes;
}
