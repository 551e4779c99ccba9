/*
 * Builds a share popup from the popwindown_share layout. Four option rows all go to one
 * caller-supplied click listener, and a cancel text dismisses the popup. Building it already dims
 * the host activity's window to 0.5 alpha before any show call, and every dismissal restores it to
 * 1.
 */
package com.android.benshijy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.benshijy.R;

public class RewritePopwindow extends PopupWindow {

    private View mView;

    /**
     * All four share rows use the same listener, so the caller must tell them apart by view id.
     */
    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindown_share, null);
        LinearLayout weiXFriend = (LinearLayout) mView.findViewById(R.id.pop_weixinghaoyou);
        LinearLayout friendster = (LinearLayout) mView.findViewById(R.id.pop_pengyouquan);
        LinearLayout QQFriend = (LinearLayout) mView.findViewById(R.id.pop_qqhaoyou);
        LinearLayout QQZone = (LinearLayout) mView.findViewById(R.id.pop_qqkongjian);
        TextView cancelTv = (TextView) mView.findViewById(R.id.pop_share_cancle);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss also fires the dismiss listener set below, which restores alpha as well.
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        weiXFriend.setOnClickListener(itemsOnClick);
        friendster.setOnClickListener(itemsOnClick);
        QQFriend.setOnClickListener(itemsOnClick);
        QQZone.setOnClickListener(itemsOnClick);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // A non-null transparent background lets touches outside the popup dismiss it, which on
        // older platforms works only when a background is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs at construction, so an instance that is built but never shown leaves the activity
        // dimmed until something restores the alpha.
        backgroundAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * lp.alpha is the opacity of the activity's whole window, so 0.5 makes the entire activity
     * half transparent and 1 restores it; FLAG_DIM_BEHIND is added on each call and is not cleared
     * anywhere in this class.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
