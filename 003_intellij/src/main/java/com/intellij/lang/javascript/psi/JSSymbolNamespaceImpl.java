package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A namespace a symbol is in: its qualified name, static or instance side, whether it is written rather than guessed,
 * and whether the place declares it (rather than only uses it).
 */
public class JSSymbolNamespaceImpl implements JSSymbolNamespace {
  @Nullable private final JSQualifiedName myQualifiedName;
  @NotNull private final JSContext myContext;
  private final boolean myExplicitlyDeclared;
  private final boolean myDeclaration;

  public JSSymbolNamespaceImpl(@Nullable JSQualifiedName qualifiedName, @NotNull JSContext context, boolean explicitlyDeclared,
                               boolean declaration) {
    myQualifiedName = qualifiedName;
    myContext = context;
    myExplicitlyDeclared = explicitlyDeclared;
    myDeclaration = declaration;
  }

  @Nullable
  @Override
  public JSQualifiedName getQualifiedName() {
    return myQualifiedName;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return myContext;
  }

  @Override
  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }

  public boolean isDeclaration() {
    return myDeclaration;
  }

  /** The type the namespace stands for, with the element as its source; null without a name. */
  @Nullable
  public JSType toType(@Nullable PsiElement source) {
    return JSTypeUtils.createTypeFromNamespace(this, source);
  }
}
