/*
 * Abstract settings screen that builds a swipeable options pager with a matching indicator strip,
 * a toolbar and two buttons (apply and more), and runs interstitial ad mediation between Facebook
 * Audience Network and AdMob around those actions. onCreate requests every ad first, shows a
 * loader dialog whose finish action tries the "open" interstitial, then wires the UI. Shared
 * boolean flags record which ads are usable, and the close or dismiss callbacks of the ads carry
 * on the navigation the buttons began. A background HTTP check decides whether a consent dialog
 * must be shown; agreeing is saved in preferences and restarts the loader. Subclasses supply the
 * list adapters, the hint bitmap and the first-run and listener hooks.
 */
package com.quasavia.application;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quasavia.application.ads.AdTypes;
import com.quasavia.application.selector.OptionsPagerAdapter;
import com.quasavia.application.selector.WrapContentHeightViewPager;
import com.quasavia.application.selector.indicator.IndicatorAdapter;
import com.quasavia.template.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class SettingsActivityTemplate extends AppCompatActivity {
    /**
     * Loader shown at startup; it is dismissed by the open-ad callbacks, by startMediation, or by
     * its own finish action.
     */
    public LoaderDialog myDialog;
    protected OptionsPagerAdapter mPagerAdapter;
    protected Button mButtonApply;
    private Button mButtonMore;
    private WrapContentHeightViewPager mPager;
    private com.facebook.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd mInterstitialAdOpen;
    private com.facebook.ads.InterstitialAd mInterstitialAdMore;
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Cleared when the Facebook random interstitial is clicked.
     */
    private boolean randomAdNotClicked = true;
    /**
     * Facebook flags start false and become true only in onAdLoaded, so they mean "loaded and not
     * yet shown".
     */
    private boolean FBadLoadedOpen;
    private boolean FBadLoaded;
    private boolean FBadLoadedMore;
    /**
     * AdMob flags start true and turn false only in onAdFailedToLoad, so true means "not failed
     * yet", which includes an ad still loading.
     */
    private boolean AdmobInterApplyLoaded = true;
    private boolean AdmobInterOpenLoaded = true;
    private boolean AdmobInterMoreLoaded = true;

    private InterstitialAd mAdmobInterstitialAdOpen;
    private InterstitialAd mAdmobInterstitialAdApply;
    private InterstitialAd mAdmobInterstitialAdMore;
    private AdChoicesView adChoicesView;
    /**
     * Turned false by onUserLeaveHint; the loader's finish action then skips the open
     * interstitial.
     */
    public boolean dialogFinished = true;
    /**
     * Starts at 1 and drops to 0 after the first random interstitial attempt, allowing one attempt
     * per activity instance.
     */
    private int mCount = 1;
    /**
     * Filled later in onCreate than showNativeAd runs; the native ad load callback reads
     * heightPixels from it.
     */
    private DisplayMetrics metrics;
    /**
     * Intent extras read in initPager; both default to -1 when absent.
     */
    private int rateValue;
    private int moreValue;

    private Intent intentMore;
    private Intent intentPreview;
    private int applyCount = 0;
    /**
     * Becomes 1 after the first More tap, so only that tap can show an interstitial.
     */
    private int moreCount = 0;

    private boolean agreed = false;
    public Dialog dialog;
    /**
     * Set by the consent dialog's agree button so initLoader builds a new LoaderDialog instead of
     * reusing the first one.
     */
    private boolean recreateLoader = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsExceptionApplication.track("App opened", "open", "settings");
        // Must run before listenToAdClosing, which attaches listeners to the AdMob objects created
        // here.
        requestAllAds();
        // Called before setContentView; its load and error callbacks look up views, so they rely
        // on the layout being set by then.
        showNativeAd(AdTypes.NATIVE);
        setContentView(R.layout.activity_settings);
        // Calls the abstract adapter getters, so a subclass must be able to return them when
        // super.onCreate runs, before its own code that follows.
        initPager();
        listenToAdClosing();
        // Created before initLoader(), which shows it straight away. initLoader() builds a fresh
        // one only after the consent dialog sets recreateLoader.
        myDialog = new LoaderDialog(this);
        initLoader();
        initToolbar();
        initButtons();
        registerListeners();
        firstTime();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Built after initButtons, but read only when a button is tapped or an ad callback fires.
        intentMore = new Intent(SettingsActivityTemplate.this, MoreThemes.class);
        intentPreview = new Intent(SettingsActivityTemplate.this, PreviewActivity.class);
        // Runs last; the consent dialog, if needed, is shown later from a background check.
        shouldShowDialog();
    }

    /**
     * Fallback banner, loaded only when the Facebook native ad reports an error.
     */
    private void initAdmobNative() {
        AdView adView = findViewById(R.id.adViewadmob);
        adView.loadAd(new AdRequest.Builder().addTestDevice("852C768F42B81634B2834FCB0DB98354").build());
    }

    /**
     * Shows the loader and sets what happens when it finishes: with no Facebook open ad and a
     * failed AdMob open ad it just closes; otherwise it tries the open interstitial unless the
     * user left the app. Example: Facebook not loaded and AdMob still loading gives false &&
     * false, so startMediation runs, finds AdMob not loaded and dismisses the loader itself.
     */
    private void initLoader() {

        if (recreateLoader) {
            myDialog = new LoaderDialog(this);
        }

        myDialog.show();

        myDialog.setOnFinishAction(new Runnable() {
            @Override
            public void run() {
                if (!FBadLoadedOpen && !AdmobInterOpenLoaded)
                    myDialog.dismiss();
                else {

                    // When an ad is shown here, the loader stays up until that ad's displayed,
                    // dismissed or closed callback dismisses it.
                    if(dialogFinished){
                        startMediation(AdTypes.INTERSTITIAL_OPEN);
                    }else {myDialog.dismiss();}

                }

            }
        });
    }

    /**
     * The toolbar's own title is blanked so only the custom TextView shows the title, drawn in the
     * app typeface.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.tvTitle);
        title.setText(getAppTitle());
        title.setTypeface(Util.getAppTypeface(getApplicationContext()));
    }

    /**
     * Overridable hook for the toolbar text; defaults to the app_title string.
     */
    protected String getAppTitle() {
        return getResources().getString(R.string.app_title);
    }

    /**
     * Hook called near the end of onCreate, after the buttons and listeners are set up.
     */
    protected abstract void firstTime();

    public abstract void registerListeners();

    /**
     * Closing an AdMob interstitial carries on what started it: the open ad closes the loader, the
     * apply ad opens the preview, the more ad opens the More screen. Load failures only clear the
     * matching flag.
     */
    private void listenToAdClosing() {


        mAdmobInterstitialAdOpen.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                myDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterOpenLoaded = false;
            }
        });

        mAdmobInterstitialAdApply.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intentPreview);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterApplyLoaded = false;
            }
        });

        mAdmobInterstitialAdMore.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intentMore);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterMoreLoaded = false;
            }
        });

    }

    /**
     * Starts loading all six interstitials at once: open, random and more from Facebook, then
     * open, apply and more from AdMob, each with its own unit id string.
     */
    private void requestAllAds() {
        //FACEBOOK
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_OPEN);
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_RANDOM);
        loadFBinterstitialMORE();

        //ADMOB
        mAdmobInterstitialAdOpen = new InterstitialAd(this);
        mAdmobInterstitialAdOpen.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        mAdmobInterstitialAdOpen.loadAd(new AdRequest.Builder().build());

        //admob interstitial apply

        mAdmobInterstitialAdApply = new InterstitialAd(this);
        mAdmobInterstitialAdApply.setAdUnitId(getResources().getString(R.string.admob_interstitial_id_apply));
        mAdmobInterstitialAdApply.loadAd(new AdRequest.Builder().build());

        /////admob interstitial MORE
        mAdmobInterstitialAdMore = new InterstitialAd(this);
        mAdmobInterstitialAdMore.setAdUnitId(getResources().getString(R.string.admob_interstitial_id_more));
        mAdmobInterstitialAdMore.loadAd(new AdRequest.Builder().build());
    }

    public abstract RecyclerView.Adapter getActorsAdapter();

    public abstract RecyclerView.Adapter getBackgroundsAdapter();

    public abstract Bitmap getActorHint();

    /**
     * Both buttons pick an interstitial only on one tap: Facebook is preferred when its flag is
     * set, else AdMob; without either the target screen opens directly.
     */
    protected void initButtons() {
        mButtonApply = findViewById(R.id.button_apply);
        mButtonMore = findViewById(R.id.button_random);
        mButtonApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only the second tap can show an ad: taps 1, 2, 3 see applyCount as 0, 1, 2.
                // When an ad is shown, the preview is started by that ad's dismiss or close
                // callback instead of here.
                if (applyCount == 1) {
                    // The Facebook ad used here is the random one, whose dismiss callback starts
                    // the preview.
                    if ((AdmobInterApplyLoaded || FBadLoaded)) {
                        if (FBadLoaded) {
                            mInterstitialAd.show();
                        } else mAdmobInterstitialAdApply.show();
                    } else startActivity(intentPreview);
                } else startActivity(intentPreview);
                applyCount++;
            }
        });

        mButtonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreCount == 0) {
                    // Facebook's more ad starts the More screen on dismiss; AdMob's more ad does
                    // so on close.
                    if ((AdmobInterMoreLoaded || FBadLoadedMore)) {
                        if (FBadLoadedMore) {
                            mInterstitialAdMore.show();
                        } else mAdmobInterstitialAdMore.show();
                    } else startActivity(intentMore);
                } else {
                    startActivity(intentMore);
                }
                moreCount = 1;

            }
        });
        mButtonApply.setTypeface(Util.getAppTypeface(getApplicationContext()));
        mButtonMore.setTypeface(Util.getAppTypeface(getApplicationContext()));
    }

    /**
     * Sets up the pager, its indicator strip and page sync, then jumps to a page when the launch
     * intent asks for it.
     */
    protected void initPager() {
        final RecyclerView indicator;
        mPager = findViewById(R.id.view_pager);
        // Keeps every options page attached: the limit equals the number of entries in the options
        // array.
        mPager.setOffscreenPageLimit(getResources().getStringArray(R.array.options).length);
        mPagerAdapter = new OptionsPagerAdapter(this);
        mPager.setAdapter(mPagerAdapter);
        mPagerAdapter.registerActorAdapter(getActorsAdapter());
        mPagerAdapter.registerBackgroundAdapter(getBackgroundsAdapter());
        // Configure the horizontal scrolling RecyclerView
        // It will be used to indicate the selected menu option
        indicator = findViewById(R.id.recycler_indicator);
        indicator.setHasFixedSize(true);
        indicator.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), mPager, getActorHint()));
        /**
         * When the user selects the view pager content, also update the selected menu
         * option: update the indicator with the right position
         */
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager wraps its content height, so each newly selected page is measured
                // again before the indicator redraws its selection.
                mPager.reMeasureCurrentPage(position);
                indicator.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (getIntent() != null) {
            rateValue = getIntent().getIntExtra("rate", -1);
            moreValue = getIntent().getIntExtra("more", -1);
        }

        // The rate extra is checked first; either matching value selects the third page, index 2,
        // and logs an analytics event.
        if (rateValue == 4) {
            mPager.setCurrentItem(2);
            AnalyticsExceptionApplication.track("Push notification", "open", "rate");
        } else if (moreValue == 3) {
            mPager.setCurrentItem(2);
            AnalyticsExceptionApplication.track("Push notification", "open", "more apps");
        }


    }

    public abstract void randomize();


    /**
     * Creates and starts loading one Facebook interstitial; OPEN and RANDOM are handled, any other
     * type does nothing.
     */
    protected void requestNewInterstitialFacebook(AdTypes adsType) {
        switch (adsType) {
            case INTERSTITIAL_OPEN:

                mInterstitialAdOpen = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_open));

                com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                        // Interstitial ad displayed callback
                        myDialog.dismiss();

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        myDialog.dismiss();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                        FBadLoadedOpen = false;
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        FBadLoadedOpen = true;
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // A click releases this ad object; onDestroy later calls destroy on it
                        // again through the same field.
                        mInterstitialAdOpen.destroy();
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged callback
                    }
                };
                mInterstitialAdOpen.setAdListener(interstitialAdListener);
                // loadAd will load a full size interstitial ad
                mInterstitialAdOpen.loadAd();
                break;
            case INTERSTITIAL_RANDOM:
                mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_random));

                com.facebook.ads.InterstitialAdListener interstitialAdListener2 = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // The apply button's path: the preview opens once the random ad is
                        // dismissed.
                        startActivity(intentPreview);

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                        FBadLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        FBadLoaded = true;
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked callback
                        randomAdNotClicked = false;

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged callback
                    }
                };
                mInterstitialAd.setAdListener(interstitialAdListener2);
                // loadAd will load a full size interstitial ad
                mInterstitialAd.loadAd();
                break;
        }
    }


    /**
     * Loads the Facebook interstitial for the More button; its dismissal opens the More screen,
     * and its load state lives in FBadLoadedMore.
     */
    protected void loadFBinterstitialMORE() {

        mInterstitialAdMore = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_more));

        com.facebook.ads.InterstitialAdListener interstitialAdListener3 = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                startActivity(intentMore);


            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                FBadLoadedMore = false;
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                FBadLoadedMore = true;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        };
        mInterstitialAdMore.setAdListener(interstitialAdListener3);
        // loadAd will load a full size interstitial ad
        mInterstitialAdMore.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Each Facebook ad is null-checked since creation may not have run, while the AdMob banner
        // comes from the layout.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mInterstitialAdOpen != null) {
            mInterstitialAdOpen.destroy();
        }
        if (mInterstitialAdMore != null) {
            mInterstitialAdMore.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        ((AdView) findViewById(R.id.adViewadmob)).destroy();
        // Dismissing a showing dialog before the activity goes away avoids a leaked window.
        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Called when the user leaves by choice, such as pressing Home; the flag stops the loader from
     * showing an ad after return.
     */
    @Override
    protected void onUserLeaveHint() {
        dialogFinished = false;
        super.onUserLeaveHint();
    }

    /**
     * Turns each string in links into a tappable blue span, pairing links[i] with
     * clickableSpans[i], so the span array must be at least as long. Only the first occurrence is
     * marked. Example: in "Read our Privacy Policy", "Privacy Policy" starts at 9 and has length
     * 14, giving span 9..23. If a link is absent, indexOf gives -1 and setSpan throws
     * IndexOutOfBoundsException.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndexOfLink,
                    startIndexOfLink + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    /**
     * A saved "agreed" value of 1 skips the check; otherwise a background thread asks a server
     * whether the consent dialog is needed.
     */
    void shouldShowDialog() {
        boolean isAgreed = prefloader.LoadPref("agreed", SettingsActivityTemplate.this) == 1;
        if (isAgreed) { // check to see if alread agreed
            agreed = true;
        } else { // if not agreed check if in europe
            // Network access must stay off the main thread, which Android forbids.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String response = "";
                    HttpURLConnection client = null;
                    try {
                        URL url = new URL("http://publisher.example/country.php");
                        client = (HttpURLConnection) url.openConnection();
                        // 60000 ms gives the connection up to 60 seconds; reading has no timeout
                        // set.
                        client.setConnectTimeout(60000);
                        BufferedReader r = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        String line = "";
                        while ((line = r.readLine()) != null) {
                            // Lines are joined without separators, so a one-line reply of "1"
                            // stays exactly "1".
                            response += line;
                        }
                        r.close();
                    } catch (Exception e) {
                        Log.d("euroCountryScript", "exception" + e.toString());
                    } finally {
                        // Releases the connection also when a read throws before r.close().
                        if (client != null) client.disconnect();
                    }
                    // Only a reply of exactly "1" shows the dialog, on the UI thread; any other
                    // reply, including the empty string left by a failed request, marks the user
                    // as agreed without saving it.
                    if (response != null && (response == "1" || response.equals("1"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog();
                            }
                        });

                    } else {
                        agreed = true;
                    }
                    Log.e("euroCountryScript", "res:" + response);
                }
            });
            thread.start();
        }
    }

    /**
     * Shows the AdMob open interstitial only if it has finished loading; otherwise nothing
     * happens.
     */
    protected void showAdmobOpen() {
        if (mAdmobInterstitialAdOpen.isLoaded()) {
            mAdmobInterstitialAdOpen.show();
        }
    }

    /**
     * Full-screen, non-cancelable consent dialog: back and outside taps cannot close it, so the
     * agree button is the only way out.
     */
    void showDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.first_use_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // Show the dialog full screen
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setCancelable(false);
        dialog.show();

        TextView privacyText = dialog.findViewById(R.id.privacyText);

        // Sets the link colour, but the blue ForegroundColorSpan added by makeLinks covers the
        // "Privacy Policy" text.
        privacyText.setLinkTextColor(Color.parseColor("#90aae6"));
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/privacy_policy.html"));
                startActivity(intent);
            }
        };

        // The layout text must contain "Privacy Policy" verbatim for makeLinks to find it.
        makeLinks(privacyText, new String[]{"Privacy Policy"}, new ClickableSpan[]{privacyPolicy});
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = true;
                // Persisted as "1", which shouldShowDialog reads back through LoadPref as 1 on
                // later starts.
                prefloader.SavePref("agreed", "1", SettingsActivityTemplate.this);
                dialog.dismiss();
                // Set before initLoader so it builds and shows a fresh loader, which then tries
                // the open interstitial again.
                recreateLoader = true;
                initLoader();

            }
        });


    }


    /**
     * Loads the Facebook native ad; on success it is rendered into ad_unit, and on error that
     * container is hidden and the AdMob banner is shown and loaded instead.
     */
    protected void showNativeAd(AdTypes typeAds) {
        nativeAd = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.facebook_native));

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad customization
                NativeAdViewAttributes attribs = new NativeAdViewAttributes()
                        .setButtonColor(Color.parseColor("#007F00"))
                        .setButtonTextColor(Color.WHITE)
                        .setButtonBorderColor(Color.WHITE);

                View adView = null;

                // Screens taller than 1200 pixels get the 300-high template, others the 120-high
                // one; a 1280-pixel-tall screen gets HEIGHT_300.
                if (metrics.heightPixels > 1200) {
                    adView = NativeAdView.render(SettingsActivityTemplate.this, nativeAd, NativeAdView.Type.HEIGHT_300, attribs);
                } else
                    adView = NativeAdView.render(SettingsActivityTemplate.this, nativeAd, NativeAdView.Type.HEIGHT_120, attribs);
                LinearLayout adUnit = findViewById(R.id.ad_unit);

                adUnit.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError error) {

                findViewById(R.id.ad_unit).setVisibility(View.GONE);
                findViewById(R.id.adViewadmob).setVisibility(View.VISIBLE);
                initAdmobNative();


            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();


    }

    /**
     * Guarded by mCount, so repeated calls show the random interstitial at most once.
     */
    protected void showRandomInterstitial() {
        if (mCount == 1) {
            startMediation(AdTypes.INTERSTITIAL_RANDOM);
            mCount = 0;
        }

    }

    /**
     * Picks one interstitial per request, preferring Facebook; a Facebook flag is cleared before
     * show, so later calls fall through to AdMob for that slot.
     */
    protected void startMediation(AdTypes adsType) {
        switch (adsType) {
            case INTERSTITIAL_OPEN:
                if (FBadLoadedOpen) {
                    FBadLoadedOpen = false;
                    mInterstitialAdOpen.show();
                } else {
                    if (mAdmobInterstitialAdOpen.isLoaded()) {
                        mAdmobInterstitialAdOpen.show();
                    } else {
                        // With no ad to show, the loader is closed here, since no ad callback will
                        // do it.
                        myDialog.dismiss();
                    }
                }
                break;
            case INTERSTITIAL_RANDOM:
                if (FBadLoaded) {
                    FBadLoaded = false;
                    mInterstitialAd.show();
                } else {
                    // The random slot falls back to the AdMob apply unit; with neither ad ready
                    // nothing is shown.
                    if (mAdmobInterstitialAdApply.isLoaded()) {
                        mAdmobInterstitialAdApply.show();
                    }
                }
                break;
            default:
                // Any other type, such as NATIVE, tries the AdMob open interstitial.
                if (mAdmobInterstitialAdOpen.isLoaded()) {
                    mAdmobInterstitialAdOpen.show();
                }
                break;



        }
    }


}
