/*
 * Payload of a history reply: a credit string and the list of top-up records.
 */
package com.pay.pro.TopupHistory.Model;

import java.util.ArrayList;

public class TopupServiceHistory {

    public String credit;
    public ArrayList<TopupVendorHistory> history = new ArrayList<>();
}
