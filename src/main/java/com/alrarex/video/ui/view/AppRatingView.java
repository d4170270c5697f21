/*
 * Horizontal row of star images used to show a rating. setStarNum must be called first. It
 * discards any previous stars, builds the given number of StarLevelView children and keeps them in
 * starLevels. setRating then shows the leading stars as full and the rest as gray.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alrarex.core.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A view showing a rating bar with several stars.
 */
public class AppRatingView extends LinearLayout {

  private Context context;
  private List<StarLevelView> starLevels;

  public AppRatingView(Context context) {
    super(context);
    this.context = context;
  }

  public AppRatingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public AppRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * Each star is 12dp square with a 2dp gap on its right. A count of 0 or less leaves the row
   * empty.
   */
  public void setStarNum(int starNum) {
    if (starLevels == null) {
      starLevels = new ArrayList<>();
    }
    starLevels.clear();
    removeAllViews();
    setOrientation(HORIZONTAL);
    for (int i = 0; i < starNum; i++) {
      StarLevelView starLevelView = new StarLevelView(getContext());
      LayoutParams lp = new LayoutParams(ResourceUtil.dip2px(context, 12),
          ResourceUtil.dip2px(context, 12));
      lp.setMargins(0, 0, ResourceUtil.dip2px(getContext(), 2), 0);
      starLevelView.setLayoutParams(lp);
      addView(starLevelView);
      starLevels.add(starLevelView);
    }
  }
  /**
   * Performs the same rebuild as setStarNum(int), but each star is imageSize dp square and has a
   * 3dp right gap.
   */
  public void setStarNum(int starNum , int imageSize) {
    if (starLevels == null) {
      starLevels = new ArrayList<>();
    }
    starLevels.clear();
    removeAllViews();
    setOrientation(HORIZONTAL);
    for (int i = 0; i < starNum; i++) {
      StarLevelView starLevelView = new StarLevelView(getContext());
      LayoutParams lp = new LayoutParams(ResourceUtil.dip2px(context, imageSize),
              ResourceUtil.dip2px(context, imageSize));
      lp.setMargins(0, 0, ResourceUtil.dip2px(getContext(), 3), 0);
      starLevelView.setLayoutParams(lp);
      addView(starLevelView);
      starLevels.add(starLevelView);
    }
  }

  /**
   * Stars whose index is below rating are full and the rest are gray. With 5 stars and a rating of
   * 3, indices 0 to 2 are full and 3 to 4 are gray. A rating above the star count fills them all,
   * and 0 or less fills none.
   */
  public void setRating(int rating) {
    for (int i = 0; i < starLevels.size(); i++) {
      StarLevelView star = starLevels.get(i);
      if (i < rating) {
        star.setState(true);
      } else {
        star.setState(false);
      }
    }
  }
}
