/*
 * Pairs a name with its contact value.
 */
package com.pay.pro.HowToLoadMoney.Models;

public class Contact {

    public String name;

    public String contact;
}
