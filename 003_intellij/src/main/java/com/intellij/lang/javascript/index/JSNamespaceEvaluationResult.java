/*
 * A symbol namespace that also keeps the reference expression it was evaluated from, which may be
 * null. The static fromType turns a JavaScript type into such a result by narrowing it to a named
 * type. It takes that type's qualified name and context, and records whether the type was
 * explicitly declared and whether it denotes a declaration.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespaceImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSNamespaceEvaluationResult extends JSSymbolNamespaceImpl {
  @Nullable final JSReferenceExpression mySource;

  public JSNamespaceEvaluationResult(final @Nullable JSQualifiedName qualifiedName,
                                     @NotNull final JSContext jsContext,
                                     boolean isExplicitlyDeclared,
                                     boolean isDeclaration,
                                     @Nullable JSReferenceExpression source) {
    super(qualifiedName, jsContext, isExplicitlyDeclared, isDeclaration);
    this.mySource = source;
  }

  @Nullable
  public static JSNamespaceEvaluationResult fromType(@Nullable JSType type) {
    // Each step that cannot produce a value returns null, so callers get either a complete result
    // or nothing.
    if (type == null) return null;
    type = JSTypeUtils.getNamedType(type);
    if (type == null) return null;

    String typeText = JSTypeUtils.getQualifiedNameMatchingType(type, false);
    if (typeText == null) return null;

    JSQualifiedNameImpl name = JSQualifiedNameImpl.fromQualifiedName(typeText);
    // The cast expects getNamedType to have yielded a JSNamedType, whose type context carries the
    // static or instance side.
    final JSTypeContext typeContext = ((JSNamedType)type).getTypeContext();
    final JSContext context = typeContext.toJSContext();
    // Any context other than INSTANCE counts as a declaration, so a type taken in a static context
    // gives isDeclaration true.
    boolean isDeclaration = typeContext != JSTypeContext.INSTANCE;

    final PsiElement element = type.getSource().getSourceElement();
    // The source is kept only when the type came from a reference expression; any other source
    // element leaves it null.
    JSReferenceExpression source = element instanceof JSReferenceExpression ? (JSReferenceExpression) element : null;
    return new JSNamespaceEvaluationResult(name,context, type.getSource().isExplicitlyDeclared(), isDeclaration, source);
  }

  @Nullable
  public JSReferenceExpression getSource() {
    return mySource;
  }
}
