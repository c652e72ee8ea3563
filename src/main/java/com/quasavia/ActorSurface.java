/*
 * Surface view whose actors and background come from saved preferences. getNewActor builds each
 * actor from ActorFactory and gives it the stored actor state. init lets the base class set up
 * first and then applies the stored background.
 */
package com.quasavia;

import android.content.Context;
import android.util.AttributeSet;

import com.quasavia.actor.ActorDefinition;
import com.quasavia.actor.ActorFactory;
import com.quasavia.application.quasaviaSharedPreferences;
import com.quasavia.ui.ActorSurfaceDefinition;

public class ActorSurface extends ActorSurfaceDefinition implements Surfaceable {

    public ActorSurface(final Context context) {
        super(context);
    }

    public ActorSurface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ActorSurface(final Context context, final AttributeSet attrs,
                        final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActorSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public ActorDefinition getNewActor() {
        // A stored -1, or any other out-of-range state, makes the actor fall back to its own
        // instance id inside setCurrentState.
        ActorDefinition actor = ActorFactory.getActor();
        actor.setCurrentState(quasaviaSharedPreferences.getActorState());
        return actor;
    }
    @Override
    protected void init() {
        super.init();
        setBackgroundType(quasaviaSharedPreferences.getBackgroundState());
    }

}
