/*
 * Models an array type as an element type, as in T[], and answers text, class resolution,
 * assignability and equivalence by looking at that element type. When the other side is not an
 * array form it recognises, it falls back to a lazily built generic Array<T> and lets that type
 * decide assignability.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayTypeImpl extends JSTypeBaseImpl implements JSType {
  @NotNull
  private JSType myType;
  @Nullable
  private JSType myNamedArray;

  /**
   * Builds Array<element> once and caches it in myNamedArray, so later calls reuse the same
   * instance.
   */
  private JSType getNamedTypeForArray() {
    if (myNamedArray != null) return myNamedArray;

    JSGenericTypeImpl type = new JSGenericTypeImpl(getSource(), JSNamedType.createType("Array", getSource(), JSContext.INSTANCE));
    type.getArguments().add(myType);
    myNamedArray = type;
    return myNamedArray;
  }

  public JSArrayTypeImpl(JSType type, @NotNull JSTypeSource typeSource) {
    super(typeSource);
    // A null element type becomes the non-declared any for the dialect of the source's scope, so
    // myType is never null after construction.
    myType = type != null ? type : JSAnyType.get(typeSource.getScope(), false);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @Override
  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    if (format == TypeTextFormat.CODE && isEcma()) {
      return "Array";
    }
    // For example, an element type whose text is "string" gives "string[]"; the CODE format gives
    // "Array" only in ECMA dialects.
    return myType.getTypeText(format) + "[]";
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    if (!isEcma()) return null;
    PsiElement clazz = JSResolveUtil.findType("Array", getScope(), true);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    // Arrays are compared element to element: T[] accepts U[] exactly when T accepts U.
    if (elementType instanceof JSArrayTypeImpl) {
      return myType.isDirectlyAssignableType(((JSArrayTypeImpl)elementType).getType(), processingContext);
    }
    if (elementType instanceof JSGenericTypeImpl) {
      final JSGenericTypeImpl genericType = (JSGenericTypeImpl)elementType;
      // A generic whose base is the primitive array type with one argument, such as Array<U>, is
      // treated like U[]; every other generic is handed to Array<T>.
      if (genericType.getType() instanceof JSPrimitiveArrayType && genericType.getArguments().size() == 1) {
        return myType.isDirectlyAssignableType(genericType.getArguments().get(0), processingContext);
      }

      return getNamedTypeForArray().isDirectlyAssignableType(elementType, processingContext);
    }

    // A bare primitive array type, with no element argument, is always accepted.
    if (elementType instanceof JSPrimitiveArrayType) return true;
    return getNamedTypeForArray().isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext) {
    // Equivalent only to another JSArrayTypeImpl whose element type is equivalent; a generic
    // Array<T> never matches here.
    return type instanceof JSArrayTypeImpl && myType.isEquivalentTo(((JSArrayTypeImpl)type).getType(), processingContext);
  }

  @NotNull
  public JSType getType() {
    return myType;
  }
}
