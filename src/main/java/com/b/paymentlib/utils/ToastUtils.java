/*
 * Shows a short toast with the message wrapped in white font markup, placed at the bottom centre.
 */
package com.b.paymentlib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils extends Activity {
    public void message(Context context, String msg) {
        String color = "#FFFFFF";
        // msg is not escaped, so any HTML tags inside it are rendered as markup rather than shown
        // as text.
        msg = "<font color=\""+color+"\">"+msg+"</font>";
        Toast toast = Toast.makeText(context, Html.fromHtml(msg), Toast.LENGTH_SHORT);
        // Centred horizontally at the bottom, raised by a y offset of 100 pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }
}
