// Stand-in for the host platform's message-bus Topic: a named listener interface.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;

  public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    myDisplayName = displayName;
    myListenerClass = listenerClass;
  }

  public static <L> Topic<L> create(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    return new Topic<>(displayName, listenerClass);
  }

  public @NotNull Class<L> getListenerClass() {
    return myListenerClass;
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
