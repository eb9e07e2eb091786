package com.intellij.lang.javascript.psi;

import java.util.Set;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * {@code {a: 1, b: 2}}.
 */
public interface JSObjectLiteralExpression extends JSExpression {
  @NotNull
  JSProperty[] getProperties();

  @Nullable
  JSProperty findProperty(String name);

  /** The names of the types the literal extends (through a framework's extend call), for the index. */
  @NotNull
  Set<String> getExtendedTypes();
}
