/*
 * Builds a full-screen ad view by inflating a layout into itself and binding one ad's title, body,
 * rating, call-to-action, banner and icon. It picks portrait or landscape styling from the current
 * configuration. The public initData inflates first and then binds, so the landscape flag captured
 * during inflation also decides how the banner callback shows the image. Download-button clicks,
 * optional whole-view clicks and close presses are forwarded to an AdActionListener through a
 * Handler on the main looper. Loading-indicator changes go through the same handler, so callers
 * may be on any thread.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarex.core.internal.AdConfigManager;
import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.common.util.ResourceUtil;
import com.alrarex.core.ads.util.ScreenUtil;
import com.alrarex.video.ads.base.listener.AdActionListener;
import com.alrarex.video.ads.image.loader.ImageLoadCallback;
import com.alrarex.video.ads.image.loader.ImageLoader;
import com.alrarex.video.api.VideoConfig;

public class VideoAdView extends RelativeLayout {
    private static final String tag = VideoAdView.class.getSimpleName();

    RelativeLayout adBaseLayout;
    RecycleImageView bannerImage;
    RecycleImageView iconImage;
    private TextView appName;
    private TextView appDesc;
    private AppRatingView ratingView;
    Button downloadButton;
    private RecycleImageView closeButton;
    private AdInfo adData;
    LoadingView loadingView;

    /**
     * Set from the configuration orientation in initView and read later by the banner load
     * callback to choose between background and banner display.
     */
    private boolean landscape;

    public VideoAdView(Context context) {
        super(context);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    AdActionListener listener;

    /**
     * Main-looper handler, so posted runnables run on the UI thread.
     */
    private final Handler handler = new VideoAdHandler(this, Looper.getMainLooper());


    /**
     * Wraps initView so an inflation or view-lookup failure is printed and swallowed, not thrown
     * out of the public initData.
     */
    private void initData() {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call inflates a new copy of the layout and adds it as a child, pointing the fields at
     * the newest copy's views.
     */
    public void initView() {
        this.landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View fullScreenLayout = null;
        if (landscape) {
            //横屏
            int fullScreenId = ResourceUtil.getResId(this.getContext(), "hartlion_video_fullscreen", "layout");
            fullScreenLayout = LayoutInflater.from(this.getContext()).inflate(fullScreenId, null);
        } else {
            int fullScreenId = ResourceUtil.getResId(this.getContext(), "hartlion_video_fullscreen", "layout");
            fullScreenLayout = LayoutInflater.from(this.getContext()).inflate(fullScreenId, null);
        }

        if (fullScreenLayout != null) {
            // ColorDrawable(0) is fully transparent, so whatever lies behind this view shows
            // around the inflated layout.
            this.setBackgroundDrawable(new ColorDrawable(0));
            closeButton = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_icon_close", "id"));
            bannerImage = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_banner", "id"));
            iconImage = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_icon", "id"));
            appName = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_name", "id"));
            ratingView = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_rating", "id"));
            appDesc = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_desc", "id"));
            downloadButton = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_download", "id"));
            loadingView = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_loading_view", "id"));

            ratingView.setStarNum(5, 12);


            if (!landscape) {
                int cornerSize = ResourceUtil.dip2px(getContext(), 20.0f);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(getContext().getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_button_bg_color", "color")));
                gd.setCornerRadius(cornerSize);
                downloadButton.setBackgroundDrawable(gd);
                // The banner takes 450/640 of the screen width in integer math: a 720 px screen
                // gives 720*450/640 = 506 px (506.25 truncated).
                int bannerWidth = ScreenUtil.getScreenWidth(getContext()) * 450 / 640;
                RelativeLayout.LayoutParams bannerRl = bannerImage != null ? (RelativeLayout.LayoutParams) bannerImage.getLayoutParams() : null;
                if (bannerRl != null && bannerImage != null) {
                    bannerRl.width = bannerWidth;
                    bannerImage.setLayoutParams(bannerRl);
                }
                // When a navigation bar is present, its height is added to the button's existing
                // bottom margin, lifting the button above the bar; e.g. a 16 px margin with a 126
                // px bar becomes 142 px.
                int bottomBarHeight = ScreenUtil.getNavigationBarHeight(getContext());
                if (bottomBarHeight > 0) {
                    RelativeLayout.LayoutParams bottomRl = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
                    bottomRl.bottomMargin += bottomBarHeight;
                    downloadButton.setLayoutParams(bottomRl);
                }
            } else {
                LinearLayout bottomLayout = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_icon_Bottom", "id"));
                if (bottomLayout != null) {
                    // Alpha 150 out of 255 makes the bottom bar's background about 59% opaque, so
                    // the landscape backdrop shows through it.
                    bottomLayout.getBackground().setAlpha(150);
                }
                // Found only in landscape; the banner callback paints the ad image on it as a
                // background.
                adBaseLayout = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_ad_base", "id"));
            }

            // In both orientations the button ends with this rounded default background; a colour
            // from VideoConfig in initData can replace it.
            GradientDrawable downloadGd = new GradientDrawable();
            downloadGd.setColor(getContext().getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_button_bg_color", "color")));
            downloadGd.setCornerRadius(ResourceUtil.dip2px(getContext(), 20.0f));
            downloadButton.setBackgroundDrawable(downloadGd);

            // Added with MATCH_PARENT on both axes, so the inflated layout fills this view.
            this.addView(fullScreenLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }


    }


    /**
     * Returns false and does nothing when data is null. Otherwise it inflates the layout through
     * the private initData, then binds the ad and returns true. Each call adds another inflated
     * layout, and a null listener keeps any earlier one.
     */
    public boolean initData(AdInfo data, String posId, final VideoConfig videoConfig, AdActionListener listener) {
        if (data == null) {
            return false;
        }
        initData();

        if (listener != null) {
            this.listener = listener;
        }
        this.adData = data;

        if (bannerImage != null) {
            // The tag holds the requested URL, so the callback ignores a result for any URL other
            // than the one this view currently shows.
            bannerImage.setTag(data.getImageUrl());
            bannerImage.setImageDrawable(null);
            bannerImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
            // Hidden until a matching load succeeds: in portrait the callback shows it, in
            // landscape it stays hidden.
            bannerImage.setVisibility(View.GONE);
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {

                @Override
                public void onSuccessLoad(Bitmap bitmap, String url) {
                    try {
                        // A null tag, or any exception later in the callback, is caught and
                        // dropped.
                        if (((String) bannerImage.getTag()).equals(url)) {
                            // In landscape the image becomes the background of the ad base layout,
                            // not the banner; a null or recycled bitmap falls back to a default
                            // colour.
                            if (landscape) {
                                bannerImage.setVisibility(View.GONE);
                                //设置背景
                                if (adBaseLayout != null) {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        Drawable background = new BitmapDrawable(bitmap);
                                        adBaseLayout.setBackgroundDrawable(background);
                                    } else {
                                        adBaseLayout.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_button_bg_color_def", "color")));
                                    }
                                }

                            } else {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bannerImage.setImageBitmap(bitmap);
                                } else {
                                    bannerImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
                                }
                                // In portrait the banner becomes visible even when only the
                                // placeholder colour is shown.
                                bannerImage.setVisibility(View.VISIBLE);
                                // The height is scaled to keep the image's aspect ratio at full
                                // screen width, in integer math: a 1200x628 image on a 1080 px
                                // screen gives 628*1080/1200 = 565 px.
                                int imgWidth = bitmap.getWidth();
                                int imgHeight = bitmap.getHeight();
                                int defaultWidth = ScreenUtil.getScreenWidth(getContext());
                                int defaultHeight = imgHeight * defaultWidth / imgWidth;

                                RelativeLayout.LayoutParams picRl = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
                                if (picRl != null) {
                                    picRl.width = defaultWidth;
                                    picRl.height = defaultHeight;
                                    bannerImage.setLayoutParams(picRl);
                                }


                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailedLoad(String url, String reason) {

                }
            };
            // The load is asynchronous, so the callback may run after initData has returned.
            ImageLoader.getInstance(getContext()).load(adData.getImageUrl(), imageLoadCallback);

        }

        if (iconImage != null) {

            iconImage.setTag(adData.getIconUrl());
            iconImage.setImageDrawable(null);
            iconImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));

            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                @Override
                public void onSuccessLoad(Bitmap bitmap, String url) {
                    try {
                        // Same stale-result check as the banner. On success the placeholder
                        // background turns transparent so only the bitmap shows; a null or
                        // recycled bitmap keeps the placeholder colour.
                        if (((String) iconImage.getTag()).equals(url)) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                iconImage.setImageBitmap(bitmap);
                                iconImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_component_transparent", "color")));
                            } else {
                                iconImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailedLoad(String url, String reason) {

                }
            };

            ImageLoader.getInstance(getContext()).load(adData.getIconUrl(), imageLoadCallback);
        }

        appName.setText(adData.getTitle());
        // The rating is truncated toward zero, e.g. 3.9 becomes 3.
        ratingView.setRating((int) adData.getRating());
        appDesc.setText(adData.getBody());
        downloadButton.setText(adData.getCta());
        // A positive value is treated as a colour resource id; zero or less keeps the rounded
        // default set in initView.
        if (videoConfig != null && videoConfig.getButtonBgColor() > 0) {
            GradientDrawable gd1 = new GradientDrawable();
            gd1.setColor(getContext().getResources().getColor(videoConfig.getButtonBgColor()));
            gd1.setCornerRadius(ResourceUtil.dip2px(getContext(), 20.0f));
            downloadButton.setBackgroundDrawable(gd1);
        }

        // The same rule applies to the text colour: only a positive resource id overrides the
        // layout's colour.
        if (videoConfig != null && videoConfig.getButtonTextColor() > 0) {
            downloadButton.setTextColor(getContext().getResources().getColor(videoConfig.getButtonTextColor()));
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeADView();
                }
            });
        }

        // The download button is always a click target here; the banner and icon are not.
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickADView();
            }
        });

        // When the click mode configured for this position is not zero, a tap anywhere on this
        // view also counts as an ad click.
        if (AdConfigManager.getInstance().getAdConfig(posId, 94).getClickMode() != 0) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickADView();
                }
            });
        }


        return true;
    }


    /**
     * Disables the download button, starts the loading animation and shows the loading view on the
     * main thread; endClickButton reverses all three.
     */
    public void startClickButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadButton.setClickable(false);
                loadingView.startAnimation();
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Re-enables the button, stops the animation and hides the loading view, posted so a
     * background callback can call it.
     */
    public void endClickButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadButton.setClickable(true);
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Posts the close event to the main thread. listener is read again when the runnable runs, so
     * the listener current at that moment is called.
     */
    public void closeADView() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.closeADView();
                    }
                }
            });
        }

    }

    /**
     * Reports a click on the main thread with the same null re-check as closeADView.
     */
    public void clickADView() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }


    }


}
