package com.pay.pro.DashBoard.Model.PayementData;

import java.io.Serializable;

/**
 * Reply of the payment calls. Serializable, with its nested parts, because the withdraw reply is
 * handed to the next screen as an Intent extra.
 */
public class PayModel implements Serializable {
    public int code;
    public String message;
    public PayData data;

    /**
     * A withdraw reply fills vend_number, name, surname, amount and fee; the other payments fill
     * transaction_summary.
     */
    public static class PayData implements Serializable {
        public String vend_number;
        public String name;
        public String surname;
        public String amount;
        public String fee;
        public TransactionSummary transaction_summary;
    }

    /**
     * transaction-notifications-detail fills the rest for the receipt; print is the receipt text.
     */
    public static class TransactionSummary implements Serializable {
        public String notification_id;
        public String transaction_id;
        public String name;
        public String reference;
        public String amount;
        public String fee;
        public String total_amount;
        public String pay_date;
        public String status;
        public String print;
    }
}
