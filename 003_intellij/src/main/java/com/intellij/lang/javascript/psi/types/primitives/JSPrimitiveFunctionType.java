/*
 * Function special type that prints as "Function". It accepts types that inherit function, record
 * types with a call signature, function types and null.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSPrimitiveFunctionType extends JSSpecialNamedTypeImpl {

  public JSPrimitiveFunctionType(final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    return "Function";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    if (type instanceof JSTypeImpl) {
      // A plain type that inherits function is accepted straight away.
      if (((JSTypeImpl) type).inheritsFunction()) {
        return true;
      }
      // In TypeScript, other plain types are resolved to a record type and checked again, so the
      // call-signature rule below decides.
      if (isTypeScript()) {
        JSRecordTypeImpl resolvedType = TypeScriptTypeParser.buildResolvedType(type);
        return isDirectlyAssignableType(resolvedType, context);
      }
    }
    // Record types are judged only by their members: one call signature is enough, and without one
    // the base rule is never tried.
    if (type instanceof JSRecordTypeImpl) {
      for (JSRecordTypeImpl.TypeMember m: ((JSRecordTypeImpl)type).getTypeMembers()) {
        if (m instanceof JSRecordTypeImpl.CallSignature) return true;
      }
      return false;
    }
    // Null and function types are accepted directly; anything else goes to the base rule.
    return type instanceof JSNullType ||
           type instanceof JSFunctionTypeImpl ||
           super.isDirectlyAssignableType(type, context);
  }
}
