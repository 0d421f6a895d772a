package com.pay.pro.DashBoard.Interface;

import com.pay.pro.DashBoard.Model.PayementData.PayModel;

/**
 * Asks the host activity to show the screen named by screenName. The other arguments are read
 * only by the screens that need them, and may be null.
 */
public interface ScreenChanger {

    public void onScreenChangeListner(String screenName, String type, String id, PayModel model);
}
