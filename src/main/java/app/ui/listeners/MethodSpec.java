/*
 * Holder of a boolean flag, parameter types and arguments, with final fields; the package-visible
 * constructor ignores its byte argument and only delegates.
 */
package app.ui.listeners;

final class MethodSpec {
    final boolean flag;
    final Class<?>[] parameterTypes;
    final Object[] args;

    MethodSpec(boolean hasModifier, Class<?>[] parameterTypes, Object[] args, byte unused) {
        this(hasModifier, parameterTypes, args);
    }

    private MethodSpec(boolean hasModifier, Class<?>[] parameterTypes, Object[] args) {
        this.flag = hasModifier;
        this.parameterTypes = parameterTypes;
        this.args = args;
    }
}
