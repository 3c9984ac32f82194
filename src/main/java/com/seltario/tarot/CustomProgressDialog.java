package com.seltario.tarot;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that shows only a spinner while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
    }
}
