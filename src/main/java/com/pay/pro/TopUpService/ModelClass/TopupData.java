/*
 * Empty payload type with no fields, used as TopUpRequestModel's data.
 */
package com.pay.pro.TopUpService.ModelClass;

public class TopupData {

}
