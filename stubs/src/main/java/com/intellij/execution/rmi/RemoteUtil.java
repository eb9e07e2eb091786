// Stand-in for the host platform's RemoteUtil: helpers for objects of another process. This stand-in runs everything
// in one process, so an object is its own remote side when it has the remote interface, and results need no unwrapping.
package com.intellij.execution.rmi;

import org.jetbrains.annotations.Nullable;

public class RemoteUtil {
  private RemoteUtil() {
  }

  /** The remote object of the given interface behind the object; null when there is none. */
  @Nullable
  public static <T> T castToRemote(@Nullable Object object, Class<T> remoteClass) {
    return remoteClass.isInstance(object) ? remoteClass.cast(object) : null;
  }

  /** A result that came from the remote side, ready for the caller's class loader. */
  public static <T> T handleRemoteResult(T value, Class<?> clazz, Object requestor) {
    return value;
  }
}
