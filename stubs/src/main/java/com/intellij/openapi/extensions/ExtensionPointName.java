// Stand-in for the host platform's ExtensionPointName: the extensions that the plug-in descriptors register under a name,
// and those added in this run.
package com.intellij.openapi.extensions;

import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class ExtensionPointName<T> {
  private static final java.util.Map<String, List<Object>> ourAdded = new java.util.concurrent.ConcurrentHashMap<>();
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  public static <T> @NotNull ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  /** The registered extensions, then those added in this run (getPoint().registerExtension). */
  @SuppressWarnings("unchecked")
  public @NotNull List<T> getExtensionList() {
    List<T> registered = PluginRegistry.getInstance().getExtensions(myName, null);
    List<Object> added = ourAdded.get(myName);
    if (added == null || added.isEmpty()) return registered;
    List<T> all = new java.util.ArrayList<>(registered);
    for (Object each : added) all.add((T)each);
    return all;
  }

  /** The extension point, where extensions can be added for a while. */
  public @NotNull ExtensionPoint<T> getPoint() {
    return (extension, parentDisposable) -> {
      List<Object> added = ourAdded.computeIfAbsent(myName, name -> new java.util.concurrent.CopyOnWriteArrayList<>());
      added.add(extension);
      com.intellij.openapi.util.Disposer.register(parentDisposable, () -> added.remove(extension));
    };
  }

  public T @NotNull [] getExtensions() {
    return PluginRegistry.getInstance().getExtensionArray(myName, null);
  }

  /** The extensions, those of a project created for it. */
  public T @NotNull [] getExtensions(@Nullable com.intellij.openapi.project.Project project) {
    return PluginRegistry.getInstance().getExtensionArray(myName, project);
  }

  public <V extends T> @Nullable V findExtension(@NotNull Class<V> instanceOf) {
    for (T extension : getExtensionList()) {
      if (instanceOf.isInstance(extension)) return instanceOf.cast(extension);
    }
    return null;
  }

  /** The first extension that matches; an extension that fails to load is skipped. */
  public @Nullable T findFirstSafe(@NotNull java.util.function.Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      try {
        if (predicate.test(extension)) return extension;
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).warn("extension of " + myName + " failed", e);
      }
    }
    return null;
  }

  /** The stand-in loads its plug-ins once at the start, so the extensions never change and the listener is never called. */
  public void addChangeListener(@NotNull kotlinx.coroutines.CoroutineScope scope, @NotNull Runnable listener) {
  }

  @Override
  public String toString() {
    return myName;
  }
}
