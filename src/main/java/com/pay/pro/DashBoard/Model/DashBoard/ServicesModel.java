package com.pay.pro.DashBoard.Model.DashBoard;

/**
 * One service or bank. type is "service" for services and "bank" for banks; id is text.
 */
public class ServicesModel {
    public String id;
    public String name;
    public String type;
    public String v_image;
}
