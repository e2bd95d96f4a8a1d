package ru.melvovio.time.producer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ru.melvovio.time.producer.detacher.Detacher;
import ru.melvovio.time.producer.detacher.Detachers;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Класс, создающий события и отправляющий их всем подписчикам
 * @param <T> тип события
 */
public abstract class Producer<T> {

    public static final Companion Companion = new Companion(null);

    /**
     * A set ignores a listener that is already present, so it is not activated or notified twice.
     * Iteration in call works on a snapshot, so listeners may add or remove themselves during
     * dispatch.
     */
    private final CopyOnWriteArraySet<Function1<? super T, Unit>> listeners = new CopyOnWriteArraySet<>();

    /**
     * Подписывание на события
     * @param listener обработчик событий
     * @return Detacher для отписывания от событий
     */
    public final Detacher<T> listen(Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        addListener(listener);
        return new Detacher<>(this, listener);
    }

    /**
     * Добавление обработчика; при появлении первого обработчика Producer активируется
     * @param listener обработчик событий
     */
    private final void addListener(Function1<? super T, Unit> listener) {
        if (this.listeners.add(listener)) {
            // Size 1 right after a successful add means this is the first listener. Activation
            // runs before onListenerAdded, so a subclass pushing its current value does so on an
            // already active producer.
            if (this.listeners.size() == 1) {
                this.activate();
            }

            this.onListenerAdded(listener);
        }
    }

    /**
     * Подписывание на события с отпиской в детачерсы
     * @param detachers детачерсы, в которые будет добавлен детачер для отписывания
     * @param listener обработчик событий
     */
    public final void listen(Detachers detachers, Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(detachers, "detachers");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The Detacher is stored even when the listener was already subscribed; detaching it
        // removes the single shared subscription.
        detachers.add(new Detacher<>(this, listener));
        this.addListener(listener);
    }

    /**
     * Отписывание от событий
     * @param listener обработчик событий для отписывания
     */
    public final void removeListener(Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (this.listeners.remove(listener)) {
            this.onListenerRemoved(listener);
            // Deactivation runs after onListenerRemoved, and only once the last listener is gone.
            if (this.listeners.isEmpty()) {
                this.deactivate();
            }
        }
    }

    /**
     * Послать событие подписчикам
     * @param value событие
     */
    protected final void call(T value) {
        // An exception from a listener propagates to the caller, and the listeners after it get
        // nothing for this value.
        for (Function1<? super T, Unit> listener : listeners) {
            listener.invoke(value);
        }
    }

    private final void activate() {
        this.onActivate();
        this.onActiveChanged(true);
    }

    private final void deactivate() {
        // Reverse order of activate: the state change is reported before onDeactivate.
        this.onActiveChanged(false);
        this.onDeactivate();
    }

    @Override
    public String toString() {
        return "Producer{listeners=" + this.listeners.size() + "}";
    }

    protected void onActiveChanged(boolean active) { }

    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    protected void onListenerAdded(Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
    }

    protected void onListenerRemoved(Function1<? super T, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
