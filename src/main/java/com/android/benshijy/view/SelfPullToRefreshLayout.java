package com.android.benshijy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container for pull-to-refresh content. Its children say through Pullable whether they are
 * scrolled to the top (can be pulled down) or to the bottom (can be pulled up).
 */
public class SelfPullToRefreshLayout extends RelativeLayout {

    public interface Pullable {
        boolean canPullDown();

        boolean canPullUp();
    }

    public SelfPullToRefreshLayout(Context context) {
        super(context);
    }

    public SelfPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
