package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public final class AdUtil {

  private AdUtil() {
  }

  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  /** The screen's content view that holds the view, or its topmost parent when it is not on screen. */
  public static View getViewContainer(View view) {
    View root = view.getRootView();
    View content = root.findViewById(android.R.id.content);
    return content != null ? content : root;
  }

  /** The view's bounds in the container's coordinates. */
  public static Rect getPositionInContainer(View view, View container) {
    int[] viewLocation = new int[2];
    int[] containerLocation = new int[2];
    view.getLocationInWindow(viewLocation);
    container.getLocationInWindow(containerLocation);
    int left = viewLocation[0] - containerLocation[0];
    int top = viewLocation[1] - containerLocation[1];
    return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
  }

}
