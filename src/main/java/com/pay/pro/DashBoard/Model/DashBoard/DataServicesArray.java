package com.pay.pro.DashBoard.Model.DashBoard;

import java.util.ArrayList;

/**
 * The service groups in display order, one list per page. Starts empty.
 */
public class DataServicesArray {
    public ArrayList<ArrayList<ServicesModel>> dataServices = new ArrayList<>();
}
