package com.b.paymentlib.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Popup {

    public static ProgressDialog showProgress(String message, Context context) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.show();
        return progress;
    }
}
