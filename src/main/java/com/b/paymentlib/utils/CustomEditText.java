/*
 * An EditText that can paint itself a random background colour and wraps its soft-keyboard input
 * connection. The wrapper takes the delete key-down events sent through the connection and
 * dispatches them to the view itself, instead of forwarding them to the wrapped connection.
 */
package com.b.paymentlib.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.Random;

public class CustomEditText extends EditText {

    /**
     * One generator per view, so each colour call draws fresh values.
     */
    private Random random = new Random();

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * nextInt(256) yields 0 to 255 inclusive for each channel, covering the full RGB range with an
     * opaque alpha.
     */
    public void setRandomBackgroundColor() {
        setBackgroundColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as mutable, passing the connection from the stock EditText as its
        // target.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Non-static so that dispatchKeyEvent below reaches the enclosing view.
     */
    private class ZanyInputConnection extends InputConnectionWrapper {
        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down of DEL is handled here; its key-up and every other key still go to
            // the wrapped connection.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
                // A fresh key-down event with zero down and event times and zero repeat goes
                // through the view's own dispatch, and that result is returned in place of the
                // wrapped connection's.
                return dispatchKeyEvent(new KeyEvent(0L, 0L,  KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL, 0));
            }
            return super.sendKeyEvent(event);
        }
    }
}
