/*
 * Profile update reply holding an int code, a message and the updated profile fields.
 */
package com.pay.pro.MyProfile.Model;

public class UpdateMainModel {

    public String message;

    public UpdateData data;

    public int code;

}
