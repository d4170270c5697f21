package com.prilatec.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * [가이드]<br>
 *     BaseAdLayout Class는 광고 뷰(BaseReward 등)가 상속하는 공통 레이아웃입니다.
 */
public class BaseAdLayout extends FrameLayout {

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
