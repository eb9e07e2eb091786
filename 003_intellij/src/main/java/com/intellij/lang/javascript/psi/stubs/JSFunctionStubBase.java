package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.lang.javascript.psi.JSFunction;

/**
 * The stub of a function: what the index needs of its kind and return type.
 */
public interface JSFunctionStubBase<T extends JSFunction> extends JSQualifiedStub<T> {
  boolean isConstructor();

  @NotNull
  JSFunction.FunctionKind getKind();

  /** The return type as written, or null. */
  @Nullable
  String getReturnTypeString();
}
