package com.b.paymentlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.b.paymentlib.payment.PaymentActivity;
import com.b.paymentlib.payment.TselIsatPaymentActivity;
import com.b.paymentlib.payment.XLPaymentActivity;
import com.b.paymentlib.utils.Constants;
import com.b.paymentlib.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Fills the open payment page from an SMS of the payment's short code: the PIN (digits) on the pin page,
// the reply word (in capitals, e.g. YA) on the keyword_sms page.
public class SMSReceiver extends BroadcastReceiver {

    private static final Pattern PIN = Pattern.compile("\\b\\d{4,8}\\b");
    private static final Pattern REPLY = Pattern.compile("\\b[A-Z0-9]{2,}\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringUtils.isEmpty(PaymentActivity.RESP_SHORT_CODE)) {
            return;
        }
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (!PaymentActivity.RESP_SHORT_CODE.equals(sms.getOriginatingAddress())) {
                continue;
            }
            boolean pinPage = Constants.PAGE_PIN.equals(PaymentActivity.RESP_PAGE_CURRENT);
            Matcher code = (pinPage ? PIN : REPLY).matcher(sms.getMessageBody());
            if (code.find()) {
                PaymentActivity page = pinPage ? XLPaymentActivity.getInstance() : TselIsatPaymentActivity.getInstance();
                page.updatePinField(code.group());
            }
        }
    }
}
