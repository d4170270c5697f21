/*
 * Runs a carrier-billing payment flow against a remote HTTP API, then shows dialogs that collect a
 * phone number, a PIN or an SMS keyword from the user. The start call registers an SMS receiver,
 * stores the request values in static fields and posts either a register request or a temp-key
 * request. Every request goes through checkAndPost to the postURL task. Its onPostExecute checks
 * which key the JSON reply carries and chains the next step: installId leads to GetKey, tempKey to
 * CreatePayment, page to a dialog and ximpayStatus to a broadcast. Install id, temp key and
 * transaction id live in static fields shared by all instances and subclasses, so each step relies
 * on earlier replies having filled them.
 */
package com.b.paymentlib.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.b.paymentlib.R;
import com.b.paymentlib.SMSReceiver;
import com.b.paymentlib.utils.GenerateAndroidRId;
import com.b.paymentlib.utils.PhoneUtils;
import com.b.paymentlib.utils.Popup;
import com.b.paymentlib.utils.StringUtils;
import com.b.paymentlib.utils.ToastUtils;
import com.b.paymentlib.vo.DeviceVO;
import com.b.paymentlib.vo.RequestCheckVO;
import com.b.paymentlib.vo.RequestPaymentVO;
import com.b.paymentlib.vo.ResponseTransactionModel;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

  /**
   * Raw body of the most recent HTTP reply. It is reset to "" before each request and stays ""
   * when the request fails.
   */
  public String response = "";

  /**
   * Static, so the subclass instances created in the OK handler and updatePinField reach the same
   * dialog widgets and progress dialog.
   */
  protected static EditText etUserInput;

  protected static Button bOK, btnClose;

  protected static ProgressDialog progress;

  protected ToastUtils toast = new ToastUtils();

  /**
   * RESP_PAGE_CURRENT records the last page name received, whether or not a dialog exists for it.
   */
  public static String RESP_OP = "", RESP_SHORT_CODE = "", RESP_PAGE_CURRENT ="";

  /**
   * Resource ids resolved by name at runtime in initWidget and popup, looked up in the host app's
   * package rather than this library's R.
   */
  protected int animationId, bOkId, layout, btnCloseId, tvPriceId, tvPriceInfoId,
          etUserInputId, tvWordingId, tvItemId, tvKeywordId, tvWordingGuideId;

  protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  /**
   * Chained state: RESP_INSTALL_ID comes from the Register reply, RESP_TEMP_KEY from GetKey and
   * RESP_TRX_ID_XIMPAY from a page reply, and later tokens hash these values.
   */
  protected static String RESP_TEMP_KEY = "", RESP_INSTALL_ID = "", RESP_ITEM_ID = "", RESP_PARTNER_ID = "", RESP_CB_PARAM = "", RESP_SECRET_KEY = "", RESP_TRX_ID_XIMPAY = "";

  /**
   * Set by each entry point and read by onPostExecute, popup and checkAndPost, so it must be
   * assigned before any request is posted.
   */
  protected static Context ctx;

  protected SMSReceiver smsReceiver;

  PaymentActivity() {}

  //start payment
  void PaymentXimpay(Context context, String ITEM_ID, String PARTNER_ID, String CB_PARAM, String SECRET_KEY) {
    smsReceiver = new SMSReceiver();
    // Listens for incoming SMS on the caller's context for as long as that registration lasts.
    context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

    // set from request
    RESP_OP = "";
    // Clears the operator code and short code left over from a previous transaction; only pin and
    // keyword_sms replies set them again.
    RESP_SHORT_CODE = "";
    RESP_CB_PARAM = CB_PARAM;
    RESP_ITEM_ID = ITEM_ID;
    RESP_PARTNER_ID = PARTNER_ID;
    RESP_SECRET_KEY = SECRET_KEY;
    ctx = context;

    // Builds the register payload from the partner id plus device and carrier details.
    RequestPaymentVO vo = setValue(PARTNER_ID, ctx);

    progress = Popup.showProgress(ctx.getResources().getString(R.string.text_loading), ctx);
    progress.setCancelable(true);

    // RESP_INSTALL_ID is static, so after one successful registration in this process later
    // payments skip Register and go straight to GetKey.
    if (StringUtils.isEmpty(RESP_INSTALL_ID)) {
      registerProcess(context, vo);
    } else {
      tempKeyProcess(context);
    }
  }

  //check payment
  void CheckPaymentXimpay(Context context, String PARTNER_ID, String CB_PARAM, String SECRET_KEY) {
    ctx = context;
    //call payment check
    String checkToken = StringUtils.md5((PARTNER_ID + CB_PARAM + SECRET_KEY).toLowerCase());
    RequestCheckVO xmls = new RequestCheckVO();
    xmls.setCbparam(CB_PARAM);
    xmls.setPartnerid(PARTNER_ID);
    xmls.setToken(checkToken);
    String jsonStrCheck = new Gson().toJson(xmls);
    System.out.println("PAYMENT XCHECK");
    postURL xkey = new postURL();
    // Posts directly rather than through checkAndPost, so no connectivity check is made; a reply
    // carrying ximpayStatus is turned into a broadcast by onPostExecute.
    xkey.execute(jsonStrCheck, "https://api.payment-sdk.example/sdk/CheckPayment.aspx");
  }

  //register
  protected void registerProcess(Context ctx, RequestPaymentVO vo) {
    try {
      PaymentActivity.ctx = ctx;
      String jsonStr = new Gson().toJson(vo);

      checkAndPost(jsonStr, "https://api.payment-sdk.example/sdk/Register.aspx");
      System.out.println("PHASE I X Register " + "https://api.payment-sdk.example/sdk/Register.aspx");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //getTempKey
  protected void tempKeyProcess(Context ctx) {
    try {
      //tempkey
      String tokenKey = StringUtils.md5((RESP_INSTALL_ID + RESP_SECRET_KEY).toLowerCase());

      tokenKey += RESP_INSTALL_ID;
      // The secret key is cleared once it has been used, so it does not stay in the static field
      // after this step.
      RESP_SECRET_KEY="";

      RequestPaymentVO xkey1 = new RequestPaymentVO();
      xkey1.setToken(tokenKey);
      String jsonStr1 = new Gson().toJson(xkey1);
      System.out.println("PHASE 2");
      checkAndPost(jsonStr1, "https://api.payment-sdk.example/sdk/GetKey.aspx");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //phase III
  protected void buyProcess(Context ctx) {
    // Needs RESP_TEMP_KEY, which onPostExecute stores from the GetKey reply just before calling
    // this method.
    String token = StringUtils.md5((RESP_PARTNER_ID + RESP_ITEM_ID + RESP_CB_PARAM + RESP_INSTALL_ID + RESP_TEMP_KEY).toLowerCase());

    RequestPaymentVO px = new RequestPaymentVO();
    px.setPartnerId(RESP_PARTNER_ID);
    px.setItemId(RESP_ITEM_ID);
    px.setCbParam(RESP_CB_PARAM);
    px.setInstallId(RESP_INSTALL_ID);
    px.setToken(token);

    String jsonStr2 = new Gson().toJson(px);
    System.out.println("PHASE III");
    checkAndPost(jsonStr2, "https://api.payment-sdk.example/sdk/CreatePayment.aspx");
  }

  //phase IV
  public void sendMSISDN(Context ctx, String msisdn) {
    // Re-shows the progress dialog that popup dismissed; progress is created in PaymentXimpay, so
    // that must have run first.
    if (!progress.isShowing()) {
      progress.show();
    }

    // Signs the number with the transaction id and temp key from earlier replies, lowercased
    // before hashing like every other token here.
    String token3 = StringUtils.md5((msisdn + RESP_TRX_ID_XIMPAY + RESP_TEMP_KEY).toLowerCase());

    RequestPaymentVO px = new RequestPaymentVO();
    px.setMsisdn(msisdn);
    px.setXimpayId(RESP_TRX_ID_XIMPAY);
    px.setToken(token3);

    String jsonStr3 = new Gson().toJson(px);
    checkAndPost(jsonStr3, "https://api.payment-sdk.example/sdk/ConfirmPhone.aspx");
  }

  protected RequestPaymentVO setValue(String partnerId, Context ctx) {
    RequestPaymentVO init = new RequestPaymentVO();
    // All device lookups share one try block, so if one of them throws, the later fields stay
    // unset and the partly filled object is still returned.
    try {
      init.setPartnerId(partnerId);
      DeviceVO deviceVO = new DeviceVO();
      deviceVO.setDeviceId(PhoneUtils.getDeviceId(ctx));
      deviceVO.setIpAddress(PhoneUtils.getIpAddress(ctx));
      deviceVO.setResolution(PhoneUtils.getScreenResolution(ctx));
      deviceVO.setOs(PhoneUtils.getOs());
      deviceVO.setOsVer(PhoneUtils.getOsVer());
      deviceVO.setDevice(PhoneUtils.getDevice());
      deviceVO.setDensity(PhoneUtils.getDensity(ctx));
      init.setDeviceInfo(deviceVO);
      init.setCarrier(PhoneUtils.getCarrierName(ctx));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return init;
  }
  /**
   * Takes two parameters: [0] is the JSON body and [1] is the target URL. The POST runs off the
   * main thread, and the reply is handled on it.
   */
  protected class postURL extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      PaymentActivity.this.response = "";
      try {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, params[0]);
        Request request = new Request.Builder()
                .url(params[1])
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        // Reads the whole reply body into a string, overwriting the reset value only when the call
        // succeeds.
        PaymentActivity.this.response = response.body().string();

        System.out.println("URL: " + params[1]);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Returns "" on any failure. new JSONObject("") then throws in onPostExecute, and that path
      // dismisses the progress dialog.
      return PaymentActivity.this.response;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      try {
        // Keys are tested in a fixed order and the first match wins, so a reply carrying both
        // installId and page is handled as installId.
        JSONObject xobj = new JSONObject(result);
        if (xobj.has("installId")) {
          RESP_INSTALL_ID = xobj.getString("installId");
          tempKeyProcess(ctx);
        } else if (xobj.has("tempKey")) {
          RESP_TEMP_KEY = xobj.getString("tempKey");
          buyProcess(ctx);
        } else if (xobj.has("page")) {
          String page;
          page = xobj.getString("page");
          System.out.println("PAGEST "+ page);
          RESP_PAGE_CURRENT = page;
          // Only these four page names open a dialog; any other name is recorded in
          // RESP_PAGE_CURRENT and nothing is shown.
          if ("phone".equals(page) || "pin".equals(page) || "end".equals(page) || "keyword_sms".equals(page)) {
            ResponseTransactionModel objTrxModel =
                    new Gson().fromJson(result, ResponseTransactionModel.class);
            RESP_TRX_ID_XIMPAY = objTrxModel.getTransactionDetail().getXimpayId();

            // The operator code and short code are taken only for pin and keyword_sms pages; other
            // pages keep whatever was there before.
            if(page.equals("pin") || page.equals("keyword_sms")){
              RESP_OP = objTrxModel.getTransactionDetail().getOpCode();
              RESP_SHORT_CODE = objTrxModel.getTransactionDetail().getShortCode();
            }
            popup(objTrxModel, page);
          }
        } else if (xobj.has("responseCode")) {
          int responseCode = xobj.getInt("responseCode");
          // A code of 1 counts as success; any other code only logs its message and does not
          // dismiss the progress dialog.
          if (responseCode != 1) {
            String responseMsg = xobj.getString("responseMessage");
            Log.i("PAYMENT_SDK", responseMsg);
          }
        } else if (xobj.has("ximpayStatus")) {
          Intent callback = new Intent("com.b.paymentlib.ximpayrc");
          // setPackage limits the callback broadcast to the host app's own package. The extras
          // carry status, id, fail code and the raw JSON.
          callback.setPackage(ctx.getPackageName());
          callback.putExtra("ximpaystatus", xobj.getString("ximpayStatus"));
          callback.putExtra("ximpayid", xobj.getString("ximpayId"));
          callback.putExtra("failcode", xobj.getString("ximpayFailCode"));
          callback.putExtra("jsonstr", result);
          ctx.sendBroadcast(callback);
        }

      } catch (JSONException e) {
        e.printStackTrace();
        if (progress != null && progress.isShowing()) {
          progress.dismiss();
        }
      }
    }

  }

  // set variable from standard pop up page
  protected void initWidget(Context ctx) {
    // Resolves the style and view ids by name in the host package; popup must call this before it
    // looks up any view.
    animationId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "style", "DialogAnimation");
    bOkId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "bOk");
    btnCloseId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "btnClose");
    tvItemId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvItemName");
    tvPriceId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvPrice");
    tvPriceInfoId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvPriceInfo");
    tvWordingId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvWording");
    etUserInputId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "etUserInput");
    tvKeywordId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvKeyword");
    tvWordingGuideId = GenerateAndroidRId.getResourseIdByName(ctx.getPackageName(), "id", "tvWordingGuide");
  }

  //popup page
  private void popup(final ResponseTransactionModel objTrxModel, final String page) {
    System.out.println("PHASE Popup " + page);
    try {
      // Builds a fresh untitled, transparent dialog for each page reply, choosing the layout by
      // page name.
      final Dialog dialog = new Dialog(ctx);

      final Context fContext = ctx;

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if ("phone".equals(page)) {
        layout = GenerateAndroidRId.getResourseIdByName(fContext.getPackageName(), "layout", "page_msisdn_rev");
      } else if ("pin".equals(page)) {
        layout = GenerateAndroidRId.getResourseIdByName(fContext.getPackageName(), "layout", "page_pin_rev");
      } else if ("keyword_sms".equals(page)) {
        layout = GenerateAndroidRId.getResourseIdByName(fContext.getPackageName(), "layout", "page_keyword_rev");
      } else if ("end".equals(page)) {
        layout = GenerateAndroidRId.getResourseIdByName(fContext.getPackageName(), "layout", "page_end_rev");
      }

      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setCanceledOnTouchOutside(false);

      // Runs before setContentView and findViewById because both depend on the ids it fills in.
      initWidget(fContext);

      dialog.setContentView(layout);
      dialog.getWindow().getAttributes().windowAnimations = animationId;
      bOK = (Button) dialog.findViewById(bOkId);
      btnClose = (Button) dialog.findViewById(btnCloseId);
      TextView tvItem = (TextView) dialog.findViewById(tvItemId);
      TextView tvPrice = (TextView) dialog.findViewById(tvPriceId);
      TextView tvPriceInfo = (TextView) dialog.findViewById(tvPriceInfoId);
      TextView tvWording = (TextView) dialog.findViewById(tvWordingId);
      // The version label comes from the library's own R rather than the host lookup used for the
      // other views.
      TextView end = (TextView) dialog.findViewById(R.id.txtVersion);

      end.setText("v3.1.2");

      // The end page has no input field and no item lines; it only clears the stored short code.
      if (!"end".equals(page)) {
        if ("keyword_sms".equals(page)) {
          TextView tvWordingGuide = (TextView) dialog.findViewById(tvWordingGuideId);
          TextView tvKeyword = (TextView) dialog.findViewById(tvKeywordId);

          objTrxModel.getTransactionDetail().getKeywordSms();
          tvKeyword.setText(objTrxModel.getTransactionDetail().getKeywordSms() + "");
          tvWordingGuide.setText(Html.fromHtml(objTrxModel.getTransactionDetail().getWording_guide()+""));
          // On keyword_sms the button starts disabled; onTextChanged enables it once the typed
          // text matches the OTP.
          bOK.setClickable(false);
          bOK.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_button_disabled));
        } else {
          bOK.setClickable(true);
          bOK.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_button_pressed_style));
        }

        etUserInput = (EditText) dialog.findViewById(etUserInputId);
        etUserInput.setHint(objTrxModel.getHintCaption());
        // Removing the transformation shows the typed text unmasked.
        etUserInput.setTransformationMethod(null);

        tvItem.setText(objTrxModel.getTransactionDetail().getItemName() + "");
        tvPrice.setText(objTrxModel.getTransactionDetail().getItemPrice() + "");
        tvPriceInfo.setText(objTrxModel.getTransactionDetail().getItemPriceInfo() + "");
      } else if ("end".equals(page)) {
        resetLocalValue();
      }

      final String shortCode = objTrxModel.getTransactionDetail().getShortCode();
      tvWording.setText(objTrxModel.getTransactionDetail().getWording() + "");
      bOK.setText(objTrxModel.getButtonCaption() + "");

      etUserInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          if ("keyword_sms".equals(page)) {
            if (s.length() == 0) {
              bOK.setClickable(false);
            }
          }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          if ("keyword_sms".equals(page)) {
            // The comparison ignores case, so typing "ya" enables the button when the OTP is "YA".
            if (etUserInput.getText().toString().toUpperCase().equalsIgnoreCase(objTrxModel.getTransactionDetail().getOtp())) {
              bOK.setClickable(true);
              bOK.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_button_pressed_style));
            } else {
              bOK.setClickable(false);
              bOK.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_button_disabled));
            }
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
          String sString = s.toString();
          if (sString.startsWith("0")) {
          }
        }
      });

      bOK.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          System.out.println("PHASE PAGE " + page);
          if ("keyword_sms".equals(page)) {
            if (etUserInput.getText().length() < 1) {
              if (!etUserInput.getText().toString().toUpperCase().equals(objTrxModel.getTransactionDetail().getOtp())) {
                return;
              }
            }
          }
          String inputUser = etUserInput.getText().toString();
          // checkEmpty validates only phone and pin input; keyword_sms input always passes here.
          String error_code = checkEmpty(page, inputUser);
          if (StringUtils.isEmpty(error_code)) {
            // New subclass instances still reach the current transaction because the ids, keys and
            // ctx they use are static.
            XLPaymentActivity xlp = new XLPaymentActivity();
            TselIsatPaymentActivity xi = new TselIsatPaymentActivity();
            if ("phone".equals(page)) {
              sendMSISDN(fContext, inputUser);
            } else if ("pin".equals(page)) {
              xlp.sendPin(fContext, inputUser);
            } else if ("keyword_sms".equals(page)) {
              String replyNowUp = inputUser.trim();
              try{
                // On dual SIM the messaging app opens with the reply prefilled; otherwise the SMS
                // is sent directly. Any exception falls back to a direct send.
                if (PhoneUtils.checkDualSim(fContext)) {
                  System.out.println("DUAL SIM");
                  xi.sendSMSDualSim(fContext, replyNowUp, shortCode);
                } else {
                  System.out.println("NOT DUAL SIM");
                  xi.sendSMS(fContext, replyNowUp, shortCode);
                }
              }catch(Exception ex){
                System.out.println("ERROR DUAL SIM, TRY SENDING SINGLE SIM");
                xi.sendSMS(fContext, replyNowUp, shortCode);
              }
            }
            // The dialog closes after submission; the next page arrives later through the server
            // reply.
            dialog.dismiss();
          } else {
            toast.message(ctx, error_code);
          }
        }


      });

      dialog.setOnCancelListener(new Dialog.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
          toast.message(ctx, "Cancelled By User");
          dialogInterface.dismiss();
        }

      });

      dialog.show();
      btnClose.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          dialog.dismiss();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs whether the dialog opened or failed, so the loading spinner never stays over the
      // dialog.
      if (progress.isShowing()) {
        progress.dismiss();
      }
    }
  }


  /**
   * Returns "" when the input is acceptable and a message for the toast otherwise.
   */
  private String checkEmpty(String page, String input) {
    String error_code = "";

    if ("phone".equals(page)) {
      if (StringUtils.isEmpty(input)) {
        error_code = "Phone Empty";
      }
    } else if ("pin".equals(page)) {
      if (StringUtils.isEmpty(input)) {
        error_code = "Pin Empty";
      }
    }
    return error_code;
  }

  private void resetLocalValue() {
    RESP_SHORT_CODE = "";
  }

  protected void checkAndPost(String jsonStrCheck, String url) {
    System.out.println("PHASE CHECK " + "json");
    System.out.println("PAYMENT XL");
    // Without a data connection no request is made: the spinner is dismissed, a toast is shown and
    // the flow stops at this step.
    if (PhoneUtils.isData(ctx)) {
      postURL send = new postURL();
      send.execute(jsonStrCheck, url);
    } else {
      if (progress.isShowing()) {
        progress.dismiss();
      }
      toast.message(ctx, "please check your network");
    }
  }

  /**
   * Called off the UI thread, so it posts the update. The value "YA" also enables the OK button,
   * bypassing the OTP match.
   */
  public void updatePinField(final String pin) {
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        etUserInput.setText(pin);

        if (pin.equals("YA")) {
          bOK.setClickable(true);
          bOK.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_button_pressed_style));
        }
      }
    });
  }

}
