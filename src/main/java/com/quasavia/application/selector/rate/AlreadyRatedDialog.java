package com.quasavia.application.selector.rate;

import android.app.Dialog;
import android.content.Context;

import com.quasavia.template.R;

/**
 * Tells the user that the app was rated already.
 */
public class AlreadyRatedDialog extends Dialog {
    public AlreadyRatedDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_already_rated);
    }
}
