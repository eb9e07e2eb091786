/*
 * Number primitive type: prints "number" or "Number" and accepts enums, null and the other numeric
 * kinds.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSNumberType extends JSPrimitiveType {

  public JSNumberType(final boolean isPrimitive, final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(isPrimitive, source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    // As with boolean, the lowercase name appears only for a primitive outside ECMA mode and
    // outside the RESOLVED format.
    final String s = isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "number" : "Number";
    assert s != null;
    return s;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    if (type instanceof JSTypeImpl) {
      final JSTypeImpl typeImpl = (JSTypeImpl)type;
      // Enum types count as numbers and are accepted before any other check.
      if (typeImpl.isEnum()) return true;
    }

    // Null, int, unsigned int and number are accepted directly; anything else is left to the base
    // rule.
    return type instanceof JSNullType ||
           type instanceof JSIntType ||
           type instanceof JSUintType ||
           type instanceof JSNumberType ||
           super.isDirectlyAssignableType(type, context);
  }
}
