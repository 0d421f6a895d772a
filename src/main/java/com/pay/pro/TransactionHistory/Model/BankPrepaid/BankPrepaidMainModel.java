/*
 * Top-level envelope of a bank-prepaid history reply: a status code, the two transaction lists and
 * a message.
 */
package com.pay.pro.TransactionHistory.Model.BankPrepaid;

public class BankPrepaidMainModel{
    public int code;
    public BankPrepaidData data;
    public String message;
}
