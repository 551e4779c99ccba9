/*
 * Builds a bottom tab bar from TabItemView children, with an optional center view and a red dot on
 * each tab. setTabItemViews lays the tabs out with equal weight and selects the first.
 * updatePosition repaints every tab's selected state and tells the listener, but only when the
 * selection actually changes. Badge positions count tabs only, not the center view.
 */
package com.android.benshijy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   底部导航栏，中间可以放一个按钮，每个标签可显示未读红点
 */
public class BottomTabView extends LinearLayout {

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    /**
     * Holds only the tabs, in order, so its indexes differ from child indexes once a center view
     * is added.
     */
    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private OnTabItemSelectListener onTabItemSelectListener;
    /**
     * Starts at -1 so that the first updatePosition(0) is not skipped.
     */
    private int selected = -1;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 放入标签，centerView放在第2和第3个标签之间
     */
    public void setTabItemViews(List<TabItemView> tabs, View centerView) {
        removeAllViews();
        tabItemViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // The center view goes before tab size/2. With 4 tabs that is before index 2, between
            // the second and third tab; with 5 tabs it is also before index 2.
            if (i == tabs.size() / 2 && centerView != null) {
                addView(centerView);
            }
            final TabItemView tab = tabs.get(i);
            final int position = i;
            // Width 0 with weight 1 splits the width evenly among tabs. The center view keeps its
            // own layout params.
            tab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    updatePosition(position);
                }
            });
            tabItemViews.add(tab);
            addView(tab);
        }
        // Selects the first tab and notifies the listener, unless selected is already 0.
        updatePosition(0);
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener listener) {
        this.onTabItemSelectListener = listener;
    }

    public void updatePosition(int position) {
        // Clicking the tab that is already selected neither repaints nor notifies.
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
        if (onTabItemSelectListener != null) {
            onTabItemSelectListener.onTabItemSelect(position);
        }
    }

    public void setBadge(int position, boolean visible) {
        // The position must be a tab index; an index out of range throws.
        tabItemViews.get(position).badge.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A single tab: an icon with a badge dot at its top right corner, and a title under it. Colors
     * are resolved from resources once, and icons are stored as resource ids.
     */
    public static class TabItemView extends LinearLayout {

        private final int colorNormal;
        private final int colorSelected;
        private final int iconNormal;
        private final int iconSelected;
        private final ImageView iconIv;
        private final TextView titleTv;
        private final View badge;

        public TabItemView(Context context, String title, int colorNormalRes, int colorSelectedRes,
                           int iconNormalRes, int iconSelectedRes) {
            super(context);
            this.colorNormal = ContextCompat.getColor(context, colorNormalRes);
            this.colorSelected = ContextCompat.getColor(context, colorSelectedRes);
            this.iconNormal = iconNormalRes;
            this.iconSelected = iconSelectedRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 24 dp converted to pixels. At density 3 this is 72 px, and the badge is a third of
            // it, 24 px.
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            FrameLayout iconFl = new FrameLayout(context);
            iconIv = new ImageView(context);
            iconFl.addView(iconIv, new FrameLayout.LayoutParams(size, size));
            badge = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackground(dot);
            badge.setVisibility(GONE);
            iconFl.addView(badge, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
            addView(iconFl);
            titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(12);
            addView(titleTv);
            // Each tab starts unselected, using the normal icon and color.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            iconIv.setImageResource(selected ? iconSelected : iconNormal);
            titleTv.setTextColor(selected ? colorSelected : colorNormal);
        }
    }
}
