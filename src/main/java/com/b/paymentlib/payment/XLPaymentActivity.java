/*
 * Submits the PIN the user entered for the current transaction. It signs the PIN with the
 * transaction id and temp key held in PaymentActivity's static fields and posts through
 * checkAndPost, so the shared dispatcher handles the reply.
 */
package com.b.paymentlib.payment;

import android.content.Context;

import com.b.paymentlib.utils.StringUtils;
import com.b.paymentlib.vo.RequestPaymentVO;
import com.google.gson.Gson;

public class XLPaymentActivity extends PaymentActivity {

  private static XLPaymentActivity ins = null;

  public static XLPaymentActivity getInstance(){
    if (ins == null) {
          ins = new XLPaymentActivity();
    }
    return ins;
  }

  public void sendPin(Context ctx, String pin) {
      // For example pin "1234", transaction "T9" and temp key "K" hash "1234t9k".
      String token3 = StringUtils.md5((pin + RESP_TRX_ID_XIMPAY + RESP_TEMP_KEY).toLowerCase());

      RequestPaymentVO px = new RequestPaymentVO();
      px.setPin(pin);
      px.setXimpayId(RESP_TRX_ID_XIMPAY);
      px.setToken(token3);

      String jsonStr3 = new Gson().toJson(px);
      checkAndPost(jsonStr3,"https://api.payment-sdk.example/sdk/ConfirmPayment.aspx");
  }


}
