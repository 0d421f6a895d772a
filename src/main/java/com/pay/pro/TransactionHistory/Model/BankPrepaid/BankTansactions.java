/*
 * One bank deposit record in the bank-prepaid history. Every value is kept as a string except the
 * integer deposit id, so amounts and dates must be parsed before any arithmetic or comparison.
 */
package com.pay.pro.TransactionHistory.Model.BankPrepaid;

public class BankTansactions {
    public String v_receipt_name;
    public String v_reference;
    public String v_account_number;
    public String f_amount;
    public String amount;
    public String v_bank_name;
    public String v_firstname;
    public String d_pay_date_time;
    public String v_vendor_number;
    public String v_transaction_id;
    public String print;
    public String v_sender_name;
    public int bank_deposits_id;
    public String e_credit_status;
    public String v_lastname;
}
