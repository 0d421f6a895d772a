/*
 * One top-up record, with its amounts, status, comments, passcode and dates held as strings. It
 * nests vendor and service objects; the adapter shows the service title, amount, passcode, status,
 * comments and display date.
 */
package com.pay.pro.TopupHistory.Model;

public class TopupVendorHistory {

    public String id;
    public String i_vendor_id;
    public String i_topup_service_id;
    public String i_cell_number;
    public String f_credit_amount;
    public String e_status;
    public String t_comments;
    public String v_passcode;
    public String d_credited_date;
    public String status_color;
    public VendorDetail vendor;
    public TopupVendorservice topup_service;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public String display_date;
}
