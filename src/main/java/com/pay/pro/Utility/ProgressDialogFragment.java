/*
 * Shows a dialog without a title bar that holds a message, which travels only through the
 * arguments bundle under the key "msg". The String constructor writes it there, and onCreateView
 * copies it into tv_progress_message each time the view is inflated.
 */
package com.pay.pro.Utility;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.pro.R;

/**
 * A spinner with a message. The message is kept in the arguments, so the dialog shows it again
 * when it is recreated.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * The framework rebuilds fragments through a public no-argument constructor and restores their
     * saved arguments, so the message comes back without being passed again.
     */
    public ProgressDialogFragment() {
    }

    public ProgressDialogFragment(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog, container, false);
        TextView tv_progress_message = view.findViewById(R.id.tv_progress_message);
        // The arguments are null when the fragment was built with the empty constructor and never
        // given any; the text then stays as the layout sets it.
        if (getArguments() != null) {
            tv_progress_message.setText(getArguments().getString("msg"));
        }
        return view;
    }
}
