package com.alrarex.video.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Handler bound to the looper that VideoAdDialogView posts its UI updates to.
final class VideoAdDialogHandler extends Handler {
    private VideoAdDialogView view;

    VideoAdDialogHandler(VideoAdDialogView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
