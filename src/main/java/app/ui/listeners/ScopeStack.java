package app.ui.listeners;

import java.util.Arrays;

/**
 * Stack of int scope codes for JsonWriterImpl.
 */
final class ScopeStack {

    private int[] items = new int[32];
    private int size;

    ScopeStack(byte ignored) {
    }

    void push(int value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = value;
    }

    int peek() {
        if (size == 0) {
            throw new IllegalStateException("JsonWriter is closed.");
        }
        return items[size - 1];
    }

    int pop() {
        int top = peek();
        size--;
        return top;
    }

    void replaceTop(int value) {
        peek();
        items[size - 1] = value;
    }

    int size() {
        return size;
    }

    void clear() {
        size = 0;
    }
}
