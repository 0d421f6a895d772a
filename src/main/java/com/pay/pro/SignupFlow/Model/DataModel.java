/*
 * Plain holder for the user and account fields carried in the data part of the response models.
 */
package com.pay.pro.SignupFlow.Model;

public class DataModel{
    public String credit;
    public String user_type;
    public String first_name;
    public String last_name;
    public String api_token;
    public String vendor_id;
    public String v_profile_img;
}
