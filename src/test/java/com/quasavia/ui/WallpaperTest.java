/*
 * End-to-end tests of the live wallpaper engine, drawing into a 320x480 bitmap wrapped as its
 * SurfaceHolder. Setup takes the engine through onCreate, surface creation and a surface change,
 * reads its private mSurface, then idles the main looper so the first draw has landed. Tests then
 * advance the paused looper clock to run scheduled frames, send taps, or change stored
 * preferences, and check the bitmap's pixels or the actors' states.
 */
package com.quasavia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quasavia.BitmapSurfaceHolder;
import com.quasavia.LiveWallpaperService;
import com.quasavia.actor.ActorDefinition;
import com.quasavia.application.LoaderImage;
import com.quasavia.application.quasaviaSharedPreferences;
import com.quasavia.mechanic.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Every assertion about drawing reads pixels from this bitmap, and its size is reported to the
     * engine as the surface size.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
    private WallpaperService.Engine engine;
    private ActorSurfaceDefinition surface;

    @Before
    public void startEngine() throws Exception {
        SurfaceHolder holder = BitmapSurfaceHolder.of(frame);
        engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        // getDeclaredField searches only the engine's own class, so mSurface must be declared
        // there and not in a superclass.
        Field field = engine.getClass().getDeclaredField("mSurface");
        field.setAccessible(true);
        surface = (ActorSurfaceDefinition) field.get(engine);
        // This runs the tasks already posted to the main looper, so the bitmap holds a drawn frame
        // before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Colors compare as exact ARGB ints, so a pixel counts only if it matches fully, alpha
     * included.
     */
    private int pixelsOf(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    private void touch(float x, float y) {
        // A bare ACTION_DOWN is sent with down time 0 and meta state 0; no move or up event
        // follows.
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void engineDrawsScaledBackgroundAndMovingActors() {
        // The reference color is the top-left pixel of the default background image.
        int background = LoaderImage.getBitmapBackground(quasaviaSharedPreferences.DEFAULT_BACKGROUND_STATE).getPixel(0, 0);
        int area = frame.getWidth() * frame.getHeight();
        assertEquals(surface.getResources().getInteger(R.integer.number_of_actors), surface.mActors.size());
        int backgroundPixels = pixelsOf(frame, background);
        // With 320 * 480 = 153600 pixels, integer math sets the floor at 122880. Background must
        // cover more than that, yet not every pixel, since actors cover part of the frame.
        assertTrue(backgroundPixels > area * 8 / 10);
        assertTrue(backgroundPixels < area);

        // After a snapshot, one frame interval must produce a different picture, because the
        // actors move.
        Bitmap first = frame.copy(Bitmap.Config.ARGB_8888, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActorSurfaceDefinition.MS_BETWEEN_FRAMES));
        assertFalse(first.sameAs(frame));

        // Hidden, the wallpaper stops drawing; shown again, it goes on.
        engine.onVisibilityChanged(false);
        // While hidden, a full second of looper time must leave the bitmap unchanged.
        first = frame.copy(Bitmap.Config.ARGB_8888, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(first.sameAs(frame));
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActorSurfaceDefinition.MS_BETWEEN_FRAMES));
        assertFalse(first.sameAs(frame));
    }

    @Test
    public void tapStepsTheFirstActorUnderItOnly() {
        int states = surface.getResources().getInteger(R.integer.states);
        int[] before = new int[surface.mActors.size()];
        for (int i = 0; i < before.length; i++) before[i] = surface.mActors.get(i).getCurrentState();

        // Tapping the center of the first actor's bounds must advance only that actor, wrapping
        // modulo states. The loop also requires that every other actor keep its state, even one
        // whose bounds cover the same point.
        Rect bounds = surface.mActors.get(0).getBounds();
        touch(bounds.centerX(), bounds.centerY());
        assertEquals((before[0] + 1) % states, surface.mActors.get(0).getCurrentState());
        for (int i = 1; i < before.length; i++) {
            assertEquals(before[i], surface.mActors.get(i).getCurrentState());
        }

        // A tap where no actor is changes nothing.
        for (int x = 0; x < frame.getWidth(); x += 8) {
            for (int y = 0; y < frame.getHeight(); y += 8) {
                boolean empty = true;
                for (ActorDefinition actor : surface.mActors) empty &= !actor.getBounds().contains(x, y);
                if (empty) {
                    int state = surface.mActors.get(0).getCurrentState();
                    touch(x, y);
                    assertEquals(state, surface.mActors.get(0).getCurrentState());
                    return;
                }
            }
        }
        fail("no empty spot");
    }

    @Test
    public void surfaceTakesStoredActorStateAndBackground() {
        // The stored actor state is expected to reach every actor at once, without idling the
        // looper.
        quasaviaSharedPreferences.setActorState(2);
        for (ActorDefinition actor : surface.mActors) assertEquals(2, actor.getCurrentState());

        // The far corner (319, 479) of mBackground is checked, which presumes the background is
        // sized to the frame.
        int second = LoaderImage.getBitmapBackground("background1.jpg").getPixel(0, 0);
        quasaviaSharedPreferences.setBackgroundState("background1.jpg");
        assertEquals(second, surface.mBackground.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
    }
}
