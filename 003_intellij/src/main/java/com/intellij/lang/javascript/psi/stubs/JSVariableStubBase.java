package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of a variable or a parameter: its name.
 */
public interface JSVariableStubBase<T extends JSVariable> extends StubElement<T> {
  /** The type as written, or null. */
  @Nullable
  String getTypeString();

  @Nullable
  String getInitializerText();

  @Nullable
  String getName();
}
