/*
 * Shows the user's balance, next payment date, a list of service rows and a two-column grid of
 * four payout choices, and lets the user change that choice. onCreateView calls init, which shows
 * a wait dialog and, when online, loads the history through onTransactionHistoryApiCall. A reply
 * with code 101 or 100 fills the screen, code 100 also starts onApiCall to put today's totals into
 * the first service row, and code 109 leads to a forced sign-out. The replies set allow_change and
 * receiveApicallingprofit, which the grid adapter reads to tick the current choice and to decide
 * whether a tap reloads at once or asks for confirmation first.
 */
package com.pay.pro.TransactionHistory.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.CustomTranscationHistoryRecycleAdapter;
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryMainResponse;
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryResponse;
import com.pay.pro.TransactionHistory.Model.TransactionHistoryModel;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the transaction history screen; it is its own click listener for the profit and
 * notification icons.
 */
public class TransactionHistoryFragment extends Fragment implements View.OnClickListener {
    RecyclerView list;
    GlobalClass globalClass;
    ImageView iv_notification, iv_profit;
    TextView tv_balance;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Checkconnectivity checkconnectivity;
    ScrollView scrollView;
    Dialog dialog;
    ConstraintLayout cnDateAndTimes;
    TextView tvNextPaymentDate;
    CardView cnNextPaymentData;
    /**
     * Payout choice kept in a static field, so it outlives this instance and is shared by every
     * instance; replies and option taps both write it.
     */
    public static String receive_profit = "test";
    ConstraintLayout constraintlayout;
    /**
     * Payout choice as the server last reported it, or as just tapped; the grid ticks the row
     * whose label matches it, and while it is empty the first row is ticked.
     */
    String receiveApicallingprofit = "";

    /**
     * Server flag from the last successful reply; only "N" lets a tapped option reload at once,
     * and any other value, including this initial empty one, routes the tap through
     * showFilterDialog.
     */
    String allow_change = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        // init must run first, because onClickEvent uses iv_profit, which init looks up.
        init(view);
        onClickEvent();
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the dashboard's static screen changer to switch back to the dashboard; the
                // three extra arguments are not needed here.
                DashBoardFragment.screenChanger.onScreenChangeListner("dashboardfragment", null, null, null);
            }
        });
        cnNextPaymentData = view.findViewById(R.id.cnNextPaymentData);
        scrollView = view.findViewById(R.id.scrollView);
        iv_profit = view.findViewById(R.id.iv_profit);
        tvNextPaymentDate = view.findViewById(R.id.tvNextPaymentDate);
        tv_balance = view.findViewById(R.id.tv_balance);
        list = view.findViewById(R.id.list);
        constraintlayout = view.findViewById(R.id.constraintlayout);
        cnDateAndTimes = view.findViewById(R.id.cnDateAndTimes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);


        iv_notification = view.findViewById(R.id.iv_notification);
        iv_notification.setOnClickListener(this);
        // The cast succeeds only when the app's Application class is GlobalClass; otherwise it
        // throws ClassCastException.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // The "logincheck" preferences hold the API token and the user type read later in this
        // class.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // The wait dialog opens before the connectivity check. The reply handlers in
        // onTransactionHistoryApiCall close it, or the offline branch does.
        globalClass.showDialog("Please Wait...", getFragmentManager());
        if (Checkconnectivity.isNetworkOnline(getActivity())) {

            // The content stays hidden until a successful reply makes it visible again.
            scrollView.setVisibility(View.GONE);

            // The first load sends an empty payout value; later loads send the label of the chosen
            // option.
            onTransactionHistoryApiCall("");

        } else {

            globalClass.hideDialog();
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));

        }

        // Order matters: with no known choice the adapter ticks position 0, and the tapped label
        // itself is sent to the server as the payout value.
        ArrayList<String> payoutOptions = new ArrayList<>();
        payoutOptions.add("Daily");
        payoutOptions.add("Weekly");
        payoutOptions.add("Two Weeks");
        payoutOptions.add("Monthly");

        DividerItemDecoration dividerItemDecorationVertical = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecorationHorizontal = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_shape);
        dividerItemDecorationVertical.setDrawable(divider);

        dividerItemDecorationHorizontal.setDrawable(divider);

        RecyclerView rvFilterData = view.findViewById(R.id.rvFilterData);

        rvFilterData.setHasFixedSize(true);
        // Each grid cell gets a 10-pixel bottom gap; four options in two columns give two rows.
        rvFilterData.addItemDecoration(new SpacesItemDecoration(10));
        rvFilterData.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvFilterData.setAdapter(new MyRecyclerViewAdapter(getActivity(), payoutOptions));

        // Only user type "E", compared ignoring case, shows the date and time block; the profit
        // icon is hidden for every user type.
        if(preferences.getString("Usertype","").equalsIgnoreCase("E")){
            cnDateAndTimes.setVisibility(View.VISIBLE);
            iv_profit.setVisibility(View.GONE);
        }else{
            cnDateAndTimes.setVisibility(View.GONE);
            iv_profit.setVisibility(View.GONE);
        }

    }

    private void onClickEvent() {
        iv_profit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_profit:
                // Tapping the profit icon only writes a log line; the filter dialog is opened from
                // the grid, not from here.
                Log.e("Dialogs", "Dialogs");
                break;
            case R.id.iv_notification:

                DashBoardFragment.screenChanger.onScreenChangeListner("NotificationHistory", null, null, null);

                break;

        }
    }

    /**
     * Confirmation dialog shown before a payout change when allow_change is not "N"; the parameter
     * carries the tapped label and hides the static field of the same name.
     */
    private void showFilterDialog(final String receive_profit) {

        // Both branches build the same dialog; only API 21 and later apply the custom theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.filter_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            dialog = new Dialog(getActivity());

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.filter_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_yes;

        // Yes triggers the reload with the chosen option, while the other button only closes the
        // dialog.
        tv_yes = dialog.findViewById(R.id.tv_yes);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);


        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    scrollView.setVisibility(View.GONE);
                    // allow_change is blanked before the request, so until the reply sets it
                    // again, further taps go through this dialog again.
                    allow_change = "";
                    onTransactionHistoryApiCall(receive_profit);
                } else {
                    globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
                }

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Sends the stored token and payout value, and handles the reply by its code: 101 and 100 fill
     * the screen, 109 forces sign-out, and others show the server message.
     */
    private void onTransactionHistoryApiCall(String receive_profit) {

        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);

        api.onTransactionHistory(preferences.getString("check_api_token", ""), receive_profit).enqueue(new Callback<TransactionHistoryModel>() {
            @Override
            public void onResponse(Call<TransactionHistoryModel> call, Response<TransactionHistoryModel> response) {
                try {
                    // A reply without a body makes body() null here, which throws into the catch
                    // block and shows the generic error text.
                    Log.e("ResponseCode", response.body().code + "");

                    // Code 101 fills balance, payment date and list and then shows the server
                    // message; unlike the 100 branch it reads next_pay_date without a null check,
                    // so a missing date lands in the catch block.
                    if (response.body().code == 101) {
                        allow_change = response.body().data.allow_change;
                        scrollView.setVisibility(View.VISIBLE);
                        tv_balance.setText("P " + response.body().data.credit);
                        // An empty date hides the next payment card; any other value is shown
                        // after a fixed prefix.
                        if (response.body().data.next_pay_date.equalsIgnoreCase("")) {
                            cnNextPaymentData.setVisibility(View.GONE);
                        } else {
                            cnNextPaymentData.setVisibility(View.VISIBLE);
                            tvNextPaymentDate.setText("Next payment is on " + response.body().data.next_pay_date);
                        }
                        // One assignment updates both the static choice and the instance copy the
                        // grid reads.
                        TransactionHistoryFragment.receive_profit = receiveApicallingprofit = response.body().data.receive_profit;

                        CustomTranscationHistoryRecycleAdapter customTranscationHistoryRecycleAdapter = new CustomTranscationHistoryRecycleAdapter(getActivity(), response.body().data.service);
                        list.setAdapter(customTranscationHistoryRecycleAdapter);
                        globalClass.hideDialog();
                        globalClass.showAlertMessage(getActivity(), response.body().message);


                    } else if (response.body().code == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 100) {
                        allow_change = response.body().data.allow_change;
                        if (response.body().data.next_pay_date != null) {
                            if (response.body().data.next_pay_date.equalsIgnoreCase("")) {
                                cnNextPaymentData.setVisibility(View.GONE);

                            } else {
                                cnNextPaymentData.setVisibility(View.VISIBLE);
                                tvNextPaymentDate.setText("Next payment is on " + response.body().data.next_pay_date);
                            }
                        }

                        if (response.body().data.receive_profit != null) {
                            TransactionHistoryFragment.receive_profit = receiveApicallingprofit = response.body().data.receive_profit;
                        }

                        scrollView.setVisibility(View.VISIBLE);
                        tv_balance.setText("P " + response.body().data.credit);

                        CustomTranscationHistoryRecycleAdapter customTranscationHistoryRecycleAdapter = new CustomTranscationHistoryRecycleAdapter(getActivity(), response.body().data.service);
                        list.setAdapter(customTranscationHistoryRecycleAdapter);

                        // Today's totals go into the first service row; an empty service list
                        // throws here after the list is already set, so the catch block shows the
                        // generic error.
                        onApiCall(customTranscationHistoryRecycleAdapter, response.body().data.service.get(0));

                    } else {
                        globalClass.showAlertMessage(getActivity(), response.body().message);
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                    // A fragment detached before the reply has no activity, so the error alert is
                    // skipped.
                    if (getActivity() != null) {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.txt_error_msg));
                    }
                }
                // Runs after every branch, including the catch block, so the wait dialog is closed
                // on every reply.
                globalClass.hideDialog();
            }

            @Override
            public void onFailure(Call<TransactionHistoryModel> call, Throwable t) {
                Log.e("update failureDetails", "" + t);
                globalClass.hideDialog();
                // Connectivity is checked again to tell a lost connection apart from a server or
                // parsing failure. A fragment that has left its activity shows nothing.
                if (getActivity() == null) return;
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    // The snackbar is attached to the root layout found in init.
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }

            }
        });

    }

    // Fills today's totals into the given service row and refreshes the list
    private void onApiCall(final CustomTranscationHistoryRecycleAdapter customTranscationHistoryRecycleAdapter, final TransactionServiceModel transactionServiceModel) {

        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The range is today only, because the same formatted date is sent as both start and end.
        String currentdate = simpleDateFormat.format(currentTime);

        api.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), currentdate, currentdate)
                .enqueue(new Callback<SalesHistoryMainResponse>() {
                    @Override
                    public void onResponse(Call<SalesHistoryMainResponse> call, Response<SalesHistoryMainResponse> response) {
                        // Only a body with code 100 updates the row; any other reply, and any
                        // failure since onFailure is empty, leaves the values from the history
                        // reply.
                        if (response.body() != null && response.body().getCode() == 100) {
                            // Two fixed decimals, for example 12.5 becomes "12.50" and 3 becomes
                            // "3.00".
                            DecimalFormat df = new DecimalFormat("0.00");
                            double TotalProfit = 0;
                            double total_remit_in = 0;
                            // With an empty data list the row shows count "0" and both amounts as
                            // "0.00".
                            int total_nubmer_of_transection = 0;

                            // Sums every entry, for example totals "100.5" and "20" with 2 and 3
                            // transactions give amount "120.50" and count "5"; a total that is not
                            // numeric makes parseDouble throw, and nothing in this callback
                            // catches it.
                            for (SalesHistoryResponse salesHistoryResponse : response.body().getData()) {
                                TotalProfit = TotalProfit + (salesHistoryResponse.getProfit());
                                total_remit_in = total_remit_in + Double.parseDouble(salesHistoryResponse.getTotalAmount());
                                total_nubmer_of_transection = total_nubmer_of_transection + salesHistoryResponse.getTotalNumberOfTransaction();
                            }
                            // Writes straight into the service row object passed in, then asks the
                            // adapter to redraw so the new values appear.
                            transactionServiceModel.actual_count = String.valueOf(total_nubmer_of_transection);
                            transactionServiceModel.total_amount = df.format(total_remit_in);
                            transactionServiceModel.actual_profit = df.format(TotalProfit);
                            customTranscationHistoryRecycleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesHistoryMainResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * Blocking alert for a rejected session; it cannot be cancelled, so only OK closes it.
     */
    public void showAlertMessageUnAuthorize(String msg) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        // A transparent window background lets the custom layout supply the dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tv_ok = mView.findViewById(R.id.tv_ok);
        final TextView tvMessage = mView.findViewById(R.id.tv_message);

        tvMessage.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("check_api_token", "");
                // commit writes the blank token synchronously, before the next screen starts.
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity removes this screen from the back stack, so Back
                // does not return to it.
                getActivity().finish();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    // adapter for the selectable profit payout options
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private List<String> mData;
        private LayoutInflater mInflater;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context, List<String> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.recyclerview_row, parent, false);

            return new ViewHolder(view);
        }

        // binds the data to the TextViews and Images in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String option = mData.get(position);
            holder.myTextView.setText(option);
            // With no known choice the first row, "Daily", is ticked; otherwise the label is
            // matched ignoring case, so "weekly" ticks "Weekly", and a value matching no label
            // leaves every row unticked.
            if (receiveApicallingprofit.equalsIgnoreCase("")) {
                if (position == 0) {
                    holder.icChecked.setVisibility(View.VISIBLE);
                    holder.icUnChecked.setVisibility(View.GONE);
                } else {
                    holder.icUnChecked.setVisibility(View.VISIBLE);
                    holder.icChecked.setVisibility(View.GONE);
                }
            } else {
                if (receiveApicallingprofit.equalsIgnoreCase(mData.get(position))) {
                    holder.icChecked.setVisibility(View.VISIBLE);
                    holder.icUnChecked.setVisibility(View.GONE);
                } else {
                    holder.icUnChecked.setVisibility(View.VISIBLE);
                    holder.icChecked.setVisibility(View.GONE);
                }
            }


            holder.cnMainFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With "N" both choice fields change before the request, so the tick moves at
                    // once; in the other branch the fields are not changed here, so the tick stays
                    // put while the dialog is open.
                    if (allow_change.equalsIgnoreCase("N")) {
                        receive_profit = mData.get(position);
                        receiveApicallingprofit = mData.get(position);
                        Log.e("receive_profit", receive_profit);

                        // The wait dialog opens before the connectivity check, and the offline
                        // branch closes it again.
                        globalClass.showDialog("Please Wait...", getFragmentManager());
                        if (Checkconnectivity.isNetworkOnline(getActivity())) {
                            scrollView.setVisibility(View.GONE);
                            onTransactionHistoryApiCall(receive_profit);
                        } else {

                            globalClass.hideDialog();
                            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));

                        }
                    } else {
                        showFilterDialog(mData.get(position));
                    }

                    // Runs after either branch, redrawing every row so the ticks follow the
                    // current choice.
                    MyRecyclerViewAdapter.this.notifyDataSetChanged();


                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Always four rows here, one per payout label built in init.
            return mData.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout cnMainFilter;
            ImageView icChecked, icUnChecked;
            TextView myTextView;

            ViewHolder(View itemView) {
                super(itemView);
                // Looks up the label, both tick icons and the clickable row container once per
                // holder, so rebinding reuses them.
                myTextView = itemView.findViewById(R.id.tvDaysName);
                icChecked = itemView.findViewById(R.id.icChecked);
                icUnChecked = itemView.findViewById(R.id.icUnChecked);
                cnMainFilter = itemView.findViewById(R.id.cnMainFilter);
            }
        }

    }

    /**
     * Gives every grid item the same bottom gap in pixels and leaves the other sides at zero.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

}
