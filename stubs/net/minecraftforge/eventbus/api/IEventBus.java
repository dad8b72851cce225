// Stand-in for Forge's IEventBus: calls the registered classes' static @SubscribeEvent methods.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

public interface IEventBus {
    void register(Class<?> subscriber);

    void post(Event event);

    static IEventBus create() {
        Set<Class<?>> subscribers = new LinkedHashSet<>();
        return new IEventBus() {
            public void register(Class<?> subscriber) {
                subscribers.add(subscriber);
            }

            // Every matching static method runs with no priority order or cancellation, and
            // nothing is returned; Forge sorts listeners by priority and reports cancellation.
            public void post(Event event) {
                for (Class<?> subscriber : subscribers) {
                    for (Method m : subscriber.getMethods()) {
                        if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())
                                && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                            try {
                                m.invoke(null, event);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
        };
    }
}
