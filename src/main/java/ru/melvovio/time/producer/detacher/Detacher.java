/*
 * Ties one listener to the Producer it was added to, so that calling detach later removes exactly
 * that listener.
 */
package ru.melvovio.time.producer.detacher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.melvovio.time.producer.Producer;

/**
 * Отписка обработчика от Producer
 * @param <T> тип события
 */
public final class Detacher<T> {

    private final Producer<T> producer;

    private final Function1<? super T, Unit> listener;

    public Detacher(Producer<T> producer, Function1<? super T, Unit> listener) {
        this.producer = producer;
        this.listener = listener;
    }

    /**
     * Each call repeats removeListener with the same listener.
     */
    public final void detach() {
        producer.removeListener(listener);
    }
}
