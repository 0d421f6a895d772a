/*
 * Plain holder for one top-up service entry; every field, flags and status included, is a String.
 */
package com.pay.pro.TopUpService.ModelClass;

public class TopUpServiceModel {

	public String id;
	public String name;
	public String type;
	public String is_topup;
	public String t_pop_desc;
	public String t_info;
	public String e_status;
	public String v_bank_number;
	public String v_bank_acc_name;
	public String v_image;

}
