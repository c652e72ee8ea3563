/*
 * Animated sprite drawn from a sheet whose columns are animation frames and whose rows are states.
 * randomizeLocation or setLocation places it. move advances position and frame by one tick,
 * bouncing off the area's edges. render draws the current cell scaled to the given width, using
 * the forward sheet while moving right and the reverse sheet otherwise. A static counter hands out
 * instance ids that cycle through the state count and serve as the fallback state.
 */
package com.quasavia.actor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.quasavia.application.ContextCarrier;
import com.quasavia.application.LoaderImage;
import com.quasavia.mechanic.R;
import com.quasavia.util.Util;

public abstract class ActorDefinition {

    /**
     * Sheet geometry: width and height are one cell in source pixels, frames is the column count
     * and states is the row count.
     */
    public static class ActorDimensions {
        public int width,  height;
        public int frames, states;

        public ActorDimensions(final int width, final int height,
                               final int frames, final int states) {
            this.width = width;
            this.height = height;
            this.frames = frames;
            this.states = states;
        }

    }

    /**
     * Next instance id to hand out, shared by every actor.
     */
    private static int sInstances;
    protected float mX, mY;
    /**
     * Field initializers run before the constructor body, so these resource speeds are already set
     * when setupVelocity adds its jitter.
     */
    protected float mVelocityX = ContextCarrier
            .get()
            .getResources()
            .getInteger(R.integer.actor_speed_x);
    protected float mVelocityY = ContextCarrier
            .get()
            .getResources()
            .getInteger(R.integer.actor_speed_y);
    protected int   mCurrentFrame, mCurrentVelocityFrame;
    /**
     * Number of move ticks per animation frame, derived from getSpeed and the horizontal speed.
     */
    protected float mVelocityFrame;
    protected int mRandomCondition = 0;
    protected ActorDimensions
            mDimensions;
    private int mInstanceId,
                mCurrentState;
    /**
     * Size on screen in pixels. It stays 0 until render or setLocation computes it, so bounds and
     * edge checks before then treat the actor as a point.
     */
    protected int
            mRenderWidth  = 0,
            mRenderHeight = 0;
    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    protected int mWidthPixels = metrics.widthPixels;
    protected int mHeightPixels = metrics.heightPixels;

    /**
     * Per-instance size multiplier applied to the width passed to render or setLocation.
     */
    private float mScaleFactor = 0f;
    private int actorSize = ContextCarrier
            .get()
            .getResources()
            .getInteger(R.integer.actor_size);

    public ActorDefinition(final ActorDimensions dimensions) {
        mDimensions         = dimensions;


        setupVelocity();

        // A random start offset staggers frame changes between actors created together.
        mCurrentVelocityFrame = Util.getIntRandom(mDimensions.frames);
        // For example, speed 64 and horizontal velocity 8 give 8 ticks per frame. A negative
        // velocity gives a negative value, so the frame then advances on every tick.
        mVelocityFrame        = getSpeed() / mVelocityX;
        mInstanceId           = sInstances++;

        // Wraps the shared counter; for example, with 3 states the ids go 0, 1, 2, 0, and so on.
        if (sInstances == mDimensions.states) {
            sInstances = 0;
        }

        // For example, actor_size 40 and a random 25 give 0.65 of the render width.
        mScaleFactor = (actorSize + Util.getIntRandom(50)) / 100f;
    }

    private Bitmap getActor(float velocity) {

        // Zero velocity counts as leftward and uses the reverse sheet.
        if (velocity > 0) {
            return LoaderImage.getBitmapActor();
        } else {
            return LoaderImage.getBitmapActorReverse();
        }

    }

    public Bitmap getBitmapState() {
        Bitmap state = null;

        // Returns null when the cell size is not positive. Otherwise it crops column 0 of row
        // mCurrentState from the forward sheet; for example, a 200x100 cell at state 2 crops y
        // 200..300.
        if ((mDimensions.width > 0) && (mDimensions.height > 0)) {
            state = Bitmap.createBitmap(
                    LoaderImage.getBitmapActor(),
                    0,
                    mCurrentState * mDimensions.height,
                    mDimensions.width,
                    mDimensions.height
            );
        }

        return state;
    }

    public Rect getBounds() {
        return new Rect(
                (int) mX,
                (int) mY,
                (int) mX + mRenderWidth,
                (int) mY + mRenderHeight
        );
    }

    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected int getSpeed() {
        return 64;
    }

    public void incrementState() {
        mCurrentState++;

        if (mCurrentState >= mDimensions.states) {
            mCurrentState = 0;
        }

    }

    /**
     * True only while the last column is shown, for example frame 7 of 8.
     */
    public boolean isEndOfAnimation() {
        return mCurrentFrame == mDimensions.frames - 1;
    }

    public void move(final Rect dimensions) {
        moveX(dimensions);
        moveY(dimensions);
        moveFrame();
    }

    protected void moveFrame() {
        mCurrentVelocityFrame++;

        // Advances one column once mVelocityFrame ticks have passed, and wraps from the last
        // column back to 0.
        if (mCurrentVelocityFrame >= mVelocityFrame) {
            mCurrentFrame++;

            if (mCurrentFrame >= mDimensions.frames) {
                mCurrentFrame = 0;
            }

            mCurrentVelocityFrame = 0;
        }

    }

    protected void moveX(final Rect dimensions) {
        mX += mVelocityX;

        // Bounces by forcing the velocity sign away from the edge that was hit rather than
        // negating it, so an actor already heading back is not flipped again.
        if (mX + mRenderWidth >= dimensions.width()) {
            mVelocityX = (mVelocityX < 0) ? mVelocityX : -mVelocityX;
            mX         = dimensions.width() - mRenderWidth;
        }

        // This check runs after the right-edge check. If the actor is wider than the area, for
        // example width 100 with render width 120, mX first becomes -20 and then ends at 0 moving
        // right.
        if (mX <= 0) {
            mVelocityX = (mVelocityX > 0) ? mVelocityX : -mVelocityX;
            mX         = 0;
        }

    }

    protected void moveY(final Rect dimensions) {
        mY += mVelocityY;

        // Same bounce rule as moveX, applied to the top and bottom edges.
        if (mY + mRenderHeight >= dimensions.height()) {
            mVelocityY = (mVelocityY < 0) ? mVelocityY : -mVelocityY;
            mY         = dimensions.height() - mRenderHeight;
        }

        if (mY <= 0) {
            mVelocityY = (mVelocityY > 0) ? mVelocityY : -mVelocityY;
            mY         = 0;
        }

    }

    public void randomizeLocation(final int width, final int height) {
        // Uses the source cell size, not the render size, to keep the start point inside the area;
        // each velocity then gets a random sign.
        mX = Util.getIntRandom(width - mDimensions.width);
        mY = Util.getIntRandom(height - mDimensions.height);

        mVelocityX = (Util.getIntRandom(2) == 1) ?  mVelocityX : -mVelocityX;


        mVelocityY = (Util.getIntRandom(2) == 1) ? mVelocityY : -mVelocityY;
    }

    public void render(Canvas canvas, int width) {
        // Render size is recomputed only when the scaled width changes, and the height keeps the
        // cell's aspect ratio. For example, a 200x100 cell with width 1000 and scale 0.5 gives
        // 500x250.
        if ((int) (mScaleFactor * width) != mRenderWidth) {
            int height = width * mDimensions.height / mDimensions.width;

            mRenderWidth = (int) (width * mScaleFactor);
            mRenderHeight = (int) (height * mScaleFactor);
        }

        // The source rect picks column mCurrentFrame and row mCurrentState; for example, frame 2
        // and state 1 with a 200x100 cell give (400,100)-(600,200). Both sheets are read with the
        // same coordinates.
        canvas.drawBitmap(
                getActor(mVelocityX),
                new Rect(
                        mCurrentFrame * mDimensions.width,
                        mCurrentState * mDimensions.height,
                        (mCurrentFrame + 1) * mDimensions.width,
                        (mCurrentState + 1) * mDimensions.height
                ),
                new RectF(
                        mX,
                        mY,
                        mX + mRenderWidth,
                        mY + mRenderHeight
                ),
                new Paint()
        );
    }

    public void resetFrame() {
        mCurrentFrame = 0;
    }

    public void setCurrentState(int state) {
        // Out-of-range states fall back to this instance's own id
        if ((state < 0) || (state >= mDimensions.states)) {
            // The instance id is first brought into range: with 3 states an id of 5 becomes 2, and
            // with no states it becomes 0.
            if (mInstanceId < 0) {
                mInstanceId = 0;
            } else if (mInstanceId >= mDimensions.states) {
                if (mDimensions.states > 0) {
                    mInstanceId %= mDimensions.states;
                } else {
                    mInstanceId = 0;
                }

            }

            state = mInstanceId;
        }

        mCurrentState = state;
    }

    public void setLocation(final int x, final int y, int width) {
        if ((int) (mScaleFactor * width) != mRenderWidth) {
            int height = width * mDimensions.height / mDimensions.width;

            mRenderWidth = (int) (width * mScaleFactor);
            mRenderHeight = (int) (height * mScaleFactor);
        }

        // Centers the actor on x, y using the freshly computed render size.
        mX = x - mRenderWidth / 2;
        mY = y - mRenderHeight / 2;
    }

    protected void setupVelocity() {
        // Adds or subtracts a random jitter on each speed; for example, a draw of 37 changes the
        // horizontal speed by 3.7. The vertical draw uses 20 instead of 40.
        float velocityDelta = Util.getIntRandom(40) / 10f;

        if (Util.getIntRandom(2) == 0) {
            mVelocityX += velocityDelta;
        } else {
            mVelocityX -= velocityDelta;
        }

        velocityDelta = Util.getIntRandom(20) / 10f;

        if (Util.getIntRandom(2) == 0) {
            mVelocityY += velocityDelta;
        } else {
            mVelocityY -= velocityDelta;
        }

    }

}
