// Stand-in for the host platform's ReflectionUtil: finds members of classes.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Method;

public final class ReflectionUtil {
  private ReflectionUtil() {
  }

  /** The public method of the name and parameter types, or null when the class has none. */
  public static @Nullable Method getMethod(@NotNull Class<?> aClass, @NotNull String name, Class<?> @NotNull ... parameters) {
    try {
      return aClass.getMethod(name, parameters);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }
}
