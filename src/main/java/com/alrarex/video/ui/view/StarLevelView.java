/*
 * Single star image. AppRatingView builds a row of these and calls setState on each one to show it
 * as full or gray.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alrarex.core.common.util.ResourceUtil;

public class StarLevelView extends ImageView {

  private Context context;

  public StarLevelView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    this.context = context;
  }

  public StarLevelView(Context context) {
    this(context, null);
    this.context = context;
  }

  public StarLevelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * Looks up the full or gray star drawable by name on every call and sets it as the image.
   */
  public void setState(boolean isFull) {
    if(isFull) {
      this.setImageResource(ResourceUtil.getResourceId(context, "hartlion_video_star", "drawable"));
    } else {
      this.setImageResource(ResourceUtil.getResourceId(context, "hartlion_video_star_gray", "drawable"));
    }
  }
}
