/*
 * Shows the chat screen by inflating its layout into the container without attaching it; the
 * fragment holds no state or logic of its own.
 */
package com.pay.pro.ChatFunctionlity.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pay.pro.R;

public class ChatFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chat, container, false);
    }
}
