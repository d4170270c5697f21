package fi.ralvino.mortimer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyboardTest {
    private final AndroidKeyboard keyboard = AndroidKeyboard.instance();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard.setMaxText("5");
        keyboard.open();
    }

    @After
    public void tearDown() {
        keyboard.close();
    }

    @Test
    public void opensOnceTakesTextUpToTheLimitAndDone() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        keyboard.open();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(keyboard.isVisible());
        assertFalse(keyboard.isDone());

        EditText edit = findEdit(dialog.getWindow().getDecorView());
        edit.setText("abcdefgh");
        assertEquals("abcde", keyboard.getText());

        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(keyboard.isDone());
        assertFalse(keyboard.isCanceled());

        keyboard.close();
        assertFalse(keyboard.isVisible());
        assertFalse(dialog.isShowing());
        assertEquals("", keyboard.getText());
    }

    @Test
    public void backMarksCanceledAndTheDialogsCancelKeepsIt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(keyboard.isCanceled());
        assertFalse(keyboard.isDone());

        dialog.onBackPressed();
        assertFalse(keyboard.isVisible());
        assertTrue(keyboard.isCanceled());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
