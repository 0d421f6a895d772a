/*
 * Envelope of the PloadWithdraw reply: a status code, the data payload and a message.
 */
package com.pay.pro.TransactionHistory.Model.PloadWithdraw;

public class PloadWithdrawModel{
    public int code;
    public PloadWithdrawDataModel data;
    public String message;
}
