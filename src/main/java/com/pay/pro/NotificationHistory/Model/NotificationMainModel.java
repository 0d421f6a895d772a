package com.pay.pro.NotificationHistory.Model;

import java.util.ArrayList;

/**
 * Reply of list-transaction-notifications. code is text ("100").
 */
public class NotificationMainModel {
    public String code;
    public String message;
    public ArrayList<NotificationData> data;

    /**
     * One notification: the transaction it points to, its type, and the message, amount and date
     * shown in the list.
     */
    public static class NotificationData {
        public String notification_id;
        public String type;
        public String message;
        public String amount;
        public String date;
    }
}
