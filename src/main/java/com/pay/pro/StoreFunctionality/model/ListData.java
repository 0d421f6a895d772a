/*
 * Holds two group lists, one of My_stores and one of Other_stores.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class ListData {
    public ArrayList<My_stores> my_stores;
    public ArrayList<Other_stores> other_stores;
}
