// Stand-in for the host platform's MessageBus: a publisher of a topic calls every subscribed handler at once.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
  private final Map<Topic<?>, List<Object>> myHandlers = new ConcurrentHashMap<>();

  public @NotNull MessageBusConnection connect() {
    List<Runnable> unsubscribe = new CopyOnWriteArrayList<>();
    return new MessageBusConnection() {
      @Override
      public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        List<Object> handlers = myHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
        handlers.add(handler);
        unsubscribe.add(() -> handlers.remove(handler));
      }

      @Override
      public void disconnect() {
        unsubscribe.forEach(Runnable::run);
        unsubscribe.clear();
      }

      @Override
      public void dispose() {
        disconnect();
      }
    };
  }

  public @NotNull MessageBusConnection connect(@NotNull Disposable parent) {
    MessageBusConnection connection = connect();
    Disposer.register(parent, connection);
    return connection;
  }

  public @NotNull <L> L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (p, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? p == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(p) : topic.toString();
      }
      for (Object handler : myHandlers.getOrDefault(topic, List.of())) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          // A handler that throws stops delivery here, so later handlers miss the call, unlike the
          // platform's bus, which still calls the rest and reports the failure afterwards.
          throw e.getCause();
        }
      }
      return null;
    });
    return listenerClass.cast(proxy);
  }
}
