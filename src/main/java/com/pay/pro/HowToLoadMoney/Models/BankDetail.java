/*
 * Serializable account details for one bank: bank name, account number and name, branch and branch
 * code.
 */
package com.pay.pro.HowToLoadMoney.Models;

import java.io.Serializable;

public class BankDetail implements Serializable {

    public String bank;

    public String account_number;

    public String account_Name;

    public String branch;

    public String branch_code;
}
