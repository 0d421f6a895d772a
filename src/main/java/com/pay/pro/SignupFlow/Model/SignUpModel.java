/*
 * Same shape as SendOtpModel: a numeric result code, a message and a DataModel payload.
 */
package com.pay.pro.SignupFlow.Model;

public class SignUpModel {
    public int code;
    public String message;
    public DataModel data;

}
