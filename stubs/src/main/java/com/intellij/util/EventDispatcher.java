// Stand-in for the host platform's EventDispatcher: listeners of one interface, and a multicaster that calls each.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class EventDispatcher<T> {
  private final List<T> myListeners = new CopyOnWriteArrayList<>();
  private final T myMulticaster;

  private EventDispatcher(@NotNull Class<T> listenerClass) {
    myMulticaster = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return switch (method.getName()) {
          case "equals" -> proxy == args[0];
          case "hashCode" -> System.identityHashCode(proxy);
          default -> "multicaster of " + listenerClass.getName();
        };
      }
      for (T listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          // The first listener that throws ends the call, so later listeners are not notified; the
          // platform's dispatcher still calls the rest.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  public static <T> @NotNull EventDispatcher<T> create(@NotNull Class<T> listenerClass) {
    return new EventDispatcher<>(listenerClass);
  }

  public @NotNull T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(@NotNull T listener) {
    myListeners.add(listener);
  }

  /** The listener is removed when the parent is disposed. */
  public void addListener(@NotNull T listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  public void removeListener(@NotNull T listener) {
    myListeners.remove(listener);
  }
}
