/*
 * Overlay shown on the video with the ad's icon, title and call-to-action button over a
 * translucent black background. initData fills it from the AdInfo. The icon loads asynchronously,
 * the button forwards taps to PlayerCallback.onAdClicked, and the button colors come from
 * VideoConfig or default resources. clickStart and clickEnd bracket the work that follows a tap:
 * the button is blocked and a spinner shows until clickEnd hides the whole overlay.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.common.util.ResourceUtil;
import com.alrarex.video.ad.error.PlayerCallback;
import com.alrarex.video.ads.image.loader.ImageLoadCallback;
import com.alrarex.video.ads.image.loader.ImageLoader;
import com.alrarex.video.api.VideoConfig;

public class PlayingCTAView extends LinearLayout {

  RecycleImageView iconView;
  private TextView titleView;
  private TextView ctaButton;
  private LoadingView loadingView;
  private AdInfo adData;
  private VideoConfig config;

  public PlayingCTAView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    int layoutId =
        ResourceUtil.getResourceId(getContext(), "hartlion_video_cta_view", "layout");
    LayoutInflater.from(getContext()).inflate(layoutId, this);
    iconView = (RecycleImageView) this.findViewById(
        ResourceUtil.getResourceId(getContext(), "hartlion_video_cta_app_icon", "id"));
    titleView = (TextView) this.findViewById(
        ResourceUtil.getResourceId(getContext(), "hartlion_video_cta_app_name", "id"));
    ctaButton = (TextView) this.findViewById(
        ResourceUtil.getResourceId(getContext(), "hartlion_video_cta_download", "id"));
    loadingView = (LoadingView) this.findViewById(
        ResourceUtil.getResourceId(getContext(), "hartlion_video_cta_loading_view", "id"));

    // An alpha of 0x99 is 153 out of 255, so the black is about 60% opaque.
    this.setBackgroundColor(0x99000000);

    // Consumes clicks so they do not reach the views underneath
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  /**
   * The ad and config are stored before the null check, so a null ad clears adData and leaves the
   * views unchanged.
   */
  public void initData(AdInfo ad, VideoConfig config,
      final PlayerCallback callback) {
    this.adData = ad;
    this.config = config;
    if (adData == null) {
      return;
    }

    if (iconView != null) {
      // The tag records which URL the icon currently expects, so a load that finishes for an
      // earlier URL does not replace the image.
      iconView.setTag(adData.getIconUrl());
      iconView.setImageDrawable(null);
      iconView.setBackgroundColor(
          getResources().getColor(ResourceUtil.getResourceId(getContext(), "hartlion_videoad_icon_bg", "color")));

      ImageLoadCallback loadCallback = new ImageLoadCallback() {
        @Override
        public void onSuccessLoad(Bitmap bitmap, String url) {
          try {
            String iconUrl = (String) iconView.getTag();
            // Only a result for the current tag changes the image. A null or recycled bitmap falls
            // back to the icon placeholder color.
            if(iconUrl.equals(url)) {
              if (bitmap != null && !bitmap.isRecycled()) {
                iconView.setImageBitmap(bitmap);
                iconView.setBackgroundColor(
                    getResources().getColor(ResourceUtil.getResourceId(getContext(), "hartlion_videoad_component_transparent", "color")));
              }else{
                iconView.setBackgroundColor(getResources().getColor(
                    ResourceUtil.getResourceId(getContext(), "hartlion_videoad_icon_bg",
                        "color")));
              }
            }
          } catch (Exception e) {
          }
        }

        @Override
        public void onFailedLoad(String url, String reason) {

        }
      };
      ImageLoader.getInstance(getContext()).load(adData.getIconUrl(), loadCallback);
    }

    if (titleView != null) {
      titleView.setText(ad.getTitle());
    }

    if (ctaButton != null) {
      ctaButton.setText(ad.getCta());
      ctaButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (callback != null) {
            callback.onAdClicked();
          }
        }
      });
    }

    // A positive config value is used as a color resource id, and any other value selects the
    // default button color resource. Both branches draw a pill shape with 20dp corner radius.
    if (this.config != null && this.config.getButtonBgColor() > 0) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(getContext().getResources().getColor(this.config.getButtonBgColor()));
      gradientDrawable.setCornerRadius(ResourceUtil.dip2px(getContext(), 20));
      ctaButton.setBackgroundDrawable(gradientDrawable);
    } else {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(getContext().getResources()
          .getColor(ResourceUtil.getResourceId(getContext(), "hartlion_videoad_button_bg_color", "color")));
      gradientDrawable.setCornerRadius(ResourceUtil.dip2px(getContext(), 20));
      ctaButton.setBackgroundDrawable(gradientDrawable);
    }

    // The text color is replaced only for a positive resource id. Otherwise the color from the
    // layout stays.
    if (config != null && config.getButtonTextColor() > 0) {
      ctaButton.setTextColor(getContext().getResources().getColor(this.config.getButtonTextColor()));
    }
  }

  /**
   * Makes the button unclickable so further taps are ignored while the spinner runs.
   */
  public void clickStart() {
    ctaButton.setClickable(false);
    loadingView.startAnimation();
    loadingView.setVisibility(VISIBLE);
  }

  /**
   * Undoes clickStart and also hides this whole overlay.
   */
  public void clickEnd() {
    ctaButton.setClickable(true);
    loadingView.clearAnimation();
    loadingView.setVisibility(GONE);
    setVisibility(GONE);
  }
}
