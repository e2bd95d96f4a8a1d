/*
 * Publishes whether a lifecycle owner is active as a Boolean, turning each lifecycle event of that
 * owner into the producer's state.
 */
package ru.melvovio.androidutils.ui.view.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import kotlin.collections.SetsKt;
import ru.melvovio.time.producer.StatefulProducer;

import java.util.HashSet;

@SuppressWarnings("WeakerAccess")
public final class ActivityActiveObservable extends StatefulProducer<Boolean> {

    // Lifecycle events after which the activity counts as active
    private static final HashSet<Lifecycle.Event> activeEvents =
            SetsKt.hashSetOf(new Lifecycle.Event[]{Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE});

    public ActivityActiveObservable(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {

            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Start, resume and pause map to true, because a paused owner is still started;
                // create, stop and destroy map to false.
                boolean isActive = activeEvents.contains(event);
                setValueIfChanged(isActive);
            }

        });
    }

}
