/*
 * Turns a type name into a built-in primitive type, and gives such named types their class lookup,
 * assignability and equivalence rules. getSpecialType is the entry point: it compares the name
 * both as written and after passing it through
 * JSDocumentationUtils.doCapitalizeCommentTypeIfNeeded. It returns null when no name matches. The
 * assignability check hands other special types to isEquivalentTo, which first compares exact
 * runtime classes and otherwise uses the shared JSTypeCastUtil rules.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.Nullable;

public abstract class JSSpecialNamedTypeImpl extends JSNamedType implements JSType {

  protected JSSpecialNamedTypeImpl(@Nullable final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
  }

  @Nullable
  static JSType getSpecialType(final String typeString, final JSTypeSource source, final JSTypeContext staticOrInstance) {
    // Some names are checked against this converted form and others against the raw typeString. So
    // "string" and "String" give different flags, and "Integer" only matches when written exactly
    // that way.
    String typeStringUnified = JSDocumentationUtils.doCapitalizeCommentTypeIfNeeded(typeString);
    JSType primitiveType = null;
    // The checks form separate if blocks, not one else-if chain. If more than one matched, the
    // last assignment would win. For input "string", only the first test holds and the result is a
    // JSStringType with flag true.
    if ("string".equals(typeString)) {
      primitiveType = new JSStringType(true, source, staticOrInstance);
    }
    else if ("String".equals(typeStringUnified)) {
      primitiveType = new JSStringType(false, source, staticOrInstance);
    }
    if ("number".equals(typeString)) {
      primitiveType = new JSNumberType(true, source, staticOrInstance);
    }
    else if ("Number".equals(typeStringUnified)) {
      primitiveType = new JSNumberType(false, source, staticOrInstance);
    }
    if ("boolean".equals(typeString) || "bool".equals(typeString)) {
      primitiveType = new JSBooleanType(true, source, staticOrInstance);
    }
    else if ("Boolean".equals(typeStringUnified)) {
      primitiveType = new JSBooleanType(false, source, staticOrInstance);
    }
    if ("int".equals(typeString)) {
      primitiveType = new JSIntType(true, source, staticOrInstance);
    }
    // Compared against the raw text, unlike the Object, Function and later names.
    if ("Integer".equals(typeString)) {
      primitiveType = new JSIntType(false, source, staticOrInstance);
    }
    if ("Object".equals(typeStringUnified)) {
      primitiveType = new JSObjectType(source, staticOrInstance);
    }
    if ("Function".equals(typeStringUnified)) {
      primitiveType = new JSPrimitiveFunctionType(source, staticOrInstance);
    }
    if ("uint".equals(typeStringUnified)) {
      primitiveType = new JSUintType(source, staticOrInstance);
    }
    if ("Array".equals(typeStringUnified)) {
      primitiveType = new JSPrimitiveArrayType(source, staticOrInstance);
    }
    if ("symbol".equals(typeStringUnified)) {
      primitiveType = new JSSymbolType(source, staticOrInstance);
    }
    // The null, undefined and void types are built from the source alone, without the
    // static/instance context.
    if ("null".equals(typeStringUnified)) {
      primitiveType = new JSNullType(source);
    }
    if ("undefined".equals(typeStringUnified)) {
      primitiveType = new JSUndefinedType(source);
    }
    if ("void".equals(typeStringUnified)) {
      primitiveType = new JSVoidType(source);
    }
    // Null here means the name is not a special type.
    return primitiveType;
  }

  @Override
  public JSClass resolveClass() {
    // The resolved type text goes through the same conversion as in getSpecialType before lookup
    // in this type's scope file. A result that is not a JSClass gives null.
    PsiElement clazz =
      JSResolveUtil.findType(JSDocumentationUtils.doCapitalizeCommentTypeIfNeeded(getResolvedTypeText()), getScope(), isEcma());
    if (clazz instanceof JSClass) {
      return (JSClass)clazz;
    }
    return null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType elementType, @Nullable final ProcessingContext processingContext) {
    // In plain JavaScript, undefined is always directly assignable to a special named type.
    if (elementType instanceof JSUndefinedType && isJavaScript()) {
      return true;
    }

    // Two special types are compared by equivalence, not by the common cast rules. For example,
    // two number types of the same class match, while a string and a number type fall back to
    // isEquivalentCommon.
    if (elementType instanceof JSSpecialNamedTypeImpl) {
      return isEquivalentTo(elementType, processingContext);
    }

    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, elementType, processingContext).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(final JSType jsType, final ProcessingContext processingContext) {
    // Compares exact runtime classes, so a subclass instance does not match its parent through
    // this clause. It can only match through isEquivalentCommon.
    return (jsType != null && jsType.getClass() == getClass()) || JSTypeCastUtil.isEquivalentCommon(this, jsType, processingContext);
  }
}
