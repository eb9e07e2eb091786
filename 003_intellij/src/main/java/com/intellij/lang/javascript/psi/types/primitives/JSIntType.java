/*
 * Integer primitive type whose text depends only on the primitive flag and which accepts number
 * and unsigned int types.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSIntType extends JSPrimitiveType {

  public JSIntType(final boolean isPrimitive, final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(isPrimitive, source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    // The format is ignored: a primitive gives "int" and a non-primitive gives "Integer".
    final String s = isPrimitive() ? "int" : "Integer";
    assert s != null;
    return s;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    // Number and unsigned int values are accepted without a conversion check; anything else goes
    // to the base rule.
    return type instanceof JSNumberType ||
           type instanceof JSUintType ||
           super.isDirectlyAssignableType(type, context);
  }
}
