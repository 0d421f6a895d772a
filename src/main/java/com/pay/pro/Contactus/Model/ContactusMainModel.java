/*
 * Plain data holder carrying a public code string and message string.
 */
package com.pay.pro.Contactus.Model;

public class ContactusMainModel {

    public String code;
    public String message;

}
