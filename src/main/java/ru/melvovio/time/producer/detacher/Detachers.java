/*
 * Collects Detacher objects and removes all their listeners in one pass; add and detach share this
 * object's lock, so nothing can be added halfway through a pass.
 */
package ru.melvovio.time.producer.detacher;

import java.util.ArrayList;
import java.util.List;

/**
 * Группа отписок, отписываемых разом
 */
public final class Detachers {

    private final List<Detacher<?>> detachers = new ArrayList<>();

    public final synchronized void add(Detacher<?> detacher) {
        detachers.add(detacher);
    }

    public final synchronized void detach() {
        for (Detacher<?> detacher : detachers) {
            detacher.detach();
        }
        // Clearing the list makes a second detach do nothing until new detachers are added.
        detachers.clear();
    }
}
