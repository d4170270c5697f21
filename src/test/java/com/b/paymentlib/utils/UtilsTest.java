package com.b.paymentlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.b.paymentlib.R;
import com.b.paymentlib.payment.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void urlsAreComposedWithEncodedValues() {
        assertEquals("https://secure.payment.example/xl/default.aspx?partnerid=P+1&itemid=gold&backurl=https%3A%2F%2Fa.example%2F%3Fx%3D1&token=t",
                UrlComposer.composeWifi("gold", "P 1", "https://a.example/?x=1", "t"));
        String base = "https://apps.paymentapp.example/paymentapp/?x=";
        assertEquals(base + "paymentcode", UrlComposer.composeToken());
        assertEquals(base + "submitcode&kode=A%26B", UrlComposer.submitCode("A&B"));
        assertEquals(base + "submitmsisdn&msisdn=0817&transid=T1", UrlComposer.composeMSISDN("0817", "T1"));
        assertEquals(base + "paymentmsisdn&agent=a&item=i&partner=p&op=XL&param=c&token=t",
                UrlComposer.composePaymentMSISDN("a", "i", "p", "XL", "c", "t"));
        assertEquals(base + "payment&agent=a&item=i&partner=p&op=XL&param=c%3D1&token=t",
                UrlComposer.composePayment("a", "i", "p", "XL", "c=1", "t"));
        assertEquals(base + "send&id=1&status=ok&ket=sent+by+sms", UrlComposer.composeSms("1", "ok", "sent by sms"));
        assertEquals(base + "cekpay&id=T1", UrlComposer.composeCheckPayment("T1"));
        assertEquals(base + "claim&id=T1&status=10", UrlComposer.composeClaimItem("T1", "gold"));
    }

    @Test
    public void prefsKeepEachTypeUnderItsKey() {
        SPref.setPref(host, "l", 5L);
        SPref.setPref(host, "i", 7);
        SPref.setPref(host, "b", true);
        SPref.setPref(host, Constants.SP_INSTALL_ID, "INS1");
        assertEquals(5L, SPref.getPref(host, "l", 0L));
        assertEquals(7, SPref.getPref(host, "i", 0));
        assertTrue(SPref.getPref(host, "b", false));
        assertEquals("INS1", SPref.getPref(host, Constants.SP_INSTALL_ID, ""));
        assertEquals("none", SPref.getPref(host, "missing", "none"));
    }

    @Test
    public void timesAreFormatted() {
        assertEquals("03-04-2021 05:06:07", TimeUtils.startTimeStr(new GregorianCalendar(2021, 2, 4, 5, 6, 7).getTimeInMillis()));
        assertTrue(TimeUtils.currentTimeStr().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void resourceIdsAreFoundByName() {
        assertEquals(R.layout.page_pin_rev, GenerateAndroidRId.getResourseIdByName(host.getPackageName(), "layout", "page_pin_rev"));
        assertEquals(R.id.bOk, GenerateAndroidRId.getResourseIdByName(host.getPackageName(), "id", "bOk"));
        assertEquals(0, GenerateAndroidRId.getResourseIdByName(host.getPackageName(), "id", "noSuchId"));
        assertEquals(0, GenerateAndroidRId.getResourseIdByName("no.such.app", "id", "bOk"));
    }

    @Test
    public void permissionsAreCheckedOneByOne() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        assertTrue(PermissionHelper.hasPermissions(host, Manifest.permission.SEND_SMS));
        assertFalse(PermissionHelper.hasPermissions(host, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS));
        assertTrue(PermissionHelper.hasPermissions(null, Manifest.permission.RECEIVE_SMS));
    }

    @Test
    public void deleteFromTheKeyboardReachesTheField() {
        Activity focused = Robolectric.buildActivity(Activity.class).setup().visible().windowFocusChanged(true).get();
        CustomEditText edit = new CustomEditText(focused);
        focused.setContentView(edit);
        edit.requestFocus();
        edit.setText("1234");
        edit.setSelection(4);
        InputConnection connection = edit.onCreateInputConnection(new EditorInfo());
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123", edit.getText().toString());
        edit.setRandomBackgroundColor();
        assertEquals(255, ((ColorDrawable) edit.getBackground()).getAlpha());
    }
}
