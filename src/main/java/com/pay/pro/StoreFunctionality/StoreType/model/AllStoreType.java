/*
 * Holds the list of store types carried in a StoreType response's data.
 */
package com.pay.pro.StoreFunctionality.StoreType.model;

import java.util.ArrayList;

public class AllStoreType {
    public ArrayList<StoreData> store_types;
}
