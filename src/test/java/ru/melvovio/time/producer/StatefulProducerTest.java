/*
 * Traces which values two listeners of a StatefulProducer receive as values are set and the
 * listeners detach, one directly and one through a Detachers group. It also records when
 * onActiveChanged fires.
 */
package ru.melvovio.time.producer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.melvovio.time.producer.detacher.Detacher;
import ru.melvovio.time.producer.detacher.Detachers;

import static org.junit.Assert.assertEquals;

public class StatefulProducerTest {

    static class Text extends StatefulProducer<String> {
        final List<Boolean> activity = new ArrayList<>();

        void set(String value) {
            setValue(value);
        }

        @Override
        protected void onActiveChanged(boolean active) {
            activity.add(active);
        }
    }

    private static Function1<String, Unit> into(List<String> got) {
        return value -> {
            got.add(value);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void listenersGetTheLastValueThenNewOnesUntilDetached() {
        Text text = new Text();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Detacher<String> detacher = text.listen(into(first));
        text.set("a");
        Detachers group = new Detachers();
        // second gets the current value "a" as soon as it listens, while first received nothing
        // before any value was set.
        text.listen(group, into(second));
        text.set("b");
        detacher.detach();
        text.set("c");
        // Removing the last listener reports inactive once; the two listeners together gave one
        // true, not two.
        group.detach();
        text.set("d");

        assertEquals(Arrays.asList("a", "b"), first);
        assertEquals(Arrays.asList("a", "b", "c"), second);
        assertEquals(Arrays.asList(true, false), text.activity);
    }
}
