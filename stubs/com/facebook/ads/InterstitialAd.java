// Stand-in for the Facebook Audience Network ad service, which cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /** No ad can be served here: the listener hears of the error later, on the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    /** Nothing was loaded, so nothing shows. */
    public void show() {
    }

    public void destroy() {
        mListener = null;
    }
}
