/*
 * Shows a list of top-up services as tappable logo cards in a RecyclerView. When a card is tapped,
 * it reconfigures form views that belong to the host screen. The constructor receives those views
 * and the host dialog and keeps them in fields, so each tap changes the caller's layout directly
 * rather than anything inside the row. selectPosition is shared between the click handler and
 * onBindViewHolder: a tap on an active service stores the row index and calls
 * notifyDataSetChanged, and the rebind then highlights that card. Taps also write the chosen
 * service into static fields of GlobalClass.
 */
package com.pay.pro.TopUpService.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.HowToLoadMoney.Activity.HowToLoadActivity;
import com.pay.pro.R;
import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class TopupAdapter extends RecyclerView.Adapter<TopupAdapter.MyViewholder> {
    /**
     * Backing list whose size drives getItemCount and whose entry at the bound position feeds each
     * bind. The constructor replaces this initial empty list with the caller's list.
     */
    ArrayList<TopUpServiceModel> top_up_list = new ArrayList<>();
    TextView tv_account_title, tv_pay2pay_fnb;
    Activity context;
    Bitmap myBitmap;
    /**
     * Index of the highlighted card. It starts at 0, so the first service shows as selected before
     * any tap. Only taps on active services change it.
     */
    int selectPosition = 0;
    EditText et_pay2cell_account_no;
    TextView tv_title;
    LinearLayout ln_pay2cell, ln_fn_acc;
    ConstraintLayout cn_account_name, cn_refrance_number, cn_fnb_data, cn_dropdown3, cn_dropdown1;
    TextView tv_note_fnb;
    TextView titless;
    LinearLayout input_layout_passcodes;
    EditText et_passcodes;
    TextInputLayout input_layout_passcode;
    GlobalClass globalClass;
    EditText et_fnb_account_no, et_fnb_account_name;
    Dialog dialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Button btn_submit;
    EditText et_cell_number, et_refrance_number;
    TextInputLayout input_layout_cell_number;
    TextView tv_note;
    ConstraintLayout tv_pass_code_information;


    /**
     * Keeps references to the host views for later reconfiguration. GlobalClass comes from casting
     * the application context of dialogContext, so that application must be a GlobalClass or the
     * cast throws ClassCastException. Preferences come from the "logincheck" file, which is read
     * later for the "Vendor_number" value.
     */
    public TopupAdapter(Activity context, Context dialogContext, ArrayList<TopUpServiceModel> top_up_list, Dialog dialog, TextInputLayout input_layout_cell_number, ConstraintLayout cn_dropdown1, TextView tv_title, TextInputLayout input_layout_passcode, EditText et_passcodes, ConstraintLayout cn_account_name, LinearLayout input_layout_passcodes, TextView titless, Button btn_submit, EditText et_fnb_account_no, EditText et_fnb_account_name, EditText et_cell_number, EditText et_refrance_number, ConstraintLayout cn_refrance_number, ConstraintLayout cn_fnb_data, TextView tv_note_fnb, TextView tv_note, ConstraintLayout tv_pass_code_information, TextView tv_account_title, ConstraintLayout cn_dropdown3, TextView tv_pay2pay_fnb) {
        this.tv_account_title = tv_account_title;
        this.tv_pay2pay_fnb = tv_pay2pay_fnb;
        this.cn_dropdown3 = cn_dropdown3;
        this.context = context;
        this.dialog = dialog;
        this.top_up_list = top_up_list;
        this.input_layout_cell_number = input_layout_cell_number;
        this.cn_dropdown1 = cn_dropdown1;
        this.tv_title = tv_title;
        this.et_passcodes = et_passcodes;
        this.cn_account_name = cn_account_name;
        this.tv_note_fnb = tv_note_fnb;
        this.tv_note = tv_note;
        this.cn_refrance_number = cn_refrance_number;
        this.cn_fnb_data = cn_fnb_data;
        this.input_layout_passcode = input_layout_passcode;
        this.input_layout_passcodes = input_layout_passcodes;
        this.titless = titless;
        this.et_fnb_account_no = et_fnb_account_no;
        this.et_fnb_account_name = et_fnb_account_name;
        this.btn_submit = btn_submit;
        this.et_cell_number = et_cell_number;
        this.et_refrance_number = et_refrance_number;
        this.tv_pass_code_information = tv_pass_code_information;
        globalClass = (GlobalClass) dialogContext.getApplicationContext();
        preferences = dialogContext.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        notifyDataSetChanged();
    }

    @Override
    public TopupAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ln_top_up_adapter,parent,false);
        return new MyViewholder(v);
    }

    @Override
    public void onBindViewHolder(final TopupAdapter.MyViewholder viewholder, final int position) {
        Log.e("Selected:_Position", "" + position);
        // The selected row gets back_bottom_border and every other row gets bg_edit_text_login.
        // Both branches set a background, so a recycled holder never keeps a highlight from its
        // previous position.
        if ((selectPosition == position)) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            ColorMatrixColorFilter ff = new ColorMatrixColorFilter(matrix);
            viewholder.llCard.setBackground(ContextCompat.getDrawable(context, R.drawable.back_bottom_border));
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter ff = new ColorMatrixColorFilter(matrix);
            viewholder.llCard.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_edit_text_login));
        }
        // For the entry with id "3" and a non-empty bank account name, the account name and number
        // are copied into the host's fields during binding. Those fields are therefore filled as
        // soon as that row binds, before any tap. Both v_bank_acc_name and id must be non-null, or
        // equalsIgnoreCase throws.
        if((!(top_up_list.get(position).v_bank_acc_name.equalsIgnoreCase(""))) && ((top_up_list.get(position).id.equalsIgnoreCase("3")))){
            this.et_fnb_account_name.setText(top_up_list.get(position).v_bank_acc_name);
            this.et_fnb_account_no.setText(top_up_list.get(position).v_bank_number);
        }
        // Glide loads the logo asynchronously from globalClass.image_url followed by
        // "topup_services/" and the entry's v_image. For example, v_image "a.png" resolves to
        // image_url + "topup_services/a.png".
        Glide.with(context).load(globalClass.image_url+"topup_services/"+top_up_list.get(position).v_image).into(viewholder.iv_service_logo);
        viewholder.iv_service_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // topup_id is set before the status check, so a tap on an inactive service still
                // updates it. parseInt throws NumberFormatException if id is not numeric.
                GlobalClass.topup_id = Integer.parseInt(top_up_list.get(position).id);
                Log.e("Vendor_number",preferences.getString("Vendor_number",""));

                // Only entries whose e_status equals "Active", ignoring case, react to a tap. Any
                // other entry shows the alert and leaves the selection and host layout unchanged.
                if(top_up_list.get(position).e_status.equalsIgnoreCase("Active")){
                    // The listener captures the position from bind time. notifyDataSetChanged
                    // rebinds every row, so the listeners are recreated with current positions.
                    selectPosition = position;
                    notifyDataSetChanged();
                    Log.e("@@@@Position",""+position);
                    // The checks run in order: is_topup "NO" first, then index 1, then type
                    // "Bank". An active entry matching none of them only moves the highlight. For
                    // "NO", the static flag is cleared, HowToLoadActivity is started, and the host
                    // activity is finished along with the dialog.
                    if(top_up_list.get(position).is_topup.equalsIgnoreCase("NO")){
                        GlobalClass.top_up_fnb_service="";
                        Intent intent = new Intent(context, HowToLoadActivity.class);
                        context.startActivity(intent);
                        context.finish();
                        dialog.dismiss();
                    }else  if ((position == 1)) {
                        // The entry at index 1, the second in the list, is handled by position
                        // rather than by id. It switches the host to the cell-number and passcode
                        // form, hides the reference, bank-data and account sections, and shows the
                        // submit button.
                        et_passcodes.setText("");
                        Log.e("Orange","Orange" );
                        input_layout_cell_number.setVisibility(View.VISIBLE);
                        input_layout_passcode.setVisibility(View.VISIBLE);
                        GlobalClass.top_up_fnb_service="";
                        tv_title.setVisibility(View.GONE);
                        cn_dropdown1.setVisibility(View.GONE);
                        cn_dropdown3.setVisibility(View.GONE);
                        cn_refrance_number.setVisibility(View.GONE);
                        cn_fnb_data.setVisibility(View.GONE);
                        tv_note_fnb.setVisibility(View.GONE);
                        tv_note.setVisibility(View.GONE);
                        input_layout_cell_number.setHint(context.getString(R.string.txt_orangeText));
                        input_layout_passcode.setHint(context.getString(R.string.txt_passcode));
                        // The passcode is limited to digits and at most 10 characters. setFilters
                        // replaces any filters already on the field rather than adding to them.
                        et_passcodes.setInputType(InputType.TYPE_CLASS_NUMBER);
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(10);
                        et_passcodes.setFilters(filterArray);
                        cn_account_name.setVisibility(View.GONE);
                        input_layout_passcodes.setVisibility(View.VISIBLE);
                        titless.setVisibility(View.GONE);
                        tv_pass_code_information.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        // Clears the cell number and makes it editable again, in case another mode
                        // left it non-focusable.
                        et_cell_number.setText("");
                        et_cell_number.setFocusable(true);
                        et_cell_number.setFocusableInTouchMode(true);


                    }else if((top_up_list.get(position).type.equalsIgnoreCase("Bank"))) {
                        //FNB Account
                        input_layout_cell_number.setVisibility(View.GONE);
                        // Bank-type entries switch the host into deposit mode. The account number
                        // comes from the entry, the deposit message and bank notes are shown, and
                        // the passcode fields and submit button are hidden. top_up_fnb_service
                        // becomes "0" here, while the other branches set it to "", so the flag
                        // records which branch ran last.
                        tv_pay2pay_fnb.setVisibility(View.GONE);
                        tv_note_fnb.setVisibility(View.VISIBLE);
                        tv_note.setVisibility(View.VISIBLE);
                        et_fnb_account_no.setText(top_up_list.get(position).v_bank_number);
                        tv_title.setText(R.string.deposite_money_message);
                        GlobalClass.top_up_fnb_service = "0";
                        tv_title.setVisibility(View.VISIBLE);
                        cn_dropdown1.setVisibility(View.VISIBLE);
                        cn_dropdown3.setVisibility(View.GONE);
                        cn_refrance_number.setVisibility(View.VISIBLE);
                        cn_fnb_data.setVisibility(View.VISIBLE);
                        tv_note_fnb.setVisibility(View.VISIBLE);
                        tv_note.setVisibility(View.VISIBLE);
                        tv_note_fnb.setText(R.string.note_fnb);
                        tv_account_title.setText(R.string.fnb_title);
                        input_layout_passcode.setHint(context.getString(R.string.txt_pincode));
                        // The hidden passcode field is set back to plain text input, undoing the
                        // numeric type chosen by the index 1 branch.
                        et_passcodes.setInputType(InputType.TYPE_CLASS_TEXT);
                        cn_account_name.setVisibility(View.VISIBLE);
                        input_layout_passcode.setVisibility(View.GONE);
                        input_layout_passcodes.setVisibility(View.GONE);
                        titless.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        tv_pass_code_information.setVisibility(View.GONE);
                        // Fills the reference field from the stored "Vendor_number", or with an
                        // empty string when that key has never been saved.
                        et_refrance_number.setText(preferences.getString("Vendor_number",""));
                    }

                }else{
                    // The message text comes from a string resource, so it follows the app's
                    // locale.
                    showAlertMessage(context.getString(R.string.topup_myzaka_unavilable));
                }

            }
        });

    }
    /**
     * Builds a dialog from the customalertdialog layout, which must contain tv_ok and tv_message.
     * Because setCancelable(false) blocks the back key and outside taps, tapping tv_ok is the only
     * way to close it.
     */
    private void showAlertMessage(String msg){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = context.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.customalertdialog, null);
                dialogBuilder.setView(dialogView);
                    final AlertDialog alertDialog = dialogBuilder.create();
                TextView tv_ok      = dialogView.findViewById(R.id.tv_ok);
                TextView tv_message = dialogView.findViewById(R.id.tv_message);
            tv_message.setText(msg);
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                alertDialog.dismiss();

                    }
                });
                alertDialog.setCancelable(false);
                // getWindow is non-null here because create() has already run. The transparent
                // window background lets the custom layout's own shape show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

    }
    @Override
    public int getItemCount() {
        return top_up_list.size();
    }

    /**
     * Caches the card container and logo view once per holder, so binding does not repeat
     * findViewById lookups.
     */
    class MyViewholder extends RecyclerView.ViewHolder{
        LinearLayout llCard;
        ImageView iv_service_logo;
        public MyViewholder(View itemView) {
            super(itemView);
            llCard = itemView.findViewById(R.id.llCard);
            iv_service_logo = itemView.findViewById(R.id.iv_service_logo);
        }
    }

}
