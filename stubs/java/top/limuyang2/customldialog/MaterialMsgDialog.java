// Stand-in for limuyang2's custom_ldialog MaterialMsgDialog, which no registry serves.
package top.limuyang2.customldialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Material message dialog. Shown under the tag TAG; the negative button is android.R.id.button2 and
 * the positive one android.R.id.button1. A button calls its listener, then dismisses the dialog.
 */
public class MaterialMsgDialog extends DialogFragment {
    public static final String TAG = "MaterialMsgDialog";
    private FragmentManager fragmentManager;
    private String title;
    private String message;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public static MaterialMsgDialog init(FragmentManager fragmentManager) {
        MaterialMsgDialog dialog = new MaterialMsgDialog();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    public MaterialMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MaterialMsgDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MaterialMsgDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public MaterialMsgDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void show() {
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 40, 48, 16);
        layout.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, 24, 0, 24);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, android.R.id.button2, negativeText, negativeListener));
        buttons.addView(button(context, android.R.id.button1, positiveText, positiveListener));
        layout.addView(buttons);
        return layout;
    }

    private Button button(Context context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return button;
    }
}
