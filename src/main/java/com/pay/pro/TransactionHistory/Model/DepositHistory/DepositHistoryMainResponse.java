package com.pay.pro.TransactionHistory.Model.DepositHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepositHistoryMainResponse {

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
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The sum of all deposits, computed by the server and sent as decimal text.
         */
        @SerializedName("grant_total")
        @Expose
        private String grantTotal;
        @SerializedName("deposits")
        @Expose
        private List<Deposit> deposits;

        public String getGrantTotal() {
            return grantTotal;
        }

        public List<Deposit> getDeposits() {
            return deposits;
        }

    }

}
