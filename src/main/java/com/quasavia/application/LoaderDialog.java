package com.quasavia.application;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

/**
 * Shows that the screen is loading while the open ad gets its chance. A fixed time after show()
 * the finish action runs once; the action decides whether to dismiss.
 */
public class LoaderDialog extends Dialog {
    public static final int WAIT_MS = 3000;
    private Runnable mOnFinishAction;

    public LoaderDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    public void setOnFinishAction(Runnable action) {
        mOnFinishAction = action;
    }

    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnFinishAction != null) {
                    mOnFinishAction.run();
                }
            }
        }, WAIT_MS);
    }
}
