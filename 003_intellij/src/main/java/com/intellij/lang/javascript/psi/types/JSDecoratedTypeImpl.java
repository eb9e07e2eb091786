/*
 * Wraps another JS type with nullability marks (nullable, not-null) and changes only how that type
 * prints, accepts null and compares. Each call other than class resolution hands the real work to
 * the wrapped type after handling the marks. Class resolution looks the wrapped type's resolved
 * text up again in this type's own scope. The mark set and wrapped type are fixed at construction.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDecoratedTypeImpl extends JSTypeBaseImpl implements JSType {
  public enum TypeDecoration {
    NULLABLE, NOTNULL
  }

  @NotNull private final JSType myType;
  @NotNull private final Set<TypeDecoration> myDecorations;

  public JSDecoratedTypeImpl(@NotNull JSTypeSource source,
                             @NotNull JSType type,
                             @NotNull Set<TypeDecoration> decorations) {
    super(source);
    myType = type;
    // unmodifiableSet gives a read-only view of the caller's set, not a copy, so the caller must
    // not change that set later.
    myDecorations = Collections.unmodifiableSet(decorations);
  }

  @Override
  @NotNull
  public String getTypeText(TypeTextFormat format) {
    // CODE text drops the marks and is just the wrapped type's text.
    if (format == TypeTextFormat.CODE) {
      final String s = myType.getTypeText(format);
      assert s != null;
      return s;
    }
    final StringBuilder builder = new StringBuilder();
    // With both marks present the text starts with "!?".
    if (myDecorations.contains(TypeDecoration.NOTNULL)) {
      builder.append("!");
    }
    if (myDecorations.contains(TypeDecoration.NULLABLE)) {
      builder.append("?");
    }
    // Parentheses keep a mark from binding to only part of a union or function text, e.g. NULLABLE
    // over a function type prints "?(function(...): ...)".
    final boolean wrapInBrackets = ((myDecorations.contains(TypeDecoration.NOTNULL) || myDecorations.contains(TypeDecoration.NULLABLE)) &&
                                    (myType instanceof JSCompositeTypeImpl || myType instanceof JSFunctionTypeImpl));
    if (wrapInBrackets) builder.append("(");
    builder.append(myType.getTypeText(format));
    if (wrapInBrackets) builder.append(")");
    final String s = builder.toString();
    if (s == null) throw new IllegalStateException();
    return s;
  }

  @Override
  public JSClass resolveClass() {
    final String typeText = myType.getResolvedTypeText();
    // The class lookup goes by the wrapped type's resolved text, so decorations never affect which
    // class is found.
    PsiElement clazz = JSResolveUtil.findType(typeText, getScope(), true);
    return clazz instanceof JSClass ? (JSClass)clazz : null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    // NOTNULL rejects the null type and any decorated type marked NULLABLE. Because of the
    // else-if, a set holding both marks is handled only by this branch.
    if (myDecorations.contains(TypeDecoration.NOTNULL)) {
      if (elementType instanceof JSNullType ||
          elementType instanceof JSDecoratedTypeImpl && (((JSDecoratedTypeImpl)elementType).myDecorations.contains(TypeDecoration.NULLABLE))) {
        return false;
      }
    }
    else if (myDecorations.contains(TypeDecoration.NULLABLE) && (elementType instanceof JSNullType)) {
      return true;
    }
    return myType.isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentTo(JSType type, ProcessingContext processingContext) {
    if (type instanceof JSDecoratedTypeImpl) {
      final JSDecoratedTypeImpl decoratedType = (JSDecoratedTypeImpl)type;
      // Both sets must hold exactly the same marks, so a NOTNULL type is never equivalent to an
      // unmarked or NULLABLE one.
      return myDecorations.equals(decoratedType.getDecorations()) &&
             myType.isEquivalentTo(decoratedType.getType(), processingContext);
    }
    return JSTypeCastUtil.isEquivalentCommon(this, type, processingContext);
  }

  @NotNull
  public Set<TypeDecoration> getDecorations() {
    return myDecorations;
  }

  @NotNull
  public JSType getType() {
    return myType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSDecoratedType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    // Only the wrapped type is visited; the marks have no child types.
    myType.accept(visitor);
  }
}
