/*
 * One bank-deposit entry: a name, text, image and its bank account details.
 */
package com.pay.pro.HowToLoadMoney.Models;

public class BankDeposits {

    public String name;

    public String text;

    public String image;

    public BankDetail bank_detail;
}
