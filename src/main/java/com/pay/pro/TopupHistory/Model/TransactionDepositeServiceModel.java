/*
 * Plain holder of a name, a count and a total, all stored as strings.
 */
package com.pay.pro.TopupHistory.Model;

public class TransactionDepositeServiceModel {

    public String name;
    public String actual_count;
    public String actual_total;
}
