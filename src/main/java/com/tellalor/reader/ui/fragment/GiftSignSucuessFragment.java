/*
 * Dialog fragment showing the sign-in bonus. newInstance stores the amount in the arguments, and
 * onCreateDialog formats it into the gift_sign_success string.
 */
package com.tellalor.reader.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tellalor.reader.R;

/**
 * Tells the bonus of a successful sign-in; its button closes it.
 */
public class GiftSignSucuessFragment extends DialogFragment {

    private static final String ARG_BONUS = "bonus";

    public static GiftSignSucuessFragment newInstance(int bonus) {
        GiftSignSucuessFragment fragment = new GiftSignSucuessFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BONUS, bonus);
        // Arguments are kept when the fragment is recreated, so the bonus survives a rotation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.gift_sign_success, getArguments().getInt(ARG_BONUS)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
