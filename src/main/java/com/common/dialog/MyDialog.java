/*
 * Wraps the MaterialMsgDialog setup chain so callers get a titled message dialog with two buttons
 * from one call. The returned dialog is not on screen yet.
 */
package com.common.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class MyDialog {

    /** Builds the dialog; the caller shows it with show(). */
    public static MaterialMsgDialog showMaterialDialog(FragmentManager fragmentManager, String title, String message,
                                                       String negativeText, View.OnClickListener negativeListener,
                                                       String positiveText, View.OnClickListener positiveListener) {
        // Each setter returns a MaterialMsgDialog, so the result of the last call in the chain is
        // what callers show.
        return MaterialMsgDialog.init(fragmentManager)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener);
    }
}
