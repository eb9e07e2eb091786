/*
 * The ECMAScript 6 symbol type: its text is the literal "symbol" whatever format is asked for, and
 * its source and static-or-instance context are passed to JSSpecialNamedTypeImpl unchanged.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;

import org.jetbrains.annotations.NotNull;

/**
 * The type {@code symbol} of ECMAScript 6.
 */
public final class JSSymbolType extends JSSpecialNamedTypeImpl {
  public JSSymbolType(final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    return "symbol";
  }
}
