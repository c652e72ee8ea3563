// Stand-in for the Facebook Audience Network ad service, which cannot be reached here.
package com.facebook.ads;

public class NativeAdViewAttributes {
    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }
}
