package com.pay.pro.DashBoard.Model.PayementData;

/**
 * One voucher type, shown by its name.
 */
public class PaymentVoucherTypesModel {
    public String v_voucher_type;
}
