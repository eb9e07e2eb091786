package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.index.JSNamespaceEvaluationResult;
import com.intellij.lang.javascript.psi.types.JSContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A namespace that an evaluated type stands for (such as the context {@code this} refers to), with the type and the
 * reference it was evaluated from.
 */
public class JSTypeEvaluationResult extends JSNamespaceEvaluationResult {
  @Nullable private final JSType myType;

  public JSTypeEvaluationResult(@Nullable JSQualifiedName qualifiedName, @NotNull JSContext context, boolean explicitlyDeclared,
                                boolean declaration, @Nullable JSReferenceExpression source, @Nullable JSType type) {
    super(qualifiedName, context, explicitlyDeclared, declaration, source);
    myType = type;
  }

  @Nullable
  public JSType getType() {
    return myType;
  }
}
