/*
 * Wraps a balance reply: its message, numeric code and data part.
 */
package com.pay.pro.CheckBalance.Model;

public class CheckBalance {
    public String message;
    public int code;
    public CheckBalanceData data;
}
