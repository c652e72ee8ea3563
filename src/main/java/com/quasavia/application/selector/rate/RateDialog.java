package com.quasavia.application.selector.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quasavia.template.R;

/**
 * Thanks a high rating and offers the store page; its button runs the action.
 */
public class RateDialog extends Dialog {
    public RateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_rate);
    }

    public RateDialog setAction(final View.OnClickListener action) {
        findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(v);
                dismiss();
            }
        });
        return this;
    }
}
