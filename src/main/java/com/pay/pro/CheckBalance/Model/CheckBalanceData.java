/*
 * Holds the data part of a balance reply: amounts, payment dates, the current package, status and
 * flag values, plus a list of package prices. Every scalar is kept as a string, and the package
 * list starts empty rather than null.
 */
package com.pay.pro.CheckBalance.Model;

import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;

import java.util.ArrayList;

public class CheckBalanceData {
    public String amount_due_api;
    public String pvr_cost;
    public String last_payment_date;
    public String next_payment_date;
    public String current_package;
    public String package_price_raw;
    public String user_payment_date;
    public String status;
    public String allowed_upgrades_only;
    public String is_amount_editable;
    public String amount_editable_false_msg;
    public String amount_to_pay;
    public String i_package_id;
    public ArrayList<ChoosePackageModel> package_prices = new ArrayList<>();
}
