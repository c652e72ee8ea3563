/*
 * Robolectric tests of the settings screen driven through its views: the loader dialog, pager and
 * indicator, actor and background options, star rating dialogs, apply and more-themes navigation,
 * reminder alarms, the consent dialog, randomize, the ad fallback and tracked events. A
 * process-wide URL handler answers the HTTP country check from a system property that is cleared
 * after each test, so each test chooses whether the check fails or answers. Helpers start the
 * activity and idle the main looper so posted work has run before the assertions.
 */
package com.quasavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavia.application.AnalyticsExceptionApplication;
import com.quasavia.application.LoaderDialog;
import com.quasavia.application.MoreThemes;
import com.quasavia.application.PreviewActivity;
import com.quasavia.application.Util;
import com.quasavia.application.prefloader;
import com.quasavia.application.quasaviaSharedPreferences;
import com.quasavia.application.selector.BaseAdapterDefinition;
import com.quasavia.application.selector.ItemHolder;
import com.quasavia.application.selector.indicator.IndicatorHolder;
import com.quasavia.application.selector.rate.AlreadyRatedDialog;
import com.quasavia.application.selector.rate.RateDialog;
import com.quasavia.template.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    /** What the country check answers; with none set it fails as it does without a network. */
    private static final String COUNTRY_ANSWER = "test.country.answer";

    static {
        // A URL stream handler factory can be set only once per JVM; a second call throws an
        // Error, which the catch below absorbs.
        try {
            // Returning null for every protocol but http leaves those to the default handlers;
            // only http connections are answered here.
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The property is read per connection, not when the factory is set, so each
                    // test's current setting applies.
                    final String answer = System.getProperty(COUNTRY_ANSWER);
                    if (answer == null) throw new IOException("no network");
                    // The connection serves the answer as its body, and connect and disconnect do
                    // nothing, so no socket is opened.
                    return new HttpURLConnection(url) {
                        @Override
                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(answer.getBytes());
                        }

                        @Override
                        public void connect() {
                        }

                        @Override
                        public void disconnect() {
                        }

                        @Override
                        public boolean usingProxy() {
                            return false;
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier load of this class; it reads the same property.
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearAnswer() {
        // The handler factory outlives each test, so the answer is cleared lest a later test see a
        // country answer it did not set.
        System.clearProperty(COUNTRY_ANSWER);
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock by ms and runs every task due by then; idle(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SettingsActivity start(Intent intent) {
        // setup() drives create, start and resume; the idle then runs what those steps posted to
        // the main looper.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    private SettingsActivity start() {
        return start(new Intent(app, SettingsActivity.class));
    }

    private static ViewGroup page(Activity activity, int position) {
        // Relies on the pager keeping each page attached, with child index equal to page position.
        return (ViewGroup) ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(position);
    }

    private static RecyclerView options(Activity activity, int position) {
        return page(activity, position).findViewById(R.id.recylcer_option);
    }

    private static ImageView item(RecyclerView options, int position) {
        // The holder is null unless that item is laid out, so position must be one the list has
        // bound.
        return ((ItemHolder) options.findViewHolderForAdapterPosition(position)).image;
    }

    private static ImageView[] stars(Activity activity) {
        return new ImageView[]{activity.findViewById(R.id.star1), activity.findViewById(R.id.star2),
                activity.findViewById(R.id.star3), activity.findViewById(R.id.star4), activity.findViewById(R.id.star5)};
    }

    private static int rating(Context context) {
        // Reads the stored rating from the "rate" preferences, 0 when nothing was saved.
        return context.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("key_rate", 0);
    }

    private static void assertLit(ImageView[] stars, int count) {
        // Star i must be selected exactly when i < count; with count 4, stars 0 to 3 are selected
        // and star 4 is not.
        for (int i = 0; i < stars.length; i++) assertEquals(i < count, stars[i].isSelected());
    }

    private static String nextStarted(Activity activity) {
        // Each call removes the intent it returns, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Dialog awaitConsent(SettingsActivity activity) throws InterruptedException {
        // The consent dialog depends on the HTTP check, so this polls up to 25 times, sleeping 20
        // ms of real time and idling the main looper each round; it gives null when no dialog
        // appeared by then.
        for (int i = 0; i < 25 && activity.dialog == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return activity.dialog;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenShowsTitleLoaderPagesAndIndicator() {
        SettingsActivity activity = start();
        assertEquals(activity.getString(R.string.app_title),
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The loader shows as soon as the screen starts and is gone once its WAIT_MS delay has
        // elapsed.
        assertTrue(activity.myDialog.isShowing());
        idle(LoaderDialog.WAIT_MS);
        assertFalse(activity.myDialog.isShowing());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        int options = activity.getResources().getStringArray(R.array.options).length;
        assertEquals(options, pager.getAdapter().getCount());
        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        assertEquals(options, indicator.getAdapter().getItemCount());
        // Labels count from 1: the last of n indicator rows reads n.
        TextView last = ((IndicatorHolder) indicator.findViewHolderForAdapterPosition(options - 1)).text;
        assertEquals(String.valueOf(options), last.getText().toString());
        // Sizes are the dimens' pixels, not scaled by the density a second time.
        TextView current = ((IndicatorHolder) indicator.findViewHolderForAdapterPosition(0)).text;
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_hint), current.getTextSize(), 0.01f);
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_normal), last.getTextSize(), 0.01f);
        // Tapping an indicator label moves the pager to that label's page.
        last.performClick();
        assertEquals(options - 1, pager.getCurrentItem());
    }

    @Test
    public void pagerWrapsTheCurrentPageAlsoWhenStartedOnTheRatePage() {
        // The "rate" extra opens the screen on the rate page, at index 2.
        SettingsActivity activity = start(new Intent(app, SettingsActivity.class).putExtra("rate", 4));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int rateHeight = pager.getHeight();
        // Switching without animation and idling lets the pager measure again for the new page.
        pager.setCurrentItem(0, false);
        idle(0);
        int actorHeight = pager.getHeight();
        // The rate page has one row of stars, shorter than the actor list.
        assertTrue(actorHeight > rateHeight);
        pager.setCurrentItem(2, false);
        idle(0);
        // Returning to page 2 restores the rate page's height, so the height follows the current
        // page both ways.
        assertEquals(rateHeight, pager.getHeight());
    }

    @Test
    public void actorItemsStoreTheirStateAndShowTheSelection() {
        SettingsActivity activity = start();
        RecyclerView actors = options(activity, 0);
        // One item per state plus the multi item at position 0.
        assertEquals(activity.getResources().getInteger(R.integer.states) + 1, actors.getAdapter().getItemCount());
        // Nothing stored: the multi item (state -1) is the selected one.
        assertTrue(item(actors, 0).isSelected());

        // Item p stores state p - 1: position 2 stores 1, position 0 stores -1.
        item(actors, 2).performClick();
        idle(0);
        assertEquals(1, quasaviaSharedPreferences.getActorState());
        // Exactly the tapped item is selected afterwards.
        assertTrue(item(actors, 2).isSelected());
        assertFalse(item(actors, 0).isSelected());

        item(actors, 0).performClick();
        assertEquals(-1, quasaviaSharedPreferences.getActorState());
    }

    @Test
    public void backgroundItemsStoreTheirNameAndOutOfRangeFallsBackToTheFirst() {
        SettingsActivity activity = start();
        String[] names = activity.getResources().getStringArray(R.array.backgrounds);
        RecyclerView backgrounds = options(activity, 1);
        assertEquals(names.length, backgrounds.getAdapter().getItemCount());
        // With nothing stored, the first background is the selected one.
        assertTrue(item(backgrounds, 0).isSelected());

        item(backgrounds, 1).performClick();
        assertEquals(names[1], quasaviaSharedPreferences.getBackgroundState());

        ((BaseAdapterDefinition) backgrounds.getAdapter()).onClick(RecyclerView.NO_POSITION);
        // The NO_POSITION click above, -1 and outside the list, falls back to the first name.
        assertEquals(names[0], quasaviaSharedPreferences.getBackgroundState());
    }

    @Test
    public void highFirstRatingOffersTheStoreAndLaterTapsAreRefused() {
        SettingsActivity activity = start();
        ImageView[] stars = stars(activity);
        // stars[3] is the fourth star, so the stored rating is 4 and four stars are lit.
        stars[3].performClick();
        assertEquals(4, rating(activity));
        assertLit(stars, 4);

        // A first rating of 4 opens RateDialog; its button starts the store's details page for
        // this package.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        rate.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // Once a rating is stored, further taps show AlreadyRatedDialog and leave the rating and
        // lit stars as they were.
        stars[0].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlreadyRatedDialog);
        assertEquals(4, rating(activity));
        assertLit(stars, 4);
    }

    @Test
    public void lowFirstRatingOffersNoStoreAndAStoredRatingIsKept() {
        SettingsActivity activity = start();
        stars(activity)[1].performClick();
        assertEquals(2, rating(activity));
        // A first rating of 2 does not offer the store.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);

        // Preferences persist within the test, so a fresh screen lights the stored 2 stars and
        // refuses the new tap.
        SettingsActivity again = start();
        ImageView[] stars = stars(again);
        assertLit(stars, 2);
        stars[4].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlreadyRatedDialog);
        assertEquals(2, rating(again));
    }

    @Test
    public void applyOpensTheLiveWallpaperPreview() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.button_apply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());

        // The preview activity is started with the intent that apply produced, as the system would
        // start it.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        Intent change = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(app, LiveWallpaperService.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void moreThemesOpensThePublishersStorePage() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.button_random).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreThemes.class.getName(), next.getComponent().getClassName());

        MoreThemes more = Robolectric.buildActivity(MoreThemes.class, next).setup().get();
        // MoreThemes opens the store address held in Util.MARKET_ACCOUNT and finishes at once.
        assertEquals(Util.MARKET_ACCOUNT, shadowOf(more).getNextStartedActivity().getData().toString());
        assertTrue(more.isFinishing());
    }

    @Test
    public void remindersAreSetOnceAndOpenTheRatePageAndMoreThemes() throws Exception {
        start();
        // Two starts still leave two alarms, so the reminders are scheduled once, not once per
        // start.
        start();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        List<String> texts = new ArrayList<>();
        List<Intent> opened = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent is fired and its notification, id 0, is read before the
            // next alarm fires.
            alarm.operation.send();
            idle(0);
            Notification notification = shadowOf(notifications).getNotification(0);
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            opened.add(shadowOf(notification.contentIntent).getSavedIntent());
        }
        // Reminders are told apart by their text, so the test does not depend on the order the
        // alarms are listed in.
        int rate = texts.indexOf("Rate if you like!");
        int more = texts.indexOf("Try new live wallpapers!");
        assertTrue(rate >= 0 && more >= 0);
        assertEquals(MoreThemes.class.getName(), opened.get(more).getComponent().getClassName());

        // Opening the rate reminder's saved intent lands on the rate page, index 2.
        SettingsActivity fromPush = start(opened.get(rate));
        assertEquals(2, ((ViewPager) fromPush.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void consentDialogShowsOnlyWhenTheCountryCheckAnswersOne() throws Exception {
        // An answer of 1 makes the country check ask for consent.
        System.setProperty(COUNTRY_ANSWER, "1");
        SettingsActivity activity = start();
        Dialog consent = awaitConsent(activity);
        assertTrue(consent.isShowing());
        TextView privacy = consent.findViewById(R.id.privacyText);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the privacy text covers exactly "Privacy Policy".
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // The loader's wait elapses while consent is still up, before the user agrees.
        idle(LoaderDialog.WAIT_MS);
        consent.findViewById(R.id.agree).performClick();
        assertFalse(consent.isShowing());
        // Agreeing dismisses the dialog and stores "agreed" as 1 in the default preferences.
        assertEquals(1, prefloader.LoadPref("agreed", activity));
        assertTrue(activity.myDialog.isShowing());

        // Agreed before: the check is skipped, whatever it would answer.
        assertNull(awaitConsent(start()));

        // No answer counts as agreed.
        System.clearProperty(COUNTRY_ANSWER);
        // Resetting "agreed" to 0 makes the next start run the check again, now with no property
        // set.
        prefloader.SavePref("agreed", "0", app);
        assertNull(awaitConsent(start()));
    }

    @Test
    public void randomizeStoresAStateAndABackgroundInRange() {
        SettingsActivity activity = start();
        // No actor state is stored before randomize runs.
        assertFalse(quasaviaSharedPreferences.getPrefs().contains(quasaviaSharedPreferences.ACTOR_STATE));
        activity.randomize();
        assertTrue(quasaviaSharedPreferences.getPrefs().contains(quasaviaSharedPreferences.ACTOR_STATE));
        int state = quasaviaSharedPreferences.getActorState();
        // Randomize may choose any state from -1, the multi item, to states - 1, and one of the
        // listed backgrounds.
        assertTrue(state >= -1 && state < activity.getResources().getInteger(R.integer.states));
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.backgrounds))
                .contains(quasaviaSharedPreferences.getPrefs().getString(quasaviaSharedPreferences.BACKGROUND_STATE, null)));
    }

    @Test
    public void failedAdsShowTheBannerAndEveryTapStillReachesItsScreen() {
        SettingsActivity activity = start();
        // With the ads failing here, the native unit is hidden and the banner view is shown
        // instead.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_unit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewadmob).getVisibility());
        // Three rounds check that each repeated tap, not only the first, still starts its screen.
        for (int tap = 0; tap < 3; tap++) {
            activity.findViewById(R.id.button_apply).performClick();
            assertEquals(PreviewActivity.class.getName(), nextStarted(activity));
            activity.findViewById(R.id.button_random).performClick();
            assertEquals(MoreThemes.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void eventsAreTracked() {
        // Opening from the rate push and tapping the fifth star logs three events, in order, under
        // the analytics tag.
        Intent push = new Intent(app, SettingsActivity.class).putExtra("rate", 4);
        stars(start(push))[4].performClick();
        List<String> events = new ArrayList<>();
        // Only messages logged with the analytics tag are collected, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyticsExceptionApplication.TAG)) events.add(item.msg);
        assertEquals(Arrays.asList("App opened / open / settings", "Push notification / open / rate",
                "Rate / Click / Stars 5"), events);
    }
}
