/*
 * Animates actors supplied by subclasses through getNewActor over a background bitmap on a
 * SurfaceView. surfaceCreated starts a Handler loop that draws a frame and then moves every actor
 * about every 33 ms, and surfaceDestroyed stops it. surfaceChanged builds the actor list and sizes
 * the background that drawing uses. Shared preference changes update the background and the actor
 * state, and a touch down advances the state of the first actor under the finger.
 */
package com.quasavia.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quasavia.actor.ActorDefinition;
import com.quasavia.application.LoaderImage;
import com.quasavia.application.quasaviaSharedPreferences;
import com.quasavia.mechanic.R;
import com.quasavia.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class ActorSurfaceDefinition extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * 1000 / 30 is integer division, so frames are 33 ms apart.
     */
    public static final int FPS = 30, MS_BETWEEN_FRAMES = 1000 / FPS;
    protected SurfaceHolder mHolder;
    protected List<ActorDefinition> mActors;
    protected Bitmap mBackground;
    protected int mWidth, mHeight;
    private Handler mHandler;
    /**
     * Gates rescheduling of mDrawRunner; surfaceDestroyed clears it so the loop ends after the
     * current frame.
     */
    private boolean mIsVisible;
    private Runnable mDrawRunner;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;
    private String mBackgroundType;

    public ActorSurfaceDefinition(Context context) {
        super(context);
        init();
    }

    public ActorSurfaceDefinition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActorSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ActorSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void render() {
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                // CLEAR wipes the previous frame to full transparency before the background is
                // drawn at the origin.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (mBackground != null) {
                    canvas.drawBitmap(mBackground, 0.0F, 0.0F, null);
                }
                for (ActorDefinition actor : mActors) {
                    // Actor size comes from the shorter side: on a 1080 x 1920 surface with the
                    // default scale of 5, each actor gets 216.
                    actor.render(canvas, Math.min(mWidth, mHeight) / getActorRenderScale());
                }
            }
        } finally {
            // Posting happens in finally, so a locked canvas is released even if drawing throws;
            // an IllegalArgumentException from posting is only logged.
            if (canvas != null) {
                try {
                    mHolder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Divisor of the shorter surface side that sets the actor size; subclasses can override it.
     */
    public int getActorRenderScale() {
        return 5;
    }

    public abstract ActorDefinition getNewActor();

    public int getNumberOfActors() {
        return getContext().getResources().getInteger(R.integer.number_of_actors);
    }

    protected void init() {
        mHandler = new Handler();

        mDrawRunner = new Runnable() {

            @Override
            public void run() {
                // Removing pending posts first keeps only one loop alive even when the runner is
                // posted again, as surfaceCreated does for each new surface.
                mHandler.removeCallbacks(mDrawRunner);
                if (mIsVisible) {
                    // Scheduling the next frame before drawing this one lets drawing time count
                    // toward the delay instead of adding to it.
                    mHandler.postDelayed(mDrawRunner, MS_BETWEEN_FRAMES);
                }
                runAnimation();
            }
        };

        mIsVisible = true;

        mHolder = getHolder();
        mHolder.addCallback(this);

        setOnTouchListener(this);

        mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                switch (key) {
                    case quasaviaSharedPreferences.BACKGROUND_STATE:
                        setBackgroundType(quasaviaSharedPreferences.getBackgroundState());
                        break;
                    case quasaviaSharedPreferences.ACTOR_STATE:
                        setActorsState(quasaviaSharedPreferences.getActorState());
                        break;
                }
            }
        };
        quasaviaSharedPreferences.getPrefs().registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is handled, and it is consumed only when it lands on an actor.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return touch(event.getX(), event.getY());
        }
        return false;
    }

    /**
     * Replaces the holder that render locks, while the callbacks added in init stay on the view's
     * own holder.
     */
    public void registerHolder(SurfaceHolder holder) {
        mHolder = holder;
    }

    /**
     * Stops preference changes from reaching this surface once its wallpaper engine is gone.
     */
    public void unregisterListeners() {
        quasaviaSharedPreferences.getPrefs().unregisterOnSharedPreferenceChangeListener(mPrefsListener);
    }

    protected void runAnimation() {
        // Each frame is drawn before the move, so it shows positions from the previous move, and
        // every actor is bounded by the full surface.
        render();

        // animation update
        if (mActors != null) {
            for (ActorDefinition actor : mActors) {
                actor.move(new Rect(0, 0, mWidth, mHeight));
            }
        }
    }

    public void setActorsState(int state) {
        // Actors exist only after surfaceChanged, so a state change that arrives earlier is
        // dropped.
        if (mActors != null) {
            for (ActorDefinition actor : mActors) {
                actor.setCurrentState(state);
            }
        }
    }

    public void setBackgroundType(String backgroundType) {
        mBackgroundType = backgroundType;
        mBackground = Util.scaleCenterCrop(LoaderImage.getBitmapBackground(mBackgroundType),
                mWidth, mHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size change discards the old actors and places new ones at random within the new
        // width and height, before the stored size is updated.
        mActors = new ArrayList<>(getNumberOfActors());
        for (int index = 0; index < getNumberOfActors(); index++) {
            ActorDefinition actor = getNewActor();
            actor.randomizeLocation(width, height);
            mActors.add(actor);
        }
        mWidth = width;
        mHeight = height;

        mBackground = Util.scaleCenterCrop(LoaderImage.getBitmapBackground(mBackgroundType),
                mWidth, mHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsVisible = true;
        mHandler.post(mDrawRunner);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsVisible = false;
        mHandler.removeCallbacks(mDrawRunner);
    }


    public boolean touch(float x, float y) {
        // Actors are tested in list order and only the first hit advances its state, so
        // overlapping actors change one at a time.
        for (ActorDefinition actor : mActors) {
            if (actor.getBounds().contains((int) x, (int) y)) {
                actor.incrementState();
                return true;
            }
        }
        return false;
    }
}
