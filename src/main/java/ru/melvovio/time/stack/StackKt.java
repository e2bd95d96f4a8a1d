package ru.melvovio.time.stack;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

/**
 * Возвращает элемент на вершине стека или null, синхронизируя доступ к стеку
 */
public final class StackKt {

    /**
     * Реализация peek, возвращающая null, если стек пуст
     * @param <T> тип элементов стека
     * @return элемент на вершине стека или null, если стек пуст
     */
    public static final <T> T peekOrNull(Stack<T> stack) {
        Intrinsics.checkParameterIsNotNull(stack, "stack");
        // Stack methods lock this same monitor, so no thread can pop between empty() and peek(),
        // which would throw EmptyStackException.
        synchronized (stack) {
            return stack.empty() ? null : stack.peek();
        }
    }

}
