/*
 * One-button counterpart of ZDYDialog: the same untitled white panel, with a 16sp message above
 * one button built by ZDYDialog.button. The listener is attached as given, so closing the dialog
 * is left to it.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message and one button (android.R.id.button1). */
public class ZDYTipDialog extends Dialog {

    public ZDYTipDialog(Context context, String message, String buttonText, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 20);
        layout.setBackgroundColor(Color.WHITE);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setPadding(0, 0, 0, 30);
        layout.addView(messageView);
        // Reusing ZDYDialog's helper gives this button the same id as the right-hand button of the
        // two-button dialog.
        layout.addView(ZDYDialog.button(context, android.R.id.button1, buttonText, listener));
        setContentView(layout);
    }
}
