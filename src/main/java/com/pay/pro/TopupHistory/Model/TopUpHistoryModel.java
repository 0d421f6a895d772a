/*
 * Top-level reply holding a status code, a message and the history payload.
 */
package com.pay.pro.TopupHistory.Model;

public class TopUpHistoryModel {

    public TopupServiceHistory data;
    public String message;
    public int code;
}
