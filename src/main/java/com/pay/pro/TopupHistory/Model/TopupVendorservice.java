/*
 * Service attached to a top-up record; the adapter shows its v_title as each row's name.
 */
package com.pay.pro.TopupHistory.Model;

public class TopupVendorservice {

    public String id;
    public String v_image;
    public String v_title;
    public String e_can_topup;
    public String created_at;
    public String updated_at;
    public String deleted_at;

}
