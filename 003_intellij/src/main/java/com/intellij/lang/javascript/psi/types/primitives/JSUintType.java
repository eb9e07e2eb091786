/*
 * Represents the uint primitive type, which always renders as "uint" and widens the inherited
 * assignability check so that number and int types may also be assigned to it.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSUintType extends JSSpecialNamedTypeImpl {
  public JSUintType(final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
  }

  @NotNull
  @Override
  public String getTypeText(final TypeTextFormat format) {
    return "uint";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable final ProcessingContext context) {
    // Number and int types are accepted before delegating, so an int value assigned to a uint
    // target passes even if the parent check would reject it; a null type fails both instanceof
    // tests and falls through to the parent.
    return (type instanceof JSNumberType) || (type instanceof JSIntType) || super.isDirectlyAssignableType(type, context);
  }

}
