/*
 * Static helpers shared by the app: a typeface loaded once from the font.ttf asset, a connectivity
 * check, resizing of selector item images between normal and selected sizes, and intents that open
 * store pages through market: URIs. The typeface is cached in a static field, so the context of
 * the first call loads it and every later call reuses it.
 */
package com.quasavia.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasavia.template.R;

public class Util {
    /**
     * Filled by the first getAppTypeface call and not cleared anywhere in this class.
     */
    private static Typeface sTypeface;

    public static final boolean DEBUG = false;
    public static final boolean ALTERNATIVE = false;

    public static final String BASE_URL = "http://wallpapers.example/apps/";
    public static final String MARKET_ACCOUNT = "market://search?q=pub:Example Publisher";

    public static Typeface getAppTypeface(Context context) {
        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        return sTypeface;
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // into false instead of a NullPointerException.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }

    public static void makeItemNormal(ImageView holder) {
        holder.setSelected(false);
        ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
        // getDimension gives pixels as a float and the int cast truncates, so 40.8 becomes 40.
        layoutParams.width = (int) (holder.getContext().getResources().getDimension(R.dimen.item_normal));
        layoutParams.height = (int) (holder.getContext().getResources().getDimension(R.dimen.item_normal));
        // The cast assumes the image is a direct child of a RecyclerView; a parent with any other
        // params type throws ClassCastException here.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        int margin = (int) (holder.getContext().getResources().getDimension(R.dimen.item_margin_normal));
        params.setMargins(
                margin,
                margin,
                margin,
                margin
        );
        // Start and end margins exist only from API 17; setting them as well keeps the margins in
        // right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
        }
        // Changed params take effect only on a new layout pass, which this requests.
        holder.requestLayout();
    }

    public static void makeItemSelected(ImageView holder) {
        // Same steps as makeItemNormal, but with the selected item and margin dimensions.
        holder.setSelected(true);
        ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
        layoutParams.width = (int) (holder.getContext().getResources().getDimension(R.dimen.item_selected));
        layoutParams.height = (int) (holder.getContext().getResources().getDimension(R.dimen.item_selected));
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        int margin = (int) (holder.getContext().getResources().getDimension(R.dimen.item_margin_selected));
        params.setMargins(
                margin,
                margin,
                margin,
                margin
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
        }
        holder.requestLayout();
    }

    public static void openMarketAccount(Context context) {
        openMarketAccount(context, MARKET_ACCOUNT);
    }

    public static void openMarketAccount(Context context, String market_account) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(market_account));
        // Needed when context is not an Activity, because starting an activity from another
        // context without a new task throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void openMarketApp(Context context, String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
