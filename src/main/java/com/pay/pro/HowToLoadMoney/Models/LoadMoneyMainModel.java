/*
 * Top-level reply holding a string code, a message, and the deposit and contact data.
 */
package com.pay.pro.HowToLoadMoney.Models;

public class LoadMoneyMainModel {

    public String code;

    public String message;

    public HowtoLoadDataModel  data;
}
