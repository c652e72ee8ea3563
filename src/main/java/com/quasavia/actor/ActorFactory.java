package com.quasavia.actor;

import android.content.res.Resources;

import com.quasavia.application.ContextCarrier;
import com.quasavia.mechanic.R;

public class ActorFactory {
    /**
     * A new actor whose cells are described by the integers width, height, frames and states.
     */
    public static ActorDefinition getActor() {
        final Resources resources = ContextCarrier.get().getResources();
        return new ActorDefinition(new ActorDefinition.ActorDimensions(
                resources.getInteger(R.integer.width),
                resources.getInteger(R.integer.height),
                resources.getInteger(R.integer.frames),
                resources.getInteger(R.integer.states))) {
        };
    }
}
