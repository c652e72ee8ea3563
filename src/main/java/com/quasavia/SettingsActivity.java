/*
 * Settings screen that gives the template an actor list and a background list built from
 * resources. Every pick or random choice is written into quasaviaSharedPreferences, and a listener
 * on those preferences refreshes the matching pager page. On the first launch it also schedules
 * two one-shot alarms that post reminder notifications. The listener set up in registerListeners
 * is removed again in onDestroy. Both adapters translate list positions into stored values and
 * back.
 */
package com.quasavia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.quasavia.actor.ActorDefinition;
import com.quasavia.actor.ActorFactory;
import com.quasavia.application.ContextCarrier;
import com.quasavia.application.LoaderImage;
import com.quasavia.application.SettingsActivityTemplate;
import com.quasavia.application.quasaviaSharedPreferences;
import com.quasavia.application.selector.ActorAdapterDefinition;
import com.quasavia.application.selector.BackgroundAdapterDefinition;
import com.quasavia.lwm.R;
import com.quasavia.util.Util;

public class SettingsActivity extends SettingsActivityTemplate {
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;
    @Override
    protected void firstTime() {

        // A separate preferences file holds only the first-run flag. It defaults to true, so the
        // alarms are scheduled only while the flag has never been written.
        SharedPreferences firstRunPreference = this.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        boolean isFirstStart = firstRunPreference.getBoolean("my_first_time", true);

        if (isFirstStart)

        {
            Log.d("Comments", "First time");



            // Fires once, half an hour from now. Both alarms use request code 3, but
            // they target different receiver classes, so they are separate pending intents.
            PendingIntent ratePendingIntent = PendingIntent.getBroadcast(this, 3, new Intent(this, AlarmReceiverr.class), 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, ratePendingIntent);
            // Fires once, 172800000 ms (48 hours) after the first launch; RTC_WAKEUP wakes the
            // device at that wall-clock time.
            PendingIntent morePendingIntent = PendingIntent.getBroadcast(this, 3, new Intent(this, AlarmReceiverMore.class), 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 172800000, morePendingIntent);


            // The flag is cleared only after both alarms are set, so every later call takes the
            // else branch; commit writes synchronously.
            firstRunPreference.edit().putBoolean("my_first_time", false).commit();

        } else

        {
            Log.d("Comments", "second time");


        }
    }

    @Override
    public Bitmap getActorHint() {
        // The hint uses a fresh actor forced to state 0, so it shows the first row of the actor
        // sheet whatever state is stored.
        final ActorDefinition actor = ActorFactory.getActor();
        actor.setCurrentState(0);
        return actor.getBitmapState();
    }

    @Override
    public RecyclerView.Adapter getActorsAdapter() {
        return new ActorAdapter();
    }

    @Override
    public RecyclerView.Adapter getBackgroundsAdapter() {
        return new BackgroundsAdapter();
    }

    @Override
    public void randomize() {
        // state - 1 ranges from -1 (multi) to states - 1
        int state = Util.getIntRandom(getResources().getInteger(R.integer.states) + 1);
        int screen = Util.getIntRandom(getResources().getStringArray(R.array.backgrounds).length);
        // Subtracting 1 lets the lowest draw store -1, which is out of range, so each actor then
        // falls back to its own instance id.
        quasaviaSharedPreferences.setActorState(state - 1);
        quasaviaSharedPreferences.setBackgroundState(getResources().getStringArray(R.array.backgrounds)[screen]);
    }

    @Override
    public void registerListeners() {
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly, and onDestroy must unregister the same instance.
        mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences,
                                                  String key) {
                // Only the two keys this screen writes trigger a refresh; every other key is
                // ignored.
                switch (key) {
                    case quasaviaSharedPreferences.BACKGROUND_STATE:
                        mPagerAdapter.updateBackgrounds();
                        break;
                    case quasaviaSharedPreferences.ACTOR_STATE:
                        mPagerAdapter.updateActors();
                        break;
                    default:
                        break;
                }
            }
        };

        quasaviaSharedPreferences.getPrefs().registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    @Override
    protected void onDestroy() {
        quasaviaSharedPreferences.getPrefs().unregisterOnSharedPreferenceChangeListener(mPrefsListener);
        super.onDestroy();
    }

    /**
     * Positions map to actor states by subtracting getMultiFactor. For example, if it returns 1
     * and R.integer.states is 4, positions 0..4 become states -1..3. getSelected adds the factor
     * back, so a stored -1 highlights position 0.
     */
    private class ActorAdapter extends ActorAdapterDefinition {
        class ActorImplementation implements Actable {

            private ActorDefinition mActor;

            public ActorImplementation(final ActorDefinition actor) {
                super();
                mActor = actor;
            }

            @Override
            public Bitmap getBitmapState() {
                return mActor.getBitmapState();
            }

            @Override
            public void setCurrentState(final int position) {
                mActor.setCurrentState(position);
            }

        }

        @Override
        public Actable[] getActors() {
            final Actable[] actables = new ActorImplementation[
                    ContextCarrier.get().getResources().getInteger(R.integer.states)
                            + getMultiFactor()
                    ];

            for (int i = 0; i < actables.length; i++) {
                actables[i] = new ActorImplementation(
                        ActorFactory.getActor()
                );
                // A negative state here is out of range, so setCurrentState gives that actor its
                // instance id instead.
                actables[i].setCurrentState(i - getMultiFactor());
            }

            return actables;
        }

        @Override
        public Bitmap getBitmapMulti() {
            return LoaderImage.getBitmapActorMulti();
        }

        @Override
        public int getSelected() {
            return quasaviaSharedPreferences.getActorState() + getMultiFactor();
        }

        @Override
        public boolean hasMulti() {
            return true;
        }

        @Override
        public void onClick(final int i) {
            // This is the inverse of getSelected: the clicked position minus the multi factor is
            // stored, and the preference listener then refreshes the actor page.
            quasaviaSharedPreferences.setActorState(i - getMultiFactor());
        }

    }

    /**
     * Backgrounds are stored by their asset name rather than by list index.
     */
    private class BackgroundsAdapter extends BackgroundAdapterDefinition {
        @Override
        public Bitmap[] getBackgrounds() {
            final Bitmap[] result = new Bitmap[mBitmapNames.length];
            for (int i = 0; i < result.length; i++) {
                // Decodes each listed asset up front, giving one bitmap per name in the same order
                // as mBitmapNames.
                result[i] = Util.getBitmapFromAssets(mBitmapNames[i]);
            }
            return result;
        }

        @Override
        public String[] getBitmapNames() {
            return ContextCarrier.get().getResources().getStringArray(R
                    .array
                    .backgrounds
            );
        }

        @Override
        public String getSelectedBackground() {
            return quasaviaSharedPreferences.getBackgroundState();
        }

        @Override
        public void onClick(final int i) {
            int position = 0;

            // Any out-of-range index falls back to the first background; for example, -1 or
            // mBitmapNames.length both store mBitmapNames[0].
            if ((i >= 0) && (i < mBitmapNames.length)) {
                position = i;
            }

            quasaviaSharedPreferences.setBackgroundState(mBitmapNames[position]);
        }

    }
}
