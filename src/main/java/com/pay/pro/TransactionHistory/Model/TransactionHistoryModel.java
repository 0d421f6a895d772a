/*
 * Envelope of the transaction history reply: a status code, the payload and a message.
 */
package com.pay.pro.TransactionHistory.Model;

public class TransactionHistoryModel{
    public int code;
    public TransactionDataModel data;
    public String message;
}
