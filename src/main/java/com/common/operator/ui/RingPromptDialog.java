package com.common.operator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.common.operator.R;

/**
 * The tip shown over the ring page when the host asks to delay closing it; its button closes it.
 */
public class RingPromptDialog extends DialogFragment {

    public static RingPromptDialog newInstance() {
        return new RingPromptDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ring_prompt, container, false);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
