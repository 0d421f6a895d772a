package com.pay.pro.DashBoard.Model.DashBoard;

import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;

import java.util.ArrayList;

/**
 * The four service groups, the top-up services, the wallet credit and the unread notification
 * count. credit and bell_count are text.
 */
public class DataServices {
    public ArrayList<ServicesModel> frequently_used;
    public ArrayList<ServicesModel> prepaid_services;
    public ArrayList<ServicesModel> african_banks;
    public ArrayList<ServicesModel> bostwana_banks;
    public ArrayList<TopUpServiceModel> topup_services;
    public String credit;
    public String bell_count;
    public boolean is_employee;
}
