// Stand-in for the Facebook Audience Network ad service, which cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type { HEIGHT_120, HEIGHT_300 }

    /** No ad is ever loaded here, so there is nothing to render: an empty view. */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
