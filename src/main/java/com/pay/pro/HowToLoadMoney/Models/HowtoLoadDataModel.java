/*
 * Groups the deposit entries and the contacts; both lists start empty rather than null.
 */
package com.pay.pro.HowToLoadMoney.Models;

import java.util.ArrayList;

public class HowtoLoadDataModel {

    public ArrayList<BankDeposits> bank_deposits = new ArrayList<BankDeposits>();

    public ArrayList<Contact> contact = new ArrayList<Contact>();

}
