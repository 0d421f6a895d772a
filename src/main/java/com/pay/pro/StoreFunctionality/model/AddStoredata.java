/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.pay.pro.StoreFunctionality.model;

public class AddStoredata {
}
