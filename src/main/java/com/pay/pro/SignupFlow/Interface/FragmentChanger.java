package com.pay.pro.SignupFlow.Interface;

/**
 * Asks the host to move to the step named by fragmentTag, passing cellnum on to the steps that
 * need it.
 */
public interface FragmentChanger {

    public void onFragmentChangeListner(String fragmentTag,String cellnum);
}
