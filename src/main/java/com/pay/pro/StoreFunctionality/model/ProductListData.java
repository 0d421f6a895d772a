/*
 * Holds the list of ProductsData entries for a product listing.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class ProductListData {
    public ArrayList<ProductsData> products;
}
