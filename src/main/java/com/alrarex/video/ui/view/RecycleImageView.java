/*
 * Image view that ignores any Exception or Error thrown while drawing, so a failed frame draws
 * nothing instead of propagating. PlayingCTAView uses it for the asynchronously loaded ad icon.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecycleImageView extends ImageView {
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {
        // Ignores drawing failures, e.g. from an already recycled bitmap
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        } catch (Error error){

        }
    }
}
