/*
 * One row of sales history mapped by Gson, with each field bound to its JSON key through
 * SerializedName and marked with Expose. Numeric values come in mixed types: profit is a Double,
 * ids and counts are Integers, and the amounts stay strings. All of them use boxed types, so a
 * missing key leaves a null that must be checked before unboxing. The nested Service carries the
 * id and name of the service the row belongs to.
 */
package com.pay.pro.TransactionHistory.Model.SalesHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesHistoryResponse {

    @SerializedName("i_service_id")
    @Expose
    private Integer iServiceId;
    /**
     * GlobalClass.parseDateToddMMyyyyForSales reads this in dd-MM-yyyy form and returns null when
     * parsing fails.
     */
    @SerializedName("pay_date")
    @Expose
    private String payDate;
    @SerializedName("profit")
    @Expose
    private Double profit;
    /**
     * Because this is declared as Integer, Gson can read the JSON value only when it is a whole
     * number.
     */
    @SerializedName("f_vendor_transaction_share")
    @Expose
    private Integer fVendorTransactionShare;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("f_amount")
    @Expose
    private String fAmount;
    @SerializedName("total_number_of_transaction")
    @Expose
    private Integer totalNumberOfTransaction;

    @SerializedName("service")
    @Expose
    private Service service;


    public Integer getiServiceId() {
        return iServiceId;
    }

    public void setiServiceId(Integer iServiceId) {
        this.iServiceId = iServiceId;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Integer getfVendorTransactionShare() {
        return fVendorTransactionShare;
    }

    public void setfVendorTransactionShare(Integer fVendorTransactionShare) {
        this.fVendorTransactionShare = fVendorTransactionShare;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getfAmount() {
        return fAmount;
    }

    public void setfAmount(String fAmount) {
        this.fAmount = fAmount;
    }

    public Integer getTotalNumberOfTransaction() {
        return totalNumberOfTransaction;
    }

    public void setTotalNumberOfTransaction(Integer totalNumberOfTransaction) {
        this.totalNumberOfTransaction = totalNumberOfTransaction;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

}
