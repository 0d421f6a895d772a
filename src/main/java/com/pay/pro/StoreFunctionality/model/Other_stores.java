/*
 * One store type shown as an adapter group, with its id and name; its stores use the inner
 * Other_Stores_Data class.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class Other_stores {
    public String id;
    public String v_type;
    public ArrayList<Other_Stores_Data> stores;

    public class Other_Stores_Data {
        public String id;
        public String v_store_name;
        public String v_image;
        public String i_store_type_id;
        public String v_phone_number;
        public String address;
    }
}
