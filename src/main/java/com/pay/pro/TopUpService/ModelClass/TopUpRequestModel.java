/*
 * Response wrapper holding a status code, a message and a TopupData payload.
 */
package com.pay.pro.TopUpService.ModelClass;

public class TopUpRequestModel {

	public TopupData data;
	public String code;
	public String message;


}
