// Stand-in for Minecraft's net.minecraft.core.Holder, not the real interface.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    /**
     * Gives a Reference here, while Minecraft's direct gives a Holder.Direct, which is not a
     * Reference.
     */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(value);
    }

    class Reference<T> implements Holder<T> {
        private final T value;

        Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
