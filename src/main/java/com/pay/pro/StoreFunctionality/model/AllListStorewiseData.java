/*
 * Holds one list of Other_All_stores groups, each grouping stores by type.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class AllListStorewiseData {
    public ArrayList<Other_All_stores> stores;
}
