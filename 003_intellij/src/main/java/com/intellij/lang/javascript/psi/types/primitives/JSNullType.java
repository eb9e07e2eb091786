/*
 * Null type: always prints "null", and its assignability rules depend on nullable decorations and
 * on the source language.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSNullType extends JSTypeBaseImpl {
  public JSNullType(final JSTypeSource source) {
    super(source);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    return "null";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    // A type decorated as nullable is accepted regardless of language.
    if (type instanceof JSDecoratedTypeImpl && ((JSDecoratedTypeImpl) type).getDecorations().contains(JSDecoratedTypeImpl.TypeDecoration.NULLABLE)) {
      return true;
    }
    // In TypeScript sources every type is accepted here, including a null argument, before the
    // common check is reached.
    if (getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) {
      return true;
    }
    // Other languages use the shared assignability check and keep only its yes/no result.
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(final @Nullable JSType type, @Nullable ProcessingContext context) {
    // Every null type is equivalent to every other, whatever its source; other types go to the
    // common equivalence check.
    return type instanceof JSNullType || JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }
}
