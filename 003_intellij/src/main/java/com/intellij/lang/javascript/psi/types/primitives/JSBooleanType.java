/*
 * Boolean primitive type: prints "boolean" or "Boolean" and widens what it accepts in ECMA mode.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSBooleanType extends JSPrimitiveType {

  public JSBooleanType(final boolean isPrimitive, final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(isPrimitive, source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    // The lowercase name is used only for a primitive outside ECMA mode and outside the RESOLVED
    // format; every other case prints "Boolean".
    final String s = isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "boolean" : "Boolean";
    assert s != null;
    return s;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    // In ECMA mode any type except void is accepted, even a null argument. Otherwise only boolean
    // types or what the base check allows.
    return isEcma() && (!(type instanceof JSVoidType)) ||
           type instanceof JSBooleanType ||
           super.isDirectlyAssignableType(type, context);
  }
}
