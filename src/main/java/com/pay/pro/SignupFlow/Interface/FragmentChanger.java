package com.pay.pro.SignupFlow.Interface;

/**
 * Single callback taking a string and a country code; implementers decide the effect.
 */
public interface FragmentChanger {

    public void onFragmentChangeListner(String str,String countryCode);
}
