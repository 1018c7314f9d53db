// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels (NumberPickers) for the shown columns of year, month, day, hour, minute and second, under a
 * bar with the cancel text, the title and the submit text. Submit hands the picked date, kept
 * within the range, to the listener. Shown in a Dialog when isDialog, else laid over decorView
 * (or the activity's content) at the bottom.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar date;
    private Dialog dialog;
    private FrameLayout overlay;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        content.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = text(context, builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(context, builder.titleText, builder.titleColor);
        title.setTextSize(builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, builder.submitText, builder.submitColor);
        submit.setOnClickListener(v -> {
            builder.listener.onTimeSelect(getTime(), v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        content.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // Only the year wheel takes its bounds from setRangDate in this stub; month, day and time
        // wheels always span their full ranges, and a date outside the range is pulled to its
        // nearer end only in getTime on submit, whereas Android-PickerView also narrows the month
        // and day wheels in the first and last year of the range.
        int[] min = {builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100, 12,
                date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            // type has no default in this stub, so setType must be called before build();
            // Android-PickerView starts with year, month and day columns shown.
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            picker.setValue(Math.max(min[i], Math.min(max[i], date.get(FIELDS[i]) + (i == 1 ? 1 : 0))));
            picker.setWrapSelectorWheel(builder.cyclic);
            String label = builder.labels[i];
            if (builder.centerLabel) {
                wheels.addView(picker);
                wheels.addView(text(context, label, builder.titleColor));
            } else {
                picker.setFormatter(value -> value + label);
                wheels.addView(picker);
            }
            pickers[i] = picker;
        }
        NumberPicker.OnValueChangeListener days = (p, oldValue, newValue) -> updateDays();
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(days);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(days);
        content.addView(wheels);
        if (builder.dialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        } else {
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setClickable(true);
            if (builder.outSideCancelable) {
                overlay.setOnClickListener(v -> dismiss());
            }
            overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(30, 20, 30, 20);
        return view;
    }

    private void updateDays() {
        if (pickers[2] != null) {
            pickers[2].setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** The date on the wheels (hidden columns from the initial date), day kept within its month. */
    private Calendar picked() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : date.get(FIELDS[i]);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1], 1, v[3], v[4], v[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private Date getTime() {
        Calendar c = picked();
        if (builder.startDate != null && c.before(builder.startDate)) {
            c = builder.startDate;
        }
        if (builder.endDate != null && c.after(builder.endDate)) {
            c = builder.endDate;
        }
        return c.getTime();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (overlay.getParent() == null) {
            ViewGroup parent = builder.decorView != null ? builder.decorView
                    : (ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content);
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
