/*
 * Payload of the PloadWithdraw reply: a total as a string, plus deposit and expense lists that
 * share one entry type.
 */
package com.pay.pro.TransactionHistory.Model.PloadWithdraw;

import java.util.ArrayList;

public class PloadWithdrawDataModel{
    public String total;
    public ArrayList<PloadWithdrawDeposit> deposits;
    public ArrayList<PloadWithdrawDeposit> expenses;
}
