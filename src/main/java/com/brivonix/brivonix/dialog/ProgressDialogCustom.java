package com.brivonix.brivonix.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

/**
 * Spinner shown while a request runs. Callers show it before starting a task and dismiss it when
 * the task ends, so the user cannot close it with back or an outside tap.
 */
public class ProgressDialogCustom extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progressdialog, container, false);
    }
}
