package com.alrarex.core.internal.task;

import android.content.Context;

/**
 * The request helper of one loader's placement.
 */
public class AdRequestHelper {
    public AdRequestHelper(Context context, String placementId) {
    }
}
