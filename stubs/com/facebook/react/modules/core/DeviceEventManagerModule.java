// Stand-in for React Native's DeviceEventManagerModule. Its RCTDeviceEventEmitter stands for the
// JS side: addListener is what JS's DeviceEventEmitter.addListener would register, and emit hands
// each event to the listeners of its name.
package com.facebook.react.modules.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public static class RCTDeviceEventEmitter {
        private static final Map<String, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();

        public static void addListener(String eventName, Consumer<Object> listener) {
            listeners.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(listener);
        }

        public void emit(String eventName, @Nullable Object data) {
            for (Consumer<Object> listener : listeners.getOrDefault(eventName, List.of())) {
                listener.accept(data);
            }
        }
    }
}
