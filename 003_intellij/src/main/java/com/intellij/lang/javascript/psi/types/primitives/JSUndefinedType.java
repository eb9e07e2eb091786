/*
 * Represents the undefined type, rendered as "undefined". Whether another type is assignable to it
 * depends on its source: JavaScript rejects special named types, a TypeScript source accepts any
 * type, and all other cases use the shared cast rules.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSUndefinedType extends JSTypeBaseImpl {
  public JSUndefinedType(final JSTypeSource source) {
    super(source);
  }

  @NotNull
  @Override
  public String getTypeText(final TypeTextFormat format) {
    return "undefined";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable final ProcessingContext context) {
    // Runs first, so in JavaScript a special named type such as uint is rejected before any shared
    // rule is consulted.
    if (isJavaScript() && type instanceof JSSpecialNamedTypeImpl) return false;
    if (getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) {
      // Under a TypeScript source every type, null included, is reported assignable without the
      // shared rules.
      return true;
    }
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType someType, @Nullable ProcessingContext nullContext) {
    // Any other undefined instance is equivalent whatever its source; otherwise the common
    // equivalence rule decides.
    return someType instanceof JSUndefinedType || JSTypeCastUtil.isEquivalentCommon(this, someType, nullContext);
  }
}
