/*
 * Shows and edits the signed-in user's profile inside the dashboard. When the view is built it
 * calls the update endpoint once with update set to "false" to fetch the stored profile, fills the
 * text fields, header labels and picture from the reply, and caches the name and picture in the
 * "logincheck" preferences. Every pencil label runs the same chain of field checks, and only when
 * all of them pass does it resend every field, the chosen picture as Base64 and update "true". The
 * picture comes from a bottom sheet offering camera or gallery, arrives in onActivityResult as
 * myProfileBitmap and goes out with the next submit. The sheet's open state is mirrored in
 * globalClass.bottomsheet, which each toggle and collapse keeps in step with the static behavior.
 */
package com.pay.pro.MyProfile.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.MyProfile.Model.UpdateMainModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the iv_logo tap; every other listener is an anonymous
 * class attached in init or onClickEvents.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener
{
    ListView chooselist;
    ImageView iv_img_edt, iv_logo;
    /**
     * Static, so the one BottomSheetBehavior is reachable without an instance; each view creation
     * replaces it with the sheet from the newest layout. Its open state is tracked separately in
     * globalClass.bottomsheet, which has to be changed together with every setState call.
     */
    public static BottomSheetBehavior behavior;
    TextView textViewName, textViewCell, tv_label;
    EditText et_First_Name, et_Last_Name, et_Passport_No, et_Cell_No, et_withdraw_Password,
            et_Plot_No, et_Town, et_Current_Password, et_Create_Password, et_Confirm_Password, et_Email_Id;
    GlobalClass globalClass;
    CoordinatorLayout coordinatorlayout;
    Activity activity;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    String profile_image_name;
    Checkconnectivity checkconnectivity;
    ProgressDialogFragment progressDialogFragment;
    /**
     * Last picture taken or picked. It is null until one is chosen, and then onBitmapToBase64
     * sends an empty string for the image.
     */
    Bitmap myProfileBitmap;
    TextInputLayout input_layout_First_Name, input_layout_Last_Name, input_layout_Passport_No, input_layout_Cell_No,
            input_layout_Plot_No, input_layout_Town, input_layout_Current_Password, input_layout_Create_Password,
            input_layout_Confirm_Password, input_layout_withdraw_pin;
    ScrollView scrollView;
    /**
     * Target MediaStore row for the camera on API 23 and later. onActivityResult reads the photo
     * back from it, so it has to keep its value between launching the camera and receiving the
     * result.
     */
    Uri camerauri;
    File dir;
    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;
    /**
     * Entry 0 (camera) also serves as the key in permissionStatus that records a request was made
     * at least once; checkpermission tests both entries.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Camera target file below API 23, read back by onActivityResult in that case.
     */
    File output = null;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Initial entries of the bottom sheet list. The item click handler matches these labels
     * case-insensitively, so renaming one means changing the matching string there too.
     */
    String[] array = new String[]{"Camera", "Gallery"};
    ContentValues values = null;
    /**
     * Sent to the server as the update flag. It is "false" for the fetch made on opening, becomes
     * "true" after a passing onValidate and is not reset in this class, so every later reply also
     * shows its message.
     */
    String update = "false";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // init has to run before onClickEvents, because the listeners set there use the views,
        // globalClass and behavior that init assigns.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents()
    {
        iv_logo.setOnClickListener(this);
        // The same open/close toggle that onClick performs for iv_logo, but without hiding the
        // keyboard.
        iv_img_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The flag decides which way to toggle, so each setState is paired with updating
                // it, as every branch in this class does.
                if (!globalClass.bottomsheet) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    globalClass.bottomsheet = true;
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                }
            }
        });
        // Runs on every layout pass of the coordinator layout and collapses the sheet whenever the
        // soft keyboard takes up a large share of the screen.
        coordinatorlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                coordinatorlayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = coordinatorlayout.getRootView().getHeight();
                // The part of the root view below the visible frame is taken as the keyboard
                // height. Example: a root view 2000 px tall with the visible frame ending at 1200
                // gives 800. That is above 2000 × 0.15 = 300, so the sheet collapses. A frame
                // ending at 1950 leaves a 50 px gap and nothing happens.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                }
            }
        });
        chooselist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each branch matches the tapped label's text, not its position, so the list
                // content set by init or by the "Replace" branch decides which branch fires. The
                // labels differ, so at most one branch matches.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Camera"))
                {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                    // Without camera permission this only asks for it. Nothing here resumes the
                    // capture, so the user has to tap Camera again after granting.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        checkpermission();
                    } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        checkpermission();
                        createdir();
                    } else {
                        createdir();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        output = new File(path, "tabletalk.png");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                            // insert returns the content URI of an empty image row for the camera
                            // app to write into. Request code 0 sends the result to the camera
                            // branch of onActivityResult.
                            camerauri = getActivity().getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, camerauri);
                            startActivityForResult(intent, 0);
                        } else {
                            // Below API 23 the camera writes straight to the DCIM file held in
                            // output, and onActivityResult applies the same version test when
                            // reading it back.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(intent, 0);
                        }
                    }
                }

                // The gallery needs only storage permission. Without it the tap just asks, and the
                // user has to pick again.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Gallery")) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        checkpermission();
                        createdir();
                    } else {
                        createdir();
                        // Request code 1 sends the picked image's content URI to the gallery
                        // branch of onActivityResult.
                        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(gallery, 1);
                    }
                }
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Delete"))
                {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                }

                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Replace")) {
                    // Swaps the list back to Camera and Gallery and reopens the sheet, so the next
                    // tap goes through the branches above.
                    tv_label.setText("Select image from");
                    String[] array = {"Camera", "Gallery"};
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.bottomsheettextview, array);
                    chooselist.setAdapter(arrayAdapter);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    globalClass.bottomsheet = true;
                }
                // Cancel and Delete only collapse the sheet and leave the picture as it is.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Cancel")) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    globalClass.bottomsheet = false;
                }
            }
        });



    }

    /**
     * mkdir creates only the last path element and returns false when the folder already exists or
     * its parent is missing. The result is only printed, so callers carry on either way.
     */
    public void createdir()
    {
        dir = new File(globalClass.folderpath);
        try
        {
            if (dir.mkdir())
                System.out.println("Directory created");
            else
                System.out.println("Directory is not created");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires the host activity to be a DashBoardActivity; the cast throws otherwise.
     */
    public void imageViewEnlarge()
    {
        ((DashBoardActivity) getActivity()).onScreenChangeListner("enlarge", "", "", null);
    }

    private void init(View view) {

        // The header and menu buttons do not navigate by themselves. Each passes a key string to
        // the static DashBoardFragment.screenChanger, which picks the screen.
        view.findViewById(R.id.iv_logo_white).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("dashboardfragment", null, null, null);
            }
        });
        view.findViewById(R.id.iv_img_setting).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("logout", null, null, null);
            }
        });
        view.findViewById(R.id.iv_notification).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("NotificationHistory", null, null, null);
            }
        });
        view.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("appshare", null, null, null);
            }
        });
        view.findViewById(R.id.llFaq).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("faq", null, null, null);
            }
        });
        view.findViewById(R.id.llFollow).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DashBoardFragment.screenChanger.onScreenChangeListner("followus", null, null, null);
            }
        });
        view.findViewById(R.id.llContact).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashBoardFragment.screenChanger.onScreenChangeListner("contactus", null, null, null);
            }
        });
        // Every pencil label, whichever field it sits next to, runs the full onValidate, which
        // checks all fields and submits them together.
        view.findViewById(R.id.textViewEditFirstName).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditLastName).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditId).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditCell).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditPlot).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewTownEdit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditPin).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditCurrentPassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditConfirmPassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
        view.findViewById(R.id.textViewEditCreatePassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });

        iv_img_edt = view.findViewById(R.id.iv_img_edt);
        iv_logo = view.findViewById(R.id.iv_logo);
        textViewName = view.findViewById(R.id.textViewNameMyProfile);
        textViewCell = view.findViewById(R.id.textViewCellMyProfile);
        et_First_Name = view.findViewById(R.id.et_First_Name);
        et_Last_Name = view.findViewById(R.id.et_Last_Name);
        et_Passport_No = view.findViewById(R.id.et_Passport_No);
        et_Cell_No = view.findViewById(R.id.et_Cell_No);
        et_Plot_No = view.findViewById(R.id.et_Plot_No);
        et_Town = view.findViewById(R.id.et_Town);
        et_Current_Password = view.findViewById(R.id.et_Current_Password);
        et_Create_Password = view.findViewById(R.id.et_Create_Password);
        et_Confirm_Password = view.findViewById(R.id.et_Confirm_Password);
        et_Email_Id = view.findViewById(R.id.et_Email_Id);
        et_withdraw_Password = view.findViewById(R.id.et_withdraw_Password);

        input_layout_First_Name = view.findViewById(R.id.input_layout_First_Name);
        input_layout_Last_Name = view.findViewById(R.id.input_layout_Last_Name);
        input_layout_Passport_No = view.findViewById(R.id.input_layout_Passport_No);
        input_layout_Cell_No = view.findViewById(R.id.input_layout_Cell_No);
        input_layout_Plot_No = view.findViewById(R.id.input_layout_Plot_No);
        input_layout_Town = view.findViewById(R.id.input_layout_Town);
        input_layout_Current_Password = view.findViewById(R.id.input_layout_Current_Password);
        input_layout_Create_Password = view.findViewById(R.id.input_layout_Create_Password);
        input_layout_Confirm_Password = view.findViewById(R.id.input_layout_Confirm_Password);
        input_layout_withdraw_pin=view.findViewById(R.id.input_layout_withdraw_pin);
        scrollView = view.findViewById(R.id.scrollView);
        tv_label = view.findViewById(R.id.tv_label);

        // Uses the activity stored by onAttach. The fragment lifecycle calls onAttach before
        // onCreateView, so activity is already set here.
        globalClass = (GlobalClass) activity.getApplicationContext();
        coordinatorlayout = view.findViewById(R.id.coordinatorlayout);
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        // "logincheck" holds the API token that onUpdateApi sends, and it receives the cached name
        // and picture. editor is shared by the reply handler and the unauthorized dialog.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Asks for camera and storage as soon as the screen opens, not only when a picture source
        // is picked.
        checkpermission();
        View bottomSheet = view.findViewById(R.id.ll_bottom_sheet);
        chooselist = view.findViewById(R.id.chooselist);
        // behavior has to be assigned before any click or layout listener fires, since they all
        // call setState on it.
        behavior = BottomSheetBehavior.from(bottomSheet);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.bottomsheettextview, array);
        chooselist.setAdapter(arrayAdapter);
        // The opening fetch. With a connection it shows the progress dialog, which the reply
        // handlers dismiss. Offline it shows an alert and sends no request.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            showDialog("Please Wait...");
            onUpdateApi();
        } else {
            globalClass.showAlertMessage(activity, getResources().getString(R.string.noInternet));
        }

    }

    /**
     * Acts only when either permission is missing. If a rationale should be shown, a dialog leads
     * to the normal request. Otherwise, if an earlier request was recorded, a dialog sends the
     * user to the app's settings screen. On the first time it requests directly.
     */
    public void checkpermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionsRequired[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(), permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The return from the settings screen arrives in onActivityResult under
                        // REQUEST_PERMISSION_SETTING.
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
            // Recorded after every branch. On a later call where no rationale is shown, the
            // settings path is therefore taken instead of a direct request.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first, because while the keyboard is up the layout listener collapses
        // the sheet on each layout pass.
        if (v.getId() == R.id.iv_logo) {
            hideKeyboard(getActivity());
            if (!globalClass.bottomsheet) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                globalClass.bottomsheet = true;
            } else {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                globalClass.bottomsheet = false;
            }
        }
    }

    /**
     * One endpoint serves both fetching and saving. It sends the stored token, an empty second
     * argument, each trimmed field, the update flag, the Base64 picture and the current password
     * last. The caller shows the progress dialog, and each reply path hides it.
     */
    private void onUpdateApi() {
        ServiceGenerator.createService(WebServiceApi.class).updateUserApi(preferences.getString("check_api_token", ""), "", et_First_Name.getText().toString().trim(),
                et_Last_Name.getText().toString().trim(), et_Passport_No.getText().toString().trim(), et_Cell_No.getText().toString().trim(), et_Plot_No.getText().toString().trim(), et_Town.getText().toString().trim(),et_withdraw_Password.getText().toString().trim(),
                et_Create_Password.getText().toString().trim(), et_Confirm_Password.getText().toString().trim(), update, onBitmapToBase64(myProfileBitmap), et_Current_Password.getText().toString().trim()).enqueue(new Callback<UpdateMainModel>() {
            @Override
            public void onResponse(Call<UpdateMainModel> call, Response<UpdateMainModel> response)
            {
                try {

                    // Code 109 opens the dialog that clears the token and returns to MainActivity.
                    // Code 101 shows the server message, whose OK button leaves the screen. Any
                    // other code is treated as success and fills the form.
                    if (response.body().code == 109)
                    {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 101) {
                        hideDialog();
                        showAlertMessage(response.body().message);
                    } else {
                        // Concatenating with "" turns the cell number into text whatever its field
                        // type. The header name joins first and last name with one space.
                        et_Cell_No.setText("" + response.body().data.i_cell_number);
                        textViewCell.setText("" + response.body().data.i_cell_number);
                        et_First_Name.setText(response.body().data.v_firstname);
                        textViewName.setText(response.body().data.v_firstname + " " + response.body().data.v_lastname);
                        et_Last_Name.setText(response.body().data.v_lastname);
                        et_Email_Id.setText(response.body().data.v_email);
                        et_Passport_No.setText(response.body().data.v_id_passport_number);
                        et_Plot_No.setText(response.body().data.v_house_plot_number);
                        et_Town.setText(response.body().data.v_town_village);
                        et_withdraw_Password.setText(response.body().data.v_withdraw_pin);
                        // The picture URL is globalClass.image_url + "vendor_profile/" + the file
                        // name. An empty name keeps the current image, and a null name throws into
                        // the catch below.
                        if (!response.body().data.v_profile_img.equalsIgnoreCase("")) {
                            Glide.with(getActivity()).load(globalClass.image_url + "vendor_profile/" + response.body().data.v_profile_img).into(iv_logo);
                        }
                        // commit writes the cached values synchronously before the handler goes
                        // on.
                        editor.putString("firstname", response.body().data.v_firstname);
                        editor.putString("lastname", response.body().data.v_lastname);
                        editor.putString("profilepic", response.body().data.v_profile_img);
                        editor.commit();
                        // Only a save (update "true") shows the server's message; the opening
                        // fetch fills the form silently.
                        if (update.equalsIgnoreCase("true"))
                        {
                            showAlertMessage(response.body().message);
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                    }
                }
                // Runs on every path out of the try, so the progress dialog closes even when a
                // branch already closed it; hideDialog tolerates the second call.
                hideDialog();
            }

            @Override
            public void onFailure(Call<UpdateMainModel> call, Throwable t) {
                Log.e("update failureDetails", "" + t);
                hideDialog();
                // Checks connectivity at failure time to choose between the offline message and
                // the generic one, shown as a snackbar on the coordinator layout.
                if (!checkconnectivity.isNetworkOnline(getActivity())) {
                    globalClass.setSnackBar(coordinatorlayout, getResources().getString(R.string.noInternet));
                } else {
                    globalClass.setSnackBar(coordinatorlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. It blanks the stored token,
     * starts MainActivity and finishes the host activity.
     */
    public void showAlertMessageUnAuthorize(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final View customView = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        alertDialog.setView(customView);
        final AlertDialog dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewDone = customView.findViewById(R.id.tv_ok);
        TextView tv_message = customView.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();


            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //bitmap to  base64
    public String onBitmapToBase64(Bitmap myBitmap) {
        String encodedImage = "";
        // A null bitmap gives "", so a request without a newly chosen picture sends an empty image
        // value.
        if (myBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line
            // breaks into the encoded text.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return encodedImage;
    }

    //base64 to bitmap
    private Bitmap decodeFromBase64ToBitmap(String myBase64) {
        // Reverses onBitmapToBase64, and DEFAULT decoding accepts the line breaks that encoding
        // wrote. Malformed Base64 throws IllegalArgumentException, and decodeByteArray returns
        // null when the bytes are not an image.
        byte[] decodedByteArray = Base64.decode(myBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is read back from where the camera was told to write (camerauri
        // from API 23, the DCIM file before that). It is scaled to 500 px wide, written as PNG to
        // a new timestamped file in the app folder, stored in myProfileBitmap and shown.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            // The millisecond timestamp gives each capture its own file name.
            profile_image_name = System.currentTimeMillis() + ".png";
            File file = new File(globalClass.folderpath + profile_image_name);
            Uri imageUri = Uri.fromFile(file);
            Bitmap bitmap = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), camerauri);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.fromFile(output));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bitmap = getResizedBitmap(bitmap, 500);
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                myProfileBitmap = bitmap;
                iv_logo.setImageBitmap(bitmap);
                outputStream.flush();
                outputStream.close();
                try {
                    // copyFile writes the same scaled bitmap again as JPEG under the same name and
                    // also sets RESULT_OK on the host activity.
                    copyFile(bitmap, profile_image_name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // data is the picker's result intent, and its content URI is what the code below
            // reads.
            Uri selectedimage = data.getData();
            // Reads the picked image through the content resolver, which serves it whether or not
            // its provider has a file path for it. If reading fails, the picture stays as it was.
            try (InputStream stream = getActivity().getContentResolver().openInputStream(selectedimage)) {
                Bitmap selectbitmap = BitmapFactory.decodeStream(stream);
                myProfileBitmap = selectbitmap;
                iv_logo.setImageBitmap(selectbitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Return from the app settings screen opened by checkpermission.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            ActivityCompat.checkSelfPermission(getActivity(), permissionsRequired[0]);
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure: first name, last
     * name, cell number (non-empty, at least 8 characters, starting with 7), plot, town, then a
     * withdraw PIN of exactly 4 characters. A failure sets its own error, turns errors off on the
     * other layouts, and scrolls to and focuses the field. When all checks pass, it submits.
     */
    public void onValidate()
    {
        if (et_First_Name.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_First_Name.setError(getResources().getString(R.string.txt_error_firstname));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            onScrollTo(et_First_Name);
            et_First_Name.requestFocus();
        }
        else if (et_Last_Name.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Last_Name.setError(getResources().getString(R.string.txt_error_lastname));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Last_Name);
            et_Last_Name.requestFocus();
        }
        else if (et_Cell_No.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else if (et_Cell_No.getText().toString().trim().equalsIgnoreCase(""))
        {
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        } else if (!et_Cell_No.getText().toString().trim().equalsIgnoreCase("") && et_Cell_No.getText().toString().trim().length() < 8) {
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();

        } else if (!et_Cell_No.getText().toString().trim().substring(0, 1).equalsIgnoreCase("7")) {
            Log.e("cell_no", et_Cell_No.getText().toString().trim().substring(0, 1));
            input_layout_Cell_No.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else if (et_Plot_No.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_Plot_No.setError(getResources().getString(R.string.txt_error_plotno));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Town.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            et_Plot_No.requestFocus();
        }
        else if (et_Town.getText().toString().trim().equalsIgnoreCase(""))
        {
            input_layout_Town.setError(getResources().getString(R.string.txt_error_town));
            input_layout_Confirm_Password.setErrorEnabled(false);
            input_layout_Create_Password.setErrorEnabled(false);
            input_layout_Plot_No.setErrorEnabled(false);
            input_layout_Cell_No.setErrorEnabled(false);
            input_layout_Passport_No.setErrorEnabled(false);
            input_layout_Last_Name.setErrorEnabled(false);
            input_layout_First_Name.setErrorEnabled(false);
            onScrollTo(et_Town);
            et_Town.requestFocus();
        }

        else if (et_withdraw_Password.getText().toString().trim().length()!=4)
            {
                input_layout_withdraw_pin.setError(getResources().getString(R.string.txt_error_withdraw_pin));
                input_layout_Town.setErrorEnabled(false);
                input_layout_Confirm_Password.setErrorEnabled(false);
                input_layout_Create_Password.setErrorEnabled(false);
                input_layout_Plot_No.setErrorEnabled(false);
                input_layout_Cell_No.setErrorEnabled(false);
                input_layout_Passport_No.setErrorEnabled(false);
                input_layout_Last_Name.setErrorEnabled(false);
                input_layout_First_Name.setErrorEnabled(false);
                onScrollTo(et_withdraw_Password);
                et_withdraw_Password.requestFocus();
            }
        else
            {
            // update is set before onUpdateApi runs, so the request carries "true" and the reply
            // shows its message.
            input_layout_withdraw_pin.setErrorEnabled(false);
            if (Checkconnectivity.isNetworkOnline(getActivity())) {
                showDialog("Please Wait...");
                update = "true";
                onUpdateApi();
            } else {
                globalClass.setSnackBar(coordinatorlayout, getResources().getString(R.string.noInternet));
            }
        }
    }

    /**
     * Scrolls to the field's position in the scroll view, 120 px above its top.
     */
    private void onScrollTo(EditText editText) {
        Rect scrollViewRect = new Rect();
        // Starting from an empty Rect at the field's own origin, offsetDescendantRectToMyCoords
        // gives the field's offset in the scroll view's coordinates. For example, a field 900 px
        // down scrolls to y 780, and its left offset becomes the x position.
        scrollView.offsetDescendantRectToMyCoords(editText, scrollViewRect);
        scrollView.scrollTo(scrollViewRect.left, scrollViewRect.top - 120);
    }

    public void showAlertMessage(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final View customView = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        alertDialog.setView(customView);
        final AlertDialog dialog = alertDialog.create();
        TextView textViewDone = customView.findViewById(R.id.tv_ok);
        TextView tv_message = customView.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK compares the message with update_text. That message opens the appshare link;
                // any other message, error or success, dismisses the dialog and presses back on
                // the host, which leaves this screen.
                if (msg.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }

            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void showDialog(String msg) {
        // Each call creates a new ProgressDialogFragment and replaces the field, so hideDialog can
        // dismiss only the most recent one.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        try {
            // The field is null before the first showDialog, and any exception from dismiss is
            // logged rather than thrown.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for init, which reads the application object through it.
        this.activity = activity;
    }

    /**
     * Writes a JPEG at quality 100 to folderpath/image_name, then marks the host activity's result
     * as RESULT_OK with an empty intent.
     */
    public void copyFile(Bitmap bitmap, String image_name) throws IOException {
        File destination = new File(globalClass.folderpath, image_name);
        OutputStream out = new FileOutputStream(destination);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        getActivity().setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * For any image with positive width and height the ratio is positive, so width becomes maxSize
     * and height is width divided by the ratio, truncated. Example with maxSize 500: 1000×2000 has
     * ratio 0.5 and becomes 500×1000, and 4000×3000 has ratio 1.333 and becomes 500×375. Smaller
     * images are scaled up the same way.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
