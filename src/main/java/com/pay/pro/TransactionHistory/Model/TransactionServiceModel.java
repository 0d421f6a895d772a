/*
 * Summary of one service in the transaction history, with every total, count, profit and payout
 * date held as text.
 */
package com.pay.pro.TransactionHistory.Model;

public class TransactionServiceModel{
    public String name;
    public String total_amount;
    public String actual_profit;
    public String actual;
    public String save;
    public String next_payout;
    public String actual_total;
    public String actual_count;
    public String last_paid;
}
