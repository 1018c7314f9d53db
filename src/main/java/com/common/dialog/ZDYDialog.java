/*
 * Builds a plain dialog in code with no window title bar. It is a white vertical panel holding a
 * title line, a padded message and a row of two equal-width buttons. The static button helper is
 * shared with ZDYTipDialog, which builds the one-button variant the same way. Listeners are
 * attached as given and nothing here calls dismiss, so a click closes the dialog only if the
 * listener closes it.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Title, message and two buttons (left: android.R.id.button2, right: android.R.id.button1). */
public class ZDYDialog extends Dialog {

    public ZDYDialog(Context context, String title, String message, String leftText, View.OnClickListener leftListener,
                     String rightText, View.OnClickListener rightListener) {
        super(context);
        // requestWindowFeature must come before setContentView. The window's own title is dropped
        // because the title is drawn as a TextView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 20);
        layout.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, 30, 0, 30);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the lengths of
        // their texts.
        buttons.addView(button(context, android.R.id.button2, leftText, leftListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, android.R.id.button1, rightText, rightListener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Package-visible so ZDYTipDialog can reuse it. The id lets callers find the button later with
     * findViewById.
     */
    static Button button(Context context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
