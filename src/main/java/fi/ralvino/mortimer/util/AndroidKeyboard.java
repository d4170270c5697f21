/*
 * Wraps a text-entry dialog so the Unity player's current activity can show it and then poll it.
 * The public methods only delegate to private or do-prefixed helpers. Opening and closing are
 * posted to the activity's UI thread, so they finish after the call returns. The state checks read
 * the shared inputDialog field directly and report false or an empty string when no dialog exists.
 * A length limit set beforehand with setMaxText is applied each time a new dialog is created.
 */
package fi.ralvino.mortimer.util;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class AndroidKeyboard{
    static final String logTag = "AndroidKeyboard";
    private static AndroidKeyboard instance = null;

    private KBDialog inputDialog = null;
    /**
     * Read only when doOpen builds a dialog, so setMaxText must come before open to limit that
     * dialog.
     */
    private int maxInputCnt = 0;

    /**
     * Creates the shared instance on the first call and returns it on every later call.
     */
    public static AndroidKeyboard instance(){
        if(instance == null){
            instance = new AndroidKeyboard();
        }
        return instance;
    }

    private AndroidKeyboard(){
        instance = this;
    }
    ///////////////////////////////////////////////////////////////////////////////////
    //  Public methods.
    ///////////////////////////////////////////////////////////////////////////////////
    public void open(){
        doOpen();
    }
    public void close(){
        doClose();
    }
    public boolean isDone(){
        return doIsDone();
    }
    public boolean isCanceled() {
        return doIsCanceled();
    }
    public boolean isVisible(){
        return doIsVisible();
    }
    public String getText(){
        return doGetText();
    }

    private Activity getActivity(){
        return UnityPlayer.currentActivity;
    }

    private void doOpen(){
        // Checks first on the caller's thread so no task is posted when a dialog is already
        // showing.
        if(doIsVisible()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Checks again because the task runs later, and an earlier queued open may have
                // created a dialog by then.
                if(doIsVisible()) {
                    return;
                }

                inputDialog = new KBDialog(getActivity());
                inputDialog.show();
                inputDialog.setMaxLength(maxInputCnt);
            }
        });
    }

    private void doClose(){
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // A close with no open dialog, or a repeated close, does nothing.
                if(inputDialog == null) {
                    return;
                }

                inputDialog.dismiss();
                // Clearing the field makes getText return "" and makes isDone and isCanceled false
                // until the next open.
                inputDialog = null;
            }
        });
    }

    private boolean doIsVisible(){
        return ( (inputDialog != null) && (inputDialog.isShowing()) );
    }

    public boolean doIsDone(){
        if(inputDialog == null) {
            return false;
        }
        return inputDialog.IsDone();
    }

    public boolean doIsCanceled() {
        if(inputDialog == null) {
            return false;
        }
        return inputDialog.IsCancel();
    }

    public String doGetText(){
        if(inputDialog == null) {
            return "";
        }
        return inputDialog.getString();
    }

    public void setMaxText(String limitText){
        // Throws NumberFormatException when limitText is not a decimal integer, for example "ten".
        maxInputCnt = Integer.parseInt(limitText);
    }
}
