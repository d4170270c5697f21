/*
 * Shows a bottom-anchored, transparent dialog whose only content is an invisible edit field. The
 * field holds focus so the soft keyboard appears and keeps the typed text. The field's listeners
 * set two flags on the enclosing dialog: isDone on Enter or the Done action, and isCancel on Back.
 * Callers poll these flags through IsDone, IsCancel and getString. show resets both flags. dismiss
 * clears only isDone and makes the field unfocusable.
 */
package fi.ralvino.mortimer.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class KBDialog extends Dialog{
    /**
     * KBView is a non-static inner class, so its listeners write this dialog's isDone and isCancel
     * fields.
     */
    private final KBView keyboardView;

    private boolean isCancel = false;
    private boolean isDone = false;

	public KBDialog(Context context) {
		super(context);

        super.getWindow().setGravity(Gravity.BOTTOM);
		// Android requires requestFeature to run before content is set, so this must stay ahead of
		// setContentView.
		super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Asks for the soft keyboard to be visible when the window gets focus.
		super.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        super.getWindow().setBackgroundDrawable(cd);

	    keyboardView = new KBView(context);
        super.setContentView(keyboardView);

        // Without the dim flag, the screen behind the keyboard stays undimmed.
        super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	@Override
	public void show() {
		super.show();

        // Resets both flags on each show, so a reused dialog does not report the result of an
        // earlier entry.
        isCancel = false;
        isDone = false;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();

        // isCancel is not cleared here, so it keeps its value until the next show.
        isDone = false;

        keyboardView.CloseEdit();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

    public boolean IsCancel(){
        return isCancel;
    }
    public boolean IsDone(){
        return isDone;
    }
    public String getString(){
        if(keyboardView==null) {
            return "";
        }
        return keyboardView.getEditString();
    }

    public void setMaxLength(int max){
        keyboardView.setEditTextMaxLength(max);
    }

    private class KBView extends EditText{
        public KBView(Context context) {
            super(context);

            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();

            // Fully transparent: the field is invisible, but it still takes focus and holds the
            // typed text.
            setAlpha(0);
            focusSearch(FOCUS_DOWN);

            setInputType(InputType.TYPE_CLASS_TEXT);
            // NO_FULLSCREEN and NO_EXTRACT_UI keep the keyboard from switching to a full-screen
            // extracted editor, for example in landscape.
            setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_ACTION_UNSPECIFIED | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // event is non-null for a hardware Enter key, while a soft keyboard's Done
                    // button arrives as actionId; returning false lets TextView's default handling
                    // still run.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        isDone = true;
                    }
                    return false;
                }
            });
        }

        public void setEditTextMaxLength(int max){
            // Replaces all existing filters with a single length filter; with max 12, input past
            // the twelfth character is cut off.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(max);
            setFilters(FilterArray);
        }

        public void CloseEdit(){
            setFocusable(false);
        }

        public String getEditString(){
            return getText().toString();
        }

        @Override
        public boolean onKeyPreIme (int keyCode, KeyEvent event){
            // onKeyPreIme receives Back before the input method uses it to hide the keyboard, so
            // this cancel is recorded; the super call keeps the normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isCancel = true;
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public boolean onCheckIsTextEditor() {
            // Reports the view as a text editor so the input method attaches to it.
            return true;
        }
    }
}
