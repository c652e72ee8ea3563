/*
 * Unit tests for an actor's bouncing movement, state stepping, frame animation and mirrored sprite
 * sheet. They run under Robolectric with native graphics, so bitmaps hold real pixels. Each test
 * sets the actor's public fields directly, calls one step method and checks the result. The state
 * and frame counts come from integer resources, so the assertions hold for whatever values those
 * resources carry.
 */
package com.quasavia.actor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.quasavia.application.ContextCarrier;
import com.quasavia.application.LoaderImage;
import com.quasavia.mechanic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActorDefinitionTest {
    private final int states = ContextCarrier.get().getResources().getInteger(R.integer.states);
    private final int frames = ContextCarrier.get().getResources().getInteger(R.integer.frames);
    private final ActorDefinition actor = ActorFactory.getActor();

    @Test
    public void bouncesInwardAtEachEdge() {
        Rect area = new Rect(0, 0, 100, 200);
        actor.mRenderWidth = 10;
        actor.mRenderHeight = 20;

        // The right limit is 100 - 10 = 90, so 89 + 3 = 92 is clamped to 90 and the velocity is
        // negated.
        actor.mX = 89;
        actor.mVelocityX = 3;
        actor.moveX(area);
        assertEquals(90, actor.mX, 0);
        assertEquals(-3, actor.mVelocityX, 0);

        // The velocity is now -3, so 2 - 3 = -1 is clamped to 0 and the velocity flips back to 3.
        actor.mX = 2;
        actor.moveX(area);
        assertEquals(0, actor.mX, 0);
        assertEquals(3, actor.mVelocityX, 0);

        // The bottom limit is 200 - 20 = 180, so 179 + 2 = 181 is clamped to 180.
        actor.mY = 179;
        actor.mVelocityY = 2;
        actor.moveY(area);
        assertEquals(180, actor.mY, 0);
        assertEquals(-2, actor.mVelocityY, 0);

        actor.mY = 1;
        actor.moveY(area);
        assertEquals(0, actor.mY, 0);
        assertEquals(2, actor.mVelocityY, 0);
    }

    @Test
    public void outOfRangeStateFallsBackToTheInstanceAndIncrementWraps() {
        ActorDefinition next = ActorFactory.getActor();
        // Both -1 and states lie outside 0..states-1. The assertion only ties the two results
        // together: the second actor ends one state after the first, modulo states.
        actor.setCurrentState(-1);
        next.setCurrentState(states);
        assertEquals((actor.getCurrentState() + 1) % states, next.getCurrentState());

        actor.setCurrentState(states - 1);
        assertEquals(states - 1, actor.getCurrentState());
        actor.incrementState();
        assertEquals(0, actor.getCurrentState());
    }

    /**
     * With mVelocityFrame 2 and the tick counter at 0, the first call keeps the last frame and the
     * second wraps it to 0. The frame therefore advances once every two calls.
     */
    @Test
    public void frameAdvancesEveryFewTicksAndWraps() {
        actor.mVelocityFrame = 2;
        actor.mCurrentVelocityFrame = 0;
        actor.mCurrentFrame = frames - 1;
        actor.moveFrame();
        assertEquals(frames - 1, actor.getCurrentFrame());
        actor.moveFrame();
        assertEquals(0, actor.getCurrentFrame());
    }

    @Test
    public void reversedSheetMirrorsEachCellInPlace() {
        int width = ContextCarrier.get().getResources().getInteger(R.integer.width);
        Bitmap sheet = LoaderImage.getBitmapActor();
        Bitmap reverse = LoaderImage.getBitmapActorReverse();
        assertEquals(sheet.getWidth(), reverse.getWidth());
        for (int x = 0; x < sheet.getWidth(); x++) {
            // The column is mirrored within its own cell of width pixels, not across the whole
            // sheet. For example, with width 10 and x = 23: 20 + 10 - 1 - 3 = 26.
            int mirrored = x - x % width + width - 1 - x % width;
            for (int y = 0; y < sheet.getHeight(); y++) {
                assertEquals(sheet.getPixel(x, y), reverse.getPixel(mirrored, y));
            }
        }
    }
}
