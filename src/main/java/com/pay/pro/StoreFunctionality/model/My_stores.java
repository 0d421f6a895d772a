/*
 * One store type, with its id and name and a list of Stores_Data entries.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class My_stores {
    public String id;
    public String v_type;
    public ArrayList<Stores_Data> stores;

}
