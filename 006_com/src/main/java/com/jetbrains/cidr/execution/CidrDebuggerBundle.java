/*
 * Keeps one shared DynamicBundle over the messages.CidrDebuggerBundle resource and answers every
 * lookup through it; the class cannot be instantiated.
 */
package com.jetbrains.cidr.execution;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The texts of the C/C++ debugger (messages/CidrDebuggerBundle.properties).
 */
public final class CidrDebuggerBundle {
  private static final String BUNDLE = "messages.CidrDebuggerBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrDebuggerBundle.class, BUNDLE);

  private CidrDebuggerBundle() {
  }

  /**
   * PropertyKey lets the IDE check that the key exists in the bundle; params fill the message's
   * placeholders in order.
   */
  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
