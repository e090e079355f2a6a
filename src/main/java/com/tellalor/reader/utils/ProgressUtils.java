package com.tellalor.reader.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.tellalor.reader.R;

/**
 * One progress dialog at a time, shown while a request runs and closed by its answer.
 */
public class ProgressUtils {

    private static ProgressDialog sDialog;

    public static void show(Context context) {
        dismiss();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(context.getString(R.string.loading));
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
