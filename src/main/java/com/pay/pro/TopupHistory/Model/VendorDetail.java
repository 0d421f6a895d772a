/*
 * Vendor attached to a top-up record: id, names, vendor number and status.
 */
package com.pay.pro.TopupHistory.Model;

public class VendorDetail {

    public String id;
    public String v_firstname;
    public String v_lastname;
    public String v_vendor_number;
    public String e_status;

}
