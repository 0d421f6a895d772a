/*
 * Hosts the signup flow: one container view shows one screen at a time, and screens ask the
 * activity to switch by passing a tag string through the FragmentChanger callback.
 * onFragmentChangeListner maps each tag to a new fragment that replaces the container's contents,
 * puts every fragment step except the welcome screen on the back stack, and forwards a phone
 * number to the steps that need one. The dashboard tag instead starts another activity and leaves
 * this one. On first creation the welcome screen is shown, and a pixel spacing value is published
 * in a static field.
 */
package com.pay.pro.SignupFlow.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Fragment.ChangePasswordFragment;
import com.pay.pro.SignupFlow.Fragment.ForgotFragment;
import com.pay.pro.SignupFlow.Fragment.LoginFragment;
import com.pay.pro.SignupFlow.Fragment.OtpFragment;
import com.pay.pro.SignupFlow.Fragment.PrivacyPolicyFragment;
import com.pay.pro.SignupFlow.Fragment.SignupFragment;
import com.pay.pro.SignupFlow.Fragment.WelcomeFragment;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;

public class MainActivity extends FragmentActivity implements FragmentChanger {
    /**
     * Static so other classes can read it; it stays 0 until init runs.
     */
    public static int px;
    public FrameLayout fl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        fl_view = findViewById(R.id.fl_view);
        // Welcome is never added to the back stack, so Back while it shows leaves the activity
        // instead of revealing an empty container. A recreated activity keeps the restored step.
        if (getFragmentManager().findFragmentById(R.id.fl_view) == null)
            onFragmentChangeListner("Welcome",null);

        // Reads the integer resource spacesizes as dp and scales it by screen density, truncating
        // to int; for example 8 at density 2.0 gives 16.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,getResources().getInteger(R.integer.spacesizes), getResources().getDisplayMetrics());

    }

    /**
     * Tags are compared ignoring case. Each fragment branch builds a new instance, tags it with
     * its toString value, and names its back stack entry with the tag itself, which is the name
     * clearBackStackInclusive expects. A tag matching no branch changes nothing, and a null tag
     * throws from equalsIgnoreCase.
     */
    @Override
    public void onFragmentChangeListner(String fragmentTag,String cellnum) {
        FragmentTransaction transaction;
        Bundle bundle;
        transaction = getFragmentManager().beginTransaction();
        if (fragmentTag.equalsIgnoreCase("Welcome")) {
            WelcomeFragment fragment = new WelcomeFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            transaction.commit();
        } else if (fragmentTag.equalsIgnoreCase("Login")) {
            LoginFragment fragment = new LoginFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            transaction.addToBackStack("Login");
            transaction.commit();
        } else if (fragmentTag.equalsIgnoreCase("SignUp")) {
            SignupFragment fragment = new SignupFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            transaction.addToBackStack("SignUp");
            transaction.commit();
        } else if (fragmentTag.equalsIgnoreCase("Otp"))
        {
            OtpFragment fragment = new OtpFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            // Otp and ChangePassword receive the number under the key "cellnum";
            // ChangePasswordFragment reads it from there to send with its request.
            bundle = new Bundle();
            bundle.putString("cellnum",cellnum);
            fragment.setArguments(bundle);
            transaction.addToBackStack("Otp");
            transaction.commit();
        }
        else if (fragmentTag.equalsIgnoreCase("ForgotPassword")) {
            ForgotFragment fragment = new ForgotFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            transaction.addToBackStack("ForgotPassword");
            transaction.commit();
        }
        else if (fragmentTag.equalsIgnoreCase("DashBoardActivity"))
        {
            // Finishing right after the start removes this activity, so Back from the dashboard
            // does not return to the signup flow.
            startActivity(new Intent(MainActivity.this, DashBoardActivity.class));
            finish();
        }
        else if (fragmentTag.equalsIgnoreCase("PrivacyPolicy")) {
            PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            transaction.addToBackStack("PrivacyPolicy");
            transaction.commit();
        }
        else if (fragmentTag.equalsIgnoreCase("ChangePassword"))
        {
            ChangePasswordFragment fragment = new ChangePasswordFragment();
            transaction.replace(R.id.fl_view, fragment, fragment.toString());
            bundle = new Bundle();
            bundle.putString("cellnum",cellnum);
            fragment.setArguments(bundle);
            transaction.addToBackStack("ChangePassword");
            transaction.commit();
        }
    }

    /**
     * Pops entries from the fragment manager's stack down to and including the one named tag.
     */
    public void clearBackStackInclusive(String tag) {
        // For example, with Login, Otp, ChangePassword on the stack, passing "Otp" pops
        // ChangePassword and Otp and leaves Login showing.
        getFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
