package com.pay.pro.DashBoard.Model.PayementData;

import java.util.ArrayList;

/**
 * Reply of payment-data: the service's payment settings and its voucher types.
 */
public class PaymentMainModel {
    public int code;
    public String message;
    public PaymentDataModel data;

    public static class PaymentDataModel {
        public PaymentData payment_data;
        public ArrayList<PaymentVoucherTypesModel> voucher_types;
    }

    /**
     * id is a number; the shares and the exchange rate are decimal text ("0.00" when there is no
     * exchange rate).
     */
    public static class PaymentData {
        public int id;
        public String name;
        public String e_service_type;
        public String e_is_meter;
        public String e_calculation_type;
        public String f_transaction_share;
        public String f_paypro_transaction_share;
        public String f_vendor_transaction_share;
        public String f_exchange_rate;
        public String v_vps_product_type_id;
        public String card_number;
        public String v_image;
    }
}
