// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds the @SubscribeEvent methods of a class (its static ones) or of an object; a target given twice adds nothing. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener of its type or of a type above it, in the order they were added. */
    void post(Event event);
}
