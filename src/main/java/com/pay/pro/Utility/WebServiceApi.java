/*
 * Declares the remote API the app calls, as a Retrofit service interface. Retrofit turns each
 * method into an HTTP POST to the given path, resolved against the base URL of the Retrofit
 * instance that creates it. Each method returns a Call whose response body is deserialized into
 * the named model class. Every endpoint except addStore sends its arguments as a URL-encoded form,
 * and addStore sends multipart. The login, signup, OTP and password calls send no token, while the
 * rest send check_api_token as their first field. Each Call runs once, through execute or enqueue,
 * and needs clone to run again.
 */
package com.pay.pro.Utility;

import com.pay.pro.CheckBalance.Model.CheckBalance;
import com.pay.pro.Contactus.Model.ContactusMainModel;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.DashBoard.Model.PayementData.PaymentMainModel;
import com.pay.pro.HowToLoadMoney.Models.LoadMoneyMainModel;
import com.pay.pro.MyProfile.Model.UpdateMainModel;
import com.pay.pro.NotificationHistory.Model.NotificationMainModel;
import com.pay.pro.SignupFlow.Model.SendOtpModel;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.StoreFunctionality.StoreType.model.StoreType;
import com.pay.pro.StoreFunctionality.model.AddStore;
import com.pay.pro.StoreFunctionality.model.AllListStoreData;
import com.pay.pro.StoreFunctionality.model.ListStoreModel;
import com.pay.pro.StoreFunctionality.model.ProductListViewModel;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.GetAttributes;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopupHistory.Model.TopUpHistoryModel;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankPrepaidMainModel;
import com.pay.pro.TransactionHistory.Model.DepositHistory.DepositHistoryMainResponse;
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryMainResponse;
import com.pay.pro.TransactionHistory.Model.TransactionHistoryModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebServiceApi {

    @FormUrlEncoded
    @POST("check-customer-balance")
    Call<CheckBalance> onCheckBalanceData(@Field("check_api_token") String token,
                                          @Field("reference_number") String reference_number);


    /**
     * Although named sendOtp, this posts to reset-password and sends only the three identifying
     * fields. Its reply is parsed into SendOtpModel, whereas the other account calls share
     * SignUpModel.
     */
    @FormUrlEncoded
    @POST("reset-password")
    Call<SendOtpModel> sendOtp(@Field("cell_number") String cell_number,
                               @Field("omang_number") String omang_number,
                               @Field("lastname") String lastname);

    /**
     * All eight fields are Strings. The passport value goes as id_passport_number here but as
     * passport_number in updateUserApi, so each key has to stay exactly as written.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<SignUpModel> registerUser(@Field("email") String email,
                                   @Field("password") String password,
                                   @Field("firstname") String firstname,
                                   @Field("lastname") String lastname,
                                   @Field("cell_number") String cell_number,
                                   @Field("town_village") String town_village,
                                   @Field("house_plot_number") String house_plot_number,
                                   @Field("id_passport_number") String id_passport_number);

    /**
     * Sends only the cell number and the new password, with no token. The reply is parsed into
     * SignUpModel, the same type verifyOtp, loginUser and registerUser use.
     */
    @FormUrlEncoded
    @POST("new-password")
    Call<SignUpModel> changePassword(@Field("cell_number") String cell_number,
                                     @Field("new_password") String new_password);

    @FormUrlEncoded
    @POST("verify-otp")
    Call<SignUpModel> verifyOtp(@Field("cell_number") String cell_number,
                                @Field("otp_number") String otp_number);

    /**
     * The cell number and password travel in the form body of the POST rather than in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<SignUpModel> loginUser(@Field("cell_number") String cell_number,
                                @Field("password") String password);

    /**
     * Amount and fee are Strings here, so the caller chooses their text. payApi sends its fee as a
     * Float instead, which Retrofit turns into text with toString, so 2.5f is sent as 2.5.
     */
    @FormUrlEncoded
    @POST("paypro-withdraw")
    Call<PayModel> paypro_withdraw(@Field("check_api_token") String token,
                                   @Field("vendor_number") String vendor_number,
                                   @Field("service_id") String service_id,
                                   @Field("amount") String amount,
                                   @Field("fee") String fee,
                                   @Field("withdraw_pin") String withdraw_pin,
                                   @Field("type") String type);

    /**
     * is_my_stores and i_store_type_id are plain Strings. Passing null for either drops that field
     * from the form entirely.
     */
    @FormUrlEncoded
    @POST("list-all-stores")
    Call<AllListStoreData> alllistStore(@Field("check_api_token") String token,
                                        @Field("is_my_stores") String store,
                                        @Field("i_store_type_id") String store_id);

    @Multipart
    @POST("add-store")
    Call<AddStore> addStore(@Part("check_api_token") RequestBody token,
                            @Part("name") RequestBody name,
                            @Part("address1") RequestBody address1,
                            @Part("phone") RequestBody cell_no,
                            @Part("type") RequestBody type,
                            @Part MultipartBody.Part store_image);




    /**
     * Takes only the token. Compare alllistStore, which posts to list-all-stores with two filter
     * fields and returns a different model.
     */
    @FormUrlEncoded
    @POST("list-stores")
    Call<ListStoreModel> listStore(@Field("check_api_token") String token);


    @FormUrlEncoded
    @POST("get-store-types")
    Call<StoreType> getStoreType(@Field("check_api_token") String token);

    /**
     * The Java parameter is called check_api_token here and token elsewhere, but the wire name is
     * check_api_token in both cases.
     */
    @FormUrlEncoded
    @POST("list-attributes")
    Call<GetAttributes> getAttributes(@Field("check_api_token") String check_api_token);


    /**
     * Fourteen fields go to my-profile in one form post. conform_password is the key as spelled,
     * and profile_img is sent as a String rather than as a file part. Any null argument is left
     * out of the body.
     */
    @FormUrlEncoded
    @POST("my-profile")
    Call<UpdateMainModel> updateUserApi(@Field("check_api_token") String check_api_token,
                                        @Field("email") String email,
                                        @Field("firstname") String firstname,
                                        @Field("lastname") String lastname,
                                        @Field("passport_number") String passport_number,
                                        @Field("cell_number") String cell_number,
                                        @Field("house_plot_number") String house_plot_number,
                                        @Field("town_village") String town_village,
                                        @Field("withdraw_pin") String withdraw_pin,
                                        @Field("new_password") String new_password,
                                        @Field("conform_password") String conform_password,
                                        @Field("update") String update,
                                        @Field("profile_img") String profile_img,
                                        @Field("current_password") String current_password);

    /**
     * Subject and message are sent URL-encoded, so Retrofit escapes any special characters in them
     * before sending.
     */
    @FormUrlEncoded
    @POST("contact-us")
    Call<ContactusMainModel> contactusApi(@Field("check_api_token") String token,
                                          @Field("subject") String subject,
                                          @Field("msg") String msg);

    /**
     * Sends two separate tokens plus device_id: the token argument goes under check_api_token and
     * token2 goes under token. Swapping the two arguments swaps what the server receives.
     */
    @FormUrlEncoded
    @POST("list-services-bank")
    Call<AllServicesModel> listServiceBank(@Field("check_api_token") String token,
                                           @Field("token") String token2,
                                           @Field("device_id") String device_id);

    /*Bank history*/

    @FormUrlEncoded
    @POST("list-bank-transactions")
    Call<BankPrepaidMainModel> onBankHistory(@Field("check_api_token") String token,
                                             @Field("bank_id") String bank_id,
                                             @Field("from_date") String fromDate,
                                             @Field("to_date") String toDate,
                                             @Field("transaction_id") String transaction_id,
                                             @Field("status") String status);

    /*preapid history*/

    @FormUrlEncoded
    @POST("list-service-transactions")
    Call<BankPrepaidMainModel> onPrepaidHistory(@Field("check_api_token") String token,
                                                @Field("service_id") String service_id,
                                                @Field("from_date") String fromDate,
                                                @Field("to_date") String toDate,
                                                @Field("transaction_id") String transaction_id,
                                                @Field("smartcard_number") String smartcard_number,
                                                @Field("voucher_number") String voucher_number,
                                                @Field("status") String status);

    /*load money history*/

    @FormUrlEncoded
    @POST("list-deposits")
    Call<DepositHistoryMainResponse> onPloadHistoryApi(@Field("check_api_token") String token,
                                                       @Field("from_date") String fromDate,
                                                       @Field("to_date") String toDate);

    /*withdraw history*/

    @FormUrlEncoded
    @POST("list-expenses")
    Call<SalesHistoryMainResponse> onWithdrawHistoryApi(@Field("check_api_token") String token,
                                                        @Field("from_date") String fromDate,
                                                        @Field("to_date") String toDate);

    /*notification api*/
    @FormUrlEncoded
    @POST("list-transaction-notifications")
    Call<NotificationMainModel> listNotification(@Field("check_api_token") String token);

    /**
     * The reply is parsed into PayModel, the same type the payment calls use. read_status is a
     * String, so the caller picks its exact text.
     */
    @FormUrlEncoded
    @POST("transaction-notifications-detail")
    Call<PayModel> notificationdetail(@Field("check_api_token") String token,
                                      @Field("notification_id") String notification_id,
                                      @Field("type") String type,
                                      @Field("read_status") String read_status);

    /*topup history*/

    @FormUrlEncoded
    @POST("topup-history")
    Call<TopUpHistoryModel> onTopUpHistory(@Field("check_api_token") String token);

    /*how to getLoad money*/

    @FormUrlEncoded
    @POST("how-to-load-money")
    Call<LoadMoneyMainModel> howToLoadMoney(@Field("check_api_token") String token);


    /*Payment API*/
    @FormUrlEncoded
    @POST("payment")
    Call<PayModel> payApi(@Field("check_api_token") String token,
                          @Field("id") String id,
                          @Field("type") String type,
                          @Field("vendor_id") String vendor_id,
                          @Field("vendor_number") String vendor_number,
                          @Field("omang_number") String omang_number,
                          @Field("total_amount") Float total_amount,
                          @Field("service_id") String service_id,
                          @Field("amount") String amount,
                          @Field("fee") Float fee,
                          @Field("withdraw_pin") String withdraw_pin,
                          @Field("cell_number") String cell_number,
                          @Field("smartcard_number") String smartcard_number,
                          @Field("digital_card_number") String digital_card_number,
                          @Field("meter_number") String meter_number,
                          @Field("paypro_transaction_share") Float paypro_transaction_share,
                          @Field("vendor_transaction_share") Float vendor_transaction_share,
                          @Field("reference_number") String reference_number);

    /**
     * Posts to the same payment path as payApi but with bank-transfer fields. Both calls send id,
     * type, the two share fields and reference_number. Here amount is a Float, where payApi sends
     * amount as a String.
     */
    @FormUrlEncoded
    @POST("payment")
    Call<PayModel> payApiBank(@Field("check_api_token") String token,
                              @Field("id") String id,
                              @Field("type") String type,
                              @Field("sender_cell_number") String sender_cell_number,
                              @Field("receipt_name") String receipt_name,
                              @Field("account_number") String account_number,
                              @Field("reference") String reference,
                              @Field("sender_name") String sender_name,
                              @Field("amount") Float amount,
                              @Field("paypro_transaction_share") Float paypro_transaction_share,
                              @Field("vendor_transaction_share") Float vendor_transaction_share,
                              @Field("reference_number") String reference_number);


    /**
     * Returns PaymentMainModel for an id and type pair, the same two keys that payApi and
     * payApiBank also send.
     */
    @FormUrlEncoded
    @POST("payment-data")
    Call<PaymentMainModel> paymentData(@Field("check_api_token") String token,
                                       @Field("id") String id,
                                       @Field("type") String type);


    @FormUrlEncoded
    @POST("list-products")
    Call<ProductListViewModel> getListProduct(@Field("check_api_token") String token,
                                              @Field("i_store_id") String i_store_id);

    /**
     * Sends the same fields and gets the same reply type as getListProduct, but posts to
     * list-all-products.
     */
    @FormUrlEncoded
    @POST("list-all-products")
    Call<ProductListViewModel> getListAllProduct(@Field("check_api_token") String token,
                                                 @Field("i_store_id") String i_store_id);


    /*Top UP API*/
    @FormUrlEncoded
    @POST("topup-paypro")
    Call<TopUpRequestModel> onTopUpService(@Field("check_api_token") String token,
                                           @Field("id") String id,
                                           @Field("amount") String amount,
                                           @Field("passcode") String passcode,
                                           @Field("cell_number") String cell_number,
                                           @Field("fnb_service") String fnb_service);



    /**
     * receive_profit is a String passed straight through, and the reply is parsed into
     * TransactionHistoryModel.
     */
    @FormUrlEncoded
    @POST("transaction-history")
    Call<TransactionHistoryModel> onTransactionHistory(@Field("check_api_token") String token,
                                                       @Field("receive_profit") String receive_profit);


    /**
     * All three amounts (amount, amount_to_pay and amount_total) are Strings, so any rounding or
     * formatting has to happen before the call.
     */
    @FormUrlEncoded
    @POST("pay-bill-rsa")
    Call<PayModel> onBillPayRSA(@Field("check_api_token") String token,
                                                       @Field("id") String id,
                                              @Field("reference") String reference,
                                              @Field("amount") String amount,
                                              @Field("amount_to_pay") String amount_to_pay,
                                              @Field("amount_total") String amount_total);

    /**
     * Here reference comes before id, the opposite of onBillPayRSA, so arguments must be matched
     * by position to this signature. next_payment_date goes out as a String in whatever format the
     * caller builds.
     */
    @FormUrlEncoded
    @POST("pay-rsa")
    Call<PayModel> onPayRSA(@Field("check_api_token") String token,
                            @Field("reference") String reference,
                            @Field("id") String id,
                            @Field("amount") String amount,
                            @Field("amount_to_pay") String amount_to_pay,
                            @Field("receipt_name") String receipt_name,
                            @Field("account_number") String account_number,
                            @Field("sender_name") String sender_name,
                            @Field("sender_cell_number") String sender_cell_number,
                            @Field("i_package_id") String i_package_id,
                            @Field("status") String status,
                            @Field("next_payment_date") String next_payment_date);

}
