package com.pay.pro.DashBoard.Model.DashBoard;

/**
 * Reply of list-services-bank. code is text here ("100"), so callers compare it as a string.
 */
public class AllServicesModel {
    public String code;
    public String message;
    public DataServices data;
}
