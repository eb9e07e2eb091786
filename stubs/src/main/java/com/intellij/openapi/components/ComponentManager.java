// Stand-in for the host platform's ComponentManager: the services and message bus of the application or a project.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ComponentManager extends UserDataHolder, Disposable {
  <T> T getService(@NotNull Class<T> serviceClass);

  @Nullable <T> T getServiceIfCreated(@NotNull Class<T> serviceClass);

  <T> T getComponent(@NotNull Class<T> componentClass);

  /** The registered components (of the project, or of the application) whose class extends baseClass. */
  <T> @NotNull java.util.List<T> getComponents(@NotNull Class<T> baseClass);

  @NotNull MessageBus getMessageBus();

  boolean isDisposed();
}
