package fi.ralvino.mortimer.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Does the engine's part: opens the keyboard on the current Activity, types, presses Done and reads the text. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardExample {
    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidKeyboard keyboard = AndroidKeyboard.instance();
        keyboard.setMaxText("8");
        keyboard.open();
        System.out.println("keyboard visible: " + keyboard.isVisible());

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        EditText edit = (EditText) content.getChildAt(0);
        edit.setText("PlayerOne2026");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        System.out.println("done: " + keyboard.isDone() + ", canceled: " + keyboard.isCanceled()
                + ", text: " + keyboard.getText());
        keyboard.close();
        System.out.println("keyboard visible after close: " + keyboard.isVisible());
    }
}
