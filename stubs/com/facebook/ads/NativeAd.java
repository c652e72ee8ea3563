// Stand-in for the Facebook Audience Network ad service, which cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private AdListener mListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /** No ad can be served here: the listener hears of the error later, on the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onError(NativeAd.this, new AdError());
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
