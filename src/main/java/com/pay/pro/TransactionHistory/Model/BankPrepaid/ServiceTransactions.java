/*
 * One service transaction record in the bank-prepaid history. Apart from the integer
 * prepaid_services_id, every value, including amounts and the cell number, is held as a string and
 * must be parsed before use.
 */
package com.pay.pro.TransactionHistory.Model.BankPrepaid;

public class ServiceTransactions {
    public String f_amount;
    public String d_pay_date_time;
    public String card;
    public String v_vendor_number;
    public String v_transaction_id;
    public int prepaid_services_id;
    public String print;
    public String total_amount;
    public String v_firstname;
    public String amount;
    public String v_service_name;
    public String i_cell_number;
    public String e_credit_status;
    public String v_smartcard_number;
    public String v_lastname;
}
