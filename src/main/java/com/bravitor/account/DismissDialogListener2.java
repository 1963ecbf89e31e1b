/*
 * Closes the dialog given at construction whenever the view it is attached to is clicked.
 */
package com.bravitor.account;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener{
    final Dialog dialog;

    DismissDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
