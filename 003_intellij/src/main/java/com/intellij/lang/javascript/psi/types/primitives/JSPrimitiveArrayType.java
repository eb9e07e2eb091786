/*
 * Array special type that prints as "Array" and accepts null, array types, generics over this
 * array type, and named types that are argument objects or pass the named-type check.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSPrimitiveArrayType extends JSSpecialNamedTypeImpl {

  public JSPrimitiveArrayType(final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    return "Array";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    // The base check runs first; the other cases only widen what it allows.
    return super.isDirectlyAssignableType(type, context) ||
           type instanceof JSNullType ||
           type instanceof JSArrayTypeImpl ||
           type instanceof JSGenericTypeImpl && ((JSGenericTypeImpl)type).getType() instanceof JSPrimitiveArrayType ||
           type instanceof JSTypeImpl &&
           ("Arguments".equals(type.getResolvedTypeText()) ||
            getTypeHelper().areNamedTypesAssignable(this, ((JSNamedType)type), context));
  }
}
