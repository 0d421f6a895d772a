/*
 * Service id and name nested inside a sales-history row, bound by Gson to the id and
 * v_service_name keys. Both stay null when their keys are absent.
 */
package com.pay.pro.TransactionHistory.Model.SalesHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("v_service_name")

    @Expose
    private String vServiceName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getvServiceName() {
        return vServiceName;
    }

    public void setvServiceName(String vServiceName) {
        this.vServiceName = vServiceName;
    }

}
