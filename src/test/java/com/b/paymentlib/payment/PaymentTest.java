package com.b.paymentlib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Waits.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.TextView;

import com.b.paymentlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.PaymentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private Activity host;
    private PaymentRoutes billing;
    private Dialog page;

    @Before
    public void setUp() {
        StandInServer.get().reset();
        billing = PaymentRoutes.register(StandInServer.get(), "s3cret").item("gold", "100 Gold", "Rp 5.000");
        PaymentActivity.RESP_INSTALL_ID = "";
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void xlFlowGoesThroughThePagesAndTheSmsFillsThePin() {
        start();
        assertEquals("100 Gold", text(R.id.tvItemName));
        assertEquals("Rp 5.000", text(R.id.tvPrice));
        answer("081712345678", "pin");
        String[] pinSms = billing.sms.get(0);
        sms(PaymentRoutes.SHORT_CODE, pinSms[2]);
        assertTrue(pinSms[2].contains(" " + text(R.id.etUserInput) + " "));
        page.findViewById(R.id.bOk).performClick();
        await("end");
        assertEquals("Your payment is being processed", text(R.id.tvWording));
        page.findViewById(R.id.bOk).performClick();
        assertFalse(page.isShowing());
        List<String> steps = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.get().requests()) {
            steps.add(request.path);
        }
        assertEquals(List.of("/sdk/Register.aspx", "/sdk/GetKey.aspx", "/sdk/CreatePayment.aspx",
                "/sdk/ConfirmPhone.aspx", "/sdk/ConfirmPayment.aspx"), steps);
    }

    @Test
    public void keywordPageTakesTheReplyFromTheShortCodeAndSendsItBySms() {
        start();
        answer("081234567890", "keyword_sms");
        assertEquals("YA", text(R.id.tvKeyword));
        ((TextView) page.findViewById(R.id.etUserInput)).setText("NO");
        assertFalse(page.findViewById(R.id.bOk).isClickable());
        sms("12345", "Reply YA");
        assertEquals("NO", text(R.id.etUserInput));
        sms(PaymentRoutes.SHORT_CODE, billing.sms.get(0)[2]);
        assertEquals("YA", text(R.id.etUserInput));
        assertTrue(page.findViewById(R.id.bOk).isClickable());
        page.findViewById(R.id.bOk).performClick();
        SmsManager smsManager = SmsManager.getDefault();
        assertEquals(PaymentRoutes.SHORT_CODE, shadowOf(smsManager).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("YA", shadowOf(smsManager).getLastSentTextMessageParams().getText());

        shadowOf(host.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
        page.findViewById(R.id.bOk).performClick();
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:" + PaymentRoutes.SHORT_CODE, sent.getDataString());
        assertEquals("YA", sent.getStringExtra("sms_body"));
    }

    @Test
    public void emptyPhoneOrPinIsRefused() {
        start();
        page.findViewById(R.id.bOk).performClick();
        assertEquals("Phone Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isShowing());
        answer("081812345678", "pin");
        page.findViewById(R.id.bOk).performClick();
        assertEquals("Pin Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isShowing());
        assertEquals(0, StandInServer.get().requests("/sdk/ConfirmPayment.aspx").size());
    }

    @Test
    public void aFailedRequestShowsNoEarlierPageAgainAndEndsTheProgress() {
        start();
        StandInServer.get().route(PaymentRoutes.HOST, "/sdk/ConfirmPhone.aspx", request ->
                StandInServer.Reply.text("application/json", "{}").header("Content-Encoding", "gzip")); // unreadable
        ((TextView) page.findViewById(R.id.etUserInput)).setText("081712345678");
        page.findViewById(R.id.bOk).performClick();
        waitFor(() -> !PaymentActivity.progress.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noDataNetworkStopsWithAToast() {
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new PaymentActivity().PaymentXimpay(host, "gold", "P1", "order-1", "s3cret");
        assertEquals("please check your network", ShadowToast.getTextOfLatestToast());
        assertFalse(PaymentActivity.progress.isShowing());
        assertTrue(StandInServer.get().requests().isEmpty());
    }

    @Test
    public void checkBroadcastsTheStatusTheServerAnswers() {
        List<Intent> received = new ArrayList<>();
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.b.paymentlib.ximpayrc"), Context.RECEIVER_NOT_EXPORTED);
        start();
        new PaymentActivity().CheckPaymentXimpay(host, "P1", "order-1", "s3cret");
        waitFor(() -> !received.isEmpty());
        assertEquals("PENDING", received.get(0).getStringExtra("ximpaystatus"));
        assertEquals(PaymentActivity.RESP_TRX_ID_XIMPAY, received.get(0).getStringExtra("ximpayid"));
    }

    private void start() {
        new PaymentActivity().PaymentXimpay(host, "gold", "P1", "order-1", "s3cret");
        await("phone");
    }

    private void answer(String input, String next) {
        ((TextView) page.findViewById(R.id.etUserInput)).setText(input);
        page.findViewById(R.id.bOk).performClick();
        await(next);
    }

    private void await(String name) {
        Dialog shown = page;
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.txtVersion) != null) {
                page = latest;
            }
            return page != null && page != shown;
        });
        assertEquals(name, PaymentActivity.RESP_PAGE_CURRENT);
    }

    /** Delivers an SMS (GSM deliver PDU, UCS-2 text) as the phone would. */
    private void sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
        }
        pdu.writeBytes(new byte[]{0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        host.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
