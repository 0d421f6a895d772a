/*
 * One product with its title, description and price as strings, plus a list of images, each tied
 * to the product by i_product_id.
 */
package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

public class ProductsData {
    public String id;
    public String v_title;
    public String t_description;
    public String d_price;
    public ArrayList<ProductImages> images;

    public class ProductImages {
        public String id;
        public String i_product_id;
        public String v_image;
    }
}
