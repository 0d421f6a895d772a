/*
 * One deposit or expense entry mapped by Gson. SerializedName binds each private field to its
 * snake_case JSON key, and Expose marks it for a Gson built to read only exposed fields. The
 * getters and setters only read and write the fields, so any key missing from the reply leaves its
 * field null.
 */
package com.pay.pro.TransactionHistory.Model.DepositHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Deposit {

    @SerializedName("e_type")
    @Expose
    private String eType;
    @SerializedName("i_transaction_id")
    @Expose
    private Integer iTransactionId;
    /**
     * To be shown with GlobalClass.parseDateToddMMyyyyForDeposit, this must be in yyyy-MM-dd
     * HH:mm:ss form, or that method returns null.
     */
    @SerializedName("d_credit_date")
    @Expose
    private String dCreditDate;
    /**
     * The amount is held as text, so it has to be parsed before any arithmetic.
     */
    @SerializedName("f_credit_amount")
    @Expose
    private String fCreditAmount;
    @SerializedName("org_colum")
    @Expose
    private String orgColum;
    @SerializedName("service_name")
    @Expose
    private String serviceName;

    public String geteType() {
        return eType;
    }

    public void seteType(String eType) {
        this.eType = eType;
    }

    public Integer getiTransactionId() {
        return iTransactionId;
    }

    public void setiTransactionId(Integer iTransactionId) {
        this.iTransactionId = iTransactionId;
    }

    public String getdCreditDate() {
        return dCreditDate;
    }

    public void setdCreditDate(String dCreditDate) {
        this.dCreditDate = dCreditDate;
    }

    public String getfCreditAmount() {
        return fCreditAmount;
    }

    public void setfCreditAmount(String fCreditAmount) {
        this.fCreditAmount = fCreditAmount;
    }

    public String getOrgColum() {
        return orgColum;
    }

    public void setOrgColum(String orgColum) {
        this.orgColum = orgColum;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
