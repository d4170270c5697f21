package com.b.paymentlib.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.b.paymentlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PaymentRoutes;
import standin.StandInServer;

/** Does the app's part: starts a payment, the user types the phone number and the PIN, then the app checks it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {
    private Dialog page;
    private boolean checked;

    @Test
    public void run() {
        StandInServer.get().reset();
        PaymentRoutes billing = PaymentRoutes.register(StandInServer.get(), "partner-secret").item("gold100", "100 Gold", "Rp 5.000");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast " + intent.getAction() + ": status " + intent.getStringExtra("ximpaystatus")
                        + ", id " + intent.getStringExtra("ximpayid") + ", json " + intent.getStringExtra("jsonstr"));
                checked = true;
            }
        }, new IntentFilter("com.b.paymentlib.ximpayrc"), Context.RECEIVER_NOT_EXPORTED);

        new PaymentActivity().PaymentXimpay(app, "gold100", "PARTNER1", "order-42", "partner-secret");
        nextPage();
        type("081712345678");
        nextPage();
        String[] sms = billing.sms.get(0);
        System.out.println("SMS from " + sms[1] + ": " + sms[2]);
        type(sms[2].split(" ")[3]);
        nextPage();
        page.findViewById(R.id.bOk).performClick();

        new PaymentActivity().CheckPaymentXimpay(app, "PARTNER1", "order-42", "partner-secret");
        for (int i = 0; i < 1000 && !checked; i++) {
            idle();
        }
    }

    private void type(String input) {
        ((TextView) page.findViewById(R.id.etUserInput)).setText(input);
        page.findViewById(R.id.bOk).performClick();
    }

    private void nextPage() {
        Dialog shown = page;
        for (int i = 0; i < 1000 && (page == shown || page.findViewById(R.id.txtVersion) == null); i++) {
            idle();
            page = ShadowDialog.getLatestDialog();
        }
        System.out.println("page " + PaymentActivity.RESP_PAGE_CURRENT + ": " + text(R.id.tvWording)
                + (page.findViewById(R.id.tvItemName) != null ? " | " + text(R.id.tvItemName) + ", " + text(R.id.tvPrice) : ""));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
