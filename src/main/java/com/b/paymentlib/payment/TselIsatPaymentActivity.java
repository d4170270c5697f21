/*
 * Sends the keyword reply to the operator short code, either directly through SmsManager or by
 * opening the messaging app with the text prefilled, upper-casing it in both cases. The lazily
 * created shared instance works on PaymentActivity's static state.
 */
package com.b.paymentlib.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

public class TselIsatPaymentActivity extends PaymentActivity{

    private static TselIsatPaymentActivity ins = null;

    public static TselIsatPaymentActivity getInstance(){
        if (ins == null) {
            ins = new TselIsatPaymentActivity();
        }
        return ins;
    }

    public void sendSMS(Context fContext, String replyNowUp, String shortCode){
        try {
            // No sent or delivery intents are passed, so a failure after handoff goes unreported;
            // exceptions are only printed.
            SmsManager.getDefault().sendTextMessage(shortCode, null, replyNowUp.toUpperCase(), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendSMSDualSim(Context fContext, String replyNowUp, String shortCode){
        try {
            String smsInput = replyNowUp.toUpperCase();
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.putExtra("sms_body", smsInput);
            smsIntent.setData(Uri.parse("smsto:" + Uri.encode(shortCode)));
            // Only opens the composer; the user still has to send the message from the messaging
            // app.
            fContext.startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
