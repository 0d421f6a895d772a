/*
 * One store type, with its id and name and a list of stores whose fields sit in the inner
 * All_Stores_Data class.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class Other_All_stores {
    public String id;
    public String v_type;
    public ArrayList<All_Stores_Data> stores;

    public class All_Stores_Data {
        public String id;
        public String v_store_name;
        public String v_image;
        public String i_store_type_id;
        public String v_phone_number;
        public String address;
    }
}
