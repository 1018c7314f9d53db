/*
 * Singleton that shows short toasts as a padded white-text label on a success or error background
 * colour. init must run first. It stores the application context, so the singleton holds no
 * activity, and it sets the two colours, which stay 0 until then.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Context context;
    private int successColor;
    private int errorColor;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int successColor, int errorColor) {
        this.context = context.getApplicationContext();
        this.successColor = successColor;
        this.errorColor = errorColor;
    }

    public void showSuccessMsg(String msg) {
        show(msg, successColor);
    }

    public void showErrorMsg(String msg) {
        show(msg, errorColor);
    }

    private void show(String msg, int color) {
        // makeText sets the toast's duration. Its default view is then replaced by the custom
        // label.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setPadding(30, 20, 30, 20);
        toast.setView(textView);
        toast.show();
    }
}
