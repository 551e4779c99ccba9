/*
 * Keeps at most one progress dialog in a static field, so any caller can close the last one shown.
 * showSuccinctProgress first closes the previous dialog, then builds a horizontal layout of a
 * spinner and a text in code and shows it in a titleless Dialog of the given theme. dismiss closes
 * that dialog and forgets it.
 */
package com.android.benshijy.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One modal "loading" dialog (a spinner and a message) shared by the whole app: show replaces any
 * dialog still showing, dismiss does nothing when none is shown.
 */
public class SuccinctProgress {
    private static Dialog progressDialog;

    public static void showSuccinctProgress(Context context, String message, int theme,
                                            boolean isCanceledOnTouchOutside, boolean isCancelable) {
        // Closing first means a second show never leaves an earlier dialog on screen that nothing
        // refers to.
        dismiss();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setPadding(padding, 0, 0, 0);
        layout.addView(messageTv);

        Dialog dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setCancelable(isCancelable);
        progressDialog = dialog;
        dialog.show();
    }

    public static void dismiss() {
        Dialog dialog = progressDialog;
        // The field is cleared before dismissing, so it is null afterwards even when dismiss
        // throws.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity that showed it is already gone
            }
        }
    }
}
