package ru.melvovio.time.possible;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Класс, представляющий возможное состояние значения.
 * Может находится в одном из 3-х состояний:
 * 1) undefined - нет ни данных, ни ошибки
 * 2) success - в наличии данные
 * 3) failure - возникла ошибка
 */
public final class Possible<T> {

    public static final Companion Companion = new Companion(null);

    private final T data;

    private final Exception error;

    private Possible(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public Possible(Object data, Exception error, DefaultConstructorMarker marker) {
        this((T) data, error);
    }

    /**
     * Данные, если они есть
     */
    public final T getData() {
        return data;
    }

    /**
     *
     * @return Строковое описание экземпляра класса
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Possible{");
        builder.append("status=");
        builder.append(select("SUCCESS", "ERROR", "UNDEFINED"));
        // Null parts are left out, e.g. success("x") prints Possible{status=SUCCESS, data=x}.
        String dataPart = data != null ? ", data=" + data : null;
        if (dataPart == null) {
            builder.append("");
        } else {
            builder.append(dataPart);
        }

        String errorPart = error != null ? ", error=" + error : null;
        if (errorPart == null) {
            builder.append("");
        } else {
            builder.append(errorPart);
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * Функция, возвращающая одно из 3-х значений, завясящее от текущего состояния
     * @param ifSuccess будет возвращено в случае наличии данных
     * @param ifError будет возвращено в случае наличии ошибки
     * @param ifUndefined будет возвращено в случае, если данных и ошибки нет
     * @return одно из переданных значений, зависит от ситуации
     */
    public final <R> R select(R ifSuccess, R ifError, R ifUndefined) {
        // Data wins: if both data and error were set the state would read as success. The
        // Companion factories never set both.
        return data == null ? (error == null ? ifUndefined : ifError) : ifSuccess;
    }

    /**
     *
     * @param other сравниваемый объект
     * @return true, если other - это Possible со схожими данными
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Possible)) {
            return false;
        } else if (data != null && Intrinsics.areEqual(data, ((Possible) other).data)) {
            return true;
        } else {
            // Equal when both hold equal non-null data, or equal non-null errors, or both are
            // undefined; a success never equals a failure.
            return error != null && Intrinsics.areEqual(error, ((Possible) other).error) ? true : data == null && ((Possible) other).data == null && error == null && ((Possible) other).error == null;
        }
    }

    /**
     *
     * @return хэш-код
     */
    @Override
    public int hashCode() {
        int result = data != null ? data.hashCode() : 0;
        result = result * 31 + (error != null ? error.hashCode() : 0);
        return result;
    }

    /**
     * Фабрика создания Possible
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Создание Possible со статусом "success"
         * @param data данные для Possible
         * @return Possible со статусом "success"
         */
        public final <T> Possible<T> success(T data) {
            // Null data is rejected with an exception, so success always carries data.
            Intrinsics.checkParameterIsNotNull(data, "data");
            return new Possible<T>(data, null, null);
        }

        /**
         * Создание Possible со статусом "failure"
         * @param error данные для Possible
         * @return Possible со статусом "failure"
         */
        public final <T> Possible<T> failure(Exception error) {
            // A null error is replaced by a plain Exception, so failure never produces the
            // undefined state.
            return new Possible<T>(null, error != null ? error : new Exception(), null);
        }

        /**
         * Создание Possible со статусом "failure" и ошибкой-обертской для message
         * @param error данные для Possible
         * @return Possible со статусом "failure" и ошибкой-обертской для message
         */
        public final <T> Possible<T> errorWithMessage(String error) {
            // A null message is allowed and yields an Exception whose message is null.
            return failure(new Exception(error));
        }

        /**
         * Создание Possible из Throwable. Если Throwable - это Exception, то данные пробрасываются. В противном случае - создается ошибка-обертка
         * @param error данные для Possible
         * @return Possible со статусом "failure" и ошибкой, соответствующей Throwable
         */
        public final <T> Possible<T> fromThrowable(Throwable error) {
            // Exceptions are kept as they are; any other Throwable, such as an Error, is replaced
            // by a new Exception carrying only its message, so its type, cause and stack trace are
            // lost. A null argument gives an Exception with a null message.
            if (error instanceof Exception) {
                return Possible.Companion.failure((Exception) error);
            }
            return Possible.Companion.errorWithMessage(error != null ? error.getMessage() : null);
        }
    }
}
