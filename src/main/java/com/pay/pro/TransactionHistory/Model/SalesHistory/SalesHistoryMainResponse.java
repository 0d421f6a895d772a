package com.pay.pro.TransactionHistory.Model.SalesHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesHistoryMainResponse {

    /**
     * Boxed, so it stays null when the key is absent; callers compare it with an int.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<SalesHistoryResponse> data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SalesHistoryResponse> getData() {
        return data;
    }

}
