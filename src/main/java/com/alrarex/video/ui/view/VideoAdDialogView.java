/*
 * Binds one ad's data into a dialog layout and forwards clicks and close presses to an
 * AdActionListener. The dialog layout is passed in from outside, and its child views are looked up
 * by resource name. initView must run first to find the child views and style the download button.
 * initData then fills in the texts, starts async banner and icon loads, sizes parts to the given
 * width and height, and wires the click listeners. Every listener call and every loading-indicator
 * change is posted to a Handler on the main looper, so these methods may be called from any thread
 * while the view work runs on the UI thread.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class VideoAdDialogView extends RelativeLayout {
    private static final String tag = VideoAdDialogView.class.getSimpleName();

    public VideoAdDialogView(Context context) {
        super(context);
    }

    public VideoAdDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    RecycleImageView bannerImage;
    RecycleImageView iconImage;
    private TextView appName;
    private TextView appDesc;
    private AppRatingView ratingView;
    Button downloadButton;
    private RecycleImageView closeButton;
    private AdInfo adData;
    LoadingView loadingView;
    private RelativeLayout rootLayout;
    private RelativeLayout contentView;
    private LinearLayout bottomLayout;
    AdActionListener listener;
    /**
     * Bound to the main looper, so each runnable posted through it runs on the UI thread whatever
     * thread posted it.
     */
    private final Handler handler = new VideoAdDialogHandler(this, Looper.getMainLooper());

    /**
     * Reveals the banner, which initData leaves hidden even after its image loads, and the close
     * button; either may be missing from the layout, hence the null checks.
     */
    public void showBigPic() {
        if (bannerImage != null) {
            bannerImage.setVisibility(View.VISIBLE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setGoneClose() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }


    /**
     * Children are found in fullScreenLayout, not in this view, and that layout is not added here.
     * ratingView and downloadButton are used without null checks, so the layout must contain those
     * ids.
     */
    public void initView(View fullScreenLayout) {
        rootLayout = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_layout", "id"));
        closeButton = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_icon_close", "id"));


        bannerImage = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_banner", "id"));
        iconImage = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_icon", "id"));
        appName = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_name", "id"));
        ratingView = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_rating", "id"));
        appDesc = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_app_desc", "id"));
        downloadButton = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_download", "id"));
        bottomLayout = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_icon_Bottom", "id"));
        contentView = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_content_view", "id"));
        loadingView = fullScreenLayout.findViewById(ResourceUtil.getResId(getContext(), "hartlion_video_loading_view", "id"));
        ratingView.setStarNum(5, 12);
        // A 20 dp radius converted to pixels for the screen density gives the download button a
        // rounded background; a colour from VideoConfig in initData may replace it.
        int cornerSize = ResourceUtil.dip2px(getContext(), 20.0f);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(getContext().getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_button_bg_color", "color")));
        gd1.setCornerRadius(cornerSize);
        downloadButton.setBackgroundDrawable(gd1);

        // The banner takes 450/640 of the screen width in integer math: a 1080 px wide screen
        // gives 1080*450/640 = 759 px (759.375 truncated). Only the width changes, and the params
        // are assumed to be RelativeLayout params.
        int bannerWidth = ScreenUtil.getScreenWidth(getContext()) * 450 / 640;
        RelativeLayout.LayoutParams bannerRl = bannerImage != null ? (RelativeLayout.LayoutParams) bannerImage.getLayoutParams() : null;
        if (bannerRl != null && bannerImage != null) {
            bannerRl.width = bannerWidth;
            bannerImage.setLayoutParams(bannerRl);
        }
    }


    /**
     * Returns false and changes nothing when data is null; otherwise stores the ad, binds the
     * views and returns true. initView must have run first, because appName, ratingView, appDesc
     * and downloadButton are used directly. A null listener keeps whichever listener was set
     * earlier.
     */
    public boolean initData(AdInfo data, String posId, VideoConfig videoConfig, int width, int height, AdActionListener adActionListener) {
        if (data == null) {
            return false;
        } else {
            if (adActionListener != null) {
                this.listener = adActionListener;
            }
            this.adData = data;

            // The given width goes to the bottom bar when the layout has one, otherwise to the
            // content view; only one of the two is resized.
            if (bottomLayout != null) {
                ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
                layoutParams.width = width;
                bottomLayout.setLayoutParams(layoutParams);
            } else if (contentView != null) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = width;
                contentView.setLayoutParams(layoutParams);
            }


            ImageLoadCallback imageLoadCallback;
            if (bannerImage != null) {
                // The tag stores the requested URL. The load callback compares against it, so a
                // result that arrives after the view has been rebound to another ad is ignored.
                bannerImage.setTag(adData.getImageUrl());
                // Clears any earlier image and shows a placeholder colour. A successful load does
                // not change visibility, so the banner stays hidden until showBigPic is called.
                bannerImage.setImageDrawable(null);
                bannerImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
                bannerImage.setVisibility(View.GONE);
                imageLoadCallback = new ImageLoadCallback() {
                    @Override
                    public void onSuccessLoad(Bitmap bitmap, String url) {
                        try {
                            // A null tag, or any other exception in the callback, is caught and
                            // dropped, leaving the placeholder as it was.
                            if (((String) bannerImage.getTag()).equals(url)) {
                                boolean isLandscape = false;

                                if (isLandscape) {
                                    bannerImage.setVisibility(View.GONE);

                                } else {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bannerImage.setImageBitmap(bitmap);
                                    } else {
                                        bannerImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
                                    }
                                }
                                // After a matching load, the banner is sized to the width and
                                // height passed to initData, replacing the width set in initView.
                                LayoutParams bannerParams = (LayoutParams) bannerImage.getLayoutParams();
                                if (bannerParams != null) {
                                    bannerParams.width = width;
                                    bannerParams.height = height;
                                    bannerImage.setLayoutParams(bannerParams);
                                }
                            }
                        } catch (Exception ignored) {
                        }

                    }

                    @Override
                    public void onFailedLoad(String url, String message) {
                    }
                };
                // The load is asynchronous, so the callback may run after initData has returned.
                ImageLoader.getInstance(getContext()).load(adData.getImageUrl(), imageLoadCallback);
                bannerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickADView();
                    }
                });
            } else {
                // Without a banner, the whole root layout becomes the click target instead.
                rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickADView();
                    }
                });
            }


            ImageLoadCallback iconCallback;
            if (iconImage != null) {
                iconImage.setTag(adData.getIconUrl());
                iconImage.setImageDrawable(null);
                iconImage.setBackgroundColor(getResources().getColor(ResourceUtil.getResId(getContext(), "hartlion_videoad_icon_bg", "color")));
                iconCallback = new ImageLoadCallback() {
                    @Override
                    public void onSuccessLoad(Bitmap bitmap, String url) {
                        try {
                            // Same stale-result check as the banner. On success the placeholder
                            // background becomes transparent so only the bitmap shows; a null or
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
                    public void onFailedLoad(String url, String message) {
                    }
                };

                ImageLoader.getInstance(getContext()).load(adData.getIconUrl(), iconCallback);
                iconImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickADView();
                    }
                });
            }

            appName.setText(adData.getTitle());
            // The rating is truncated toward zero, e.g. 4.7 becomes 4.
            ratingView.setRating((int) adData.getRating());
            appDesc.setText(adData.getBody());
            downloadButton.setText(adData.getCta());
            // A positive value is treated as a colour resource id and resolved through the
            // resources; zero or less keeps the default background from initView.
            if (videoConfig != null && videoConfig.getButtonBgColor() > 0) {
                GradientDrawable buttonBg = new GradientDrawable();
                buttonBg.setColor(getContext().getResources().getColor(videoConfig.getButtonBgColor()));
                buttonBg.setCornerRadius(ResourceUtil.dip2px(getContext(), 20.0f));
                downloadButton.setBackgroundDrawable(buttonBg);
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

            downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickADView();
                }
            });


            // When the click mode configured for this position is not zero, a tap anywhere on this
            // view also counts as an ad click, on top of the banner, icon and download button.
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
    }


    /**
     * Disables the download button and shows the loading view. The work is posted to the main
     * thread so a background callback can call this; endClickButton undoes both.
     */
    public void startClickButton() {
        handler.post(() -> {
            downloadButton.setClickable(false);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Re-enables the button and hides the loading view, clearing any animation left on it first.
     */
    public void endClickButton() {
        handler.post(() -> {
            downloadButton.setClickable(true);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        });
    }


    /**
     * Posts the close event to the main thread. listener is read again when the runnable runs, so
     * the listener current at that moment is the one called.
     */
    public void closeADView() {
        if (listener != null) {
            handler.post(() -> {
                if (listener != null) {
                    listener.closeADView();
                }
            });
        }

    }

    /**
     * Every click target ends up here; the click is reported on the main thread with the same null
     * re-check as closeADView.
     */
    public void clickADView() {
        if (listener != null) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }


    }


}
