/*
 * Drives a LifecycleRegistry owned by the test instance through create, start, resume, pause and
 * stop, and records every value ActivityActiveObservable passes to its listener. Five events yield
 * three values, false then true then false. This shows it reports changes of the active flag
 * rather than every event.
 */
package ru.melvovio.androidutils.ui.view.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

public class ActivityActiveObservableTest implements LifecycleOwner {

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Test
    public void followsTheOwnersLifecycle() {
        ActivityActiveObservable observable = new ActivityActiveObservable(this);
        List<Boolean> seen = new ArrayList<>();
        observable.listen(active -> {
            seen.add(active);
            // Kotlin function types return Unit, so the Java lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        for (Lifecycle.Event event : new Lifecycle.Event[]{Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP}) {
            registry.handleLifecycleEvent(event);
        }
        assertEquals(Arrays.asList(false, true, false), seen);
    }
}
