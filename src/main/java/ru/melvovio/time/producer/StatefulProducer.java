package ru.melvovio.time.producer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Producer, хранящий последнее значение.
 * Новое ненулевое значение передается подписчикам, новый подписчик сразу получает текущее ненулевое значение
 * @param <T> тип данных
 */
public class StatefulProducer<T> extends Producer<T> {

    private T value;

    private final AtomicInteger counter = new AtomicInteger();

    public StatefulProducer() {
        // Starts without a value, so new listeners receive nothing until a non-null value is set.
        this(null, 1, null);
    }

    @Override
    protected void onListenerAdded(Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        super.onListenerAdded(listener);
        // A new listener immediately receives the current value, unless it is null.
        T currentValue = this.value;
        if (currentValue != null) {
            listener.invoke(currentValue);
        }

    }


    public StatefulProducer(T value) {
        this.value = value;
    }

    /**
     * Сохранение данных.
     * Сохраняет значение и, если оно не null, передает его подписчикам
     * @param value присвоенные данные
     */
    protected final void setValue(T value) {
        // Listeners run while this monitor is held; a null value is stored but reported to nobody.
        synchronized (this) {
            this.value = value;

            if (value != null) {
                call(value);
            }
        }
    }

    /**
     * Устанавливает значение, только если оно отличается от текущего
     * @param value - присвоенное значение
     */
    protected final void setValueIfChanged(T value) {
        synchronized (this) {
            // Compared with equals, so setting null over null does nothing. The nested lock in
            // setValue is reentrant.
            if (!Intrinsics.areEqual(value, this.value)) {
                setValue(value);
            }
        }
    }

    public StatefulProducer(Object value, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask discards the passed value and uses null instead.
        this((T) ((mask & 1) != 0 ? null : value));
    }
}
