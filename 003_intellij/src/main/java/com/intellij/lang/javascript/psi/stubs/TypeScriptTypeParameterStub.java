/*
 * Declares the stub of a type parameter, which keeps only its name; that name may be null.
 */
package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptTypeParameter}.
 */
public interface TypeScriptTypeParameterStub extends StubElement<TypeScriptTypeParameter> {
  @Nullable
  String getName();
}
