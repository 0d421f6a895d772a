/*
 * Transaction history payload: a list of per-service summaries plus account-level values, each
 * held as a string.
 */
package com.pay.pro.TransactionHistory.Model;

import java.util.ArrayList;

public class TransactionDataModel{
    public ArrayList<TransactionServiceModel> service;
    public String credit;
    public String receive_profit;
    public String next_pay_date;
    public String allow_change;
}
