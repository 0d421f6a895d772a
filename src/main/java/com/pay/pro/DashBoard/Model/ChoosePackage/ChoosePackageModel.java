package com.pay.pro.DashBoard.Model.ChoosePackage;

/**
 * One package: its id, its title and its price as decimal text.
 */
public class ChoosePackageModel {
    public String id;
    public String v_title;
    public String f_price;
}
