/*
 * One dated amount entry, used for both deposits and expenses, with every value held as a string.
 */
package com.pay.pro.TransactionHistory.Model.PloadWithdraw;

public class PloadWithdrawDeposit{
    public String d_credit_date;
    public String f_credit_amount;
    public String org_colum;
}
