/*
 * Holds the two transaction lists of a bank-prepaid history reply: service transactions and bank
 * transactions.
 */
package com.pay.pro.TransactionHistory.Model.BankPrepaid;

import java.util.ArrayList;

public class BankPrepaidData{
    public ArrayList<ServiceTransactions> service_tansactions;
    public ArrayList<BankTansactions> bank_tansactions;
}
