/*
 * Entry screen of the sign-up flow: it loads header and footer images and forwards each of the two
 * button taps to the host activity as a "Login" or "SignUp" request through FragmentChanger. The
 * host must implement that interface, because onAttach casts the activity to it before any tap can
 * be handled.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;

public class WelcomeFragment extends Fragment implements View.OnClickListener{

    private ImageView imageViewHeader, imageViewFooter;
    private Button buttonRegister, buttonSignIn;
    FragmentChanger fragmentChanger;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        imageViewHeader = view.findViewById(R.id.imageViewWelcomeHeader);
        imageViewFooter = view.findViewById(R.id.imageViewWelcomeFooter);
        buttonRegister = view.findViewById(R.id.buttonRegisterWelcome);
        buttonSignIn = view.findViewById(R.id.buttonSignInWelcome);
        Glide.with(getActivity()).load(R.drawable.welcome_header).into(imageViewHeader);
        Glide.with(getActivity()).load(R.drawable.welcome_footer).into(imageViewFooter);
        buttonSignIn.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FragmentChanger fails here with ClassCastException
        // instead of failing later on a tap.
        fragmentChanger=(FragmentChanger)activity;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, so any other id is ignored.
        switch (view.getId()){
            case R.id.buttonSignInWelcome:
                fragmentChanger.onFragmentChangeListner("Login",null);
                break;
            case R.id.buttonRegisterWelcome:
                fragmentChanger.onFragmentChangeListner("SignUp",null);
                break;
        }
    }
}
