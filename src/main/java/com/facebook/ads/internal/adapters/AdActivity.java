package com.facebook.ads.internal.adapters;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** Shows a resized or expanded ad's web view over the app. */
public class AdActivity extends Activity {

  public static final String CLICK_ACTION_KEY = "adClickAction";

  public static final String PROTOCOL_KEY = "adProtocol";

  public static final String PREDEFINED_ORIENTATION_KEY = "predefinedOrientation";

  public static final String REQUEST_TIME_KEY = "requestTime";

  /** The view to show, handed over by the adapter before it starts this activity. */
  public static WeakReference<View> viewReference;

  public enum Action {
    ACTION_AD_RESIZE("resize"),
    ACTION_AD_EXPAND("expand");

    private final String value;

    Action(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(getIntent().getIntExtra(PREDEFINED_ORIENTATION_KEY,
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
    View view = viewReference == null ? null : viewReference.get();
    if (view == null) {
      finish();
      return;
    }
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    FrameLayout container = new FrameLayout(this);
    if (Action.ACTION_AD_EXPAND.getValue().equals(getIntent().getStringExtra(CLICK_ACTION_KEY))) {
      container.addView(view, new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    } else {
      // a resized ad keeps the size and place the adapter gave it
      container.addView(view);
    }
    setContentView(container);
  }

}
