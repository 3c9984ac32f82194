package com.seltario.tarot.customview;

import android.app.Dialog;
import android.content.Context;

import com.seltario.tarot.R;

/**
 * The consent dialog: its tips text and its exit and enter buttons are wired by MainActivity.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
    }
}
