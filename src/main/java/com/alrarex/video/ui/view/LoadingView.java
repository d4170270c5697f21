/*
 * Spinner image that starts rotating as soon as it is built. Each constructor loads the loading
 * drawable by name, picks a layer type and starts an endless rotation, which clearAnimation can
 * stop and startAnimation() can start again.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alrarex.core.common.util.ResourceUtil;

public class LoadingView extends ImageView {

  public LoadingView(Context context) {
    super(context);
    initView();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    setImageDrawable(getResources().getDrawable(
        ResourceUtil.getResourceId(getContext(), "hartlion_video_icon_loading", "drawable")));

    // Any failure while setting the layer type is ignored, so the drawable and the rotation are
    // still applied.
    try {
      // Hardware layer on API 19+, software layer on older versions
      if (Build.VERSION.SDK_INT >= 19) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
      } else {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
    } catch (Exception e) {
    }
    startRotation(this);
  }


  /**
   * Turns the view one full circle about its own centre every 1000 ms at constant speed, repeating
   * until cleared.
   */
  private void startRotation(View animationView) {
    Animation anim =
        new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    LinearInterpolator interpolator = new LinearInterpolator();
    anim.setRepeatCount(Animation.INFINITE);
    anim.setInterpolator(interpolator);
    anim.setDuration(1000);
    animationView.startAnimation(anim);
  }
  /**
   * Restarts the rotation after clearAnimation has stopped it. PlayingCTAView calls this from
   * clickStart.
   */
  public void startAnimation(){
    startRotation(this);
  }
}
