package com.common.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/** The theme's list divider between items; orientation 1 is vertical. */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
