/*
 * Models a type parameter list and acts as a resolution scope. getTypeParameters gathers the
 * direct parameter children in source order, and processDeclarations offers them one by one to a
 * scope processor.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The type parameters of a declaration ({@code <T, U extends V>}); seen as declarations from inside it.
 */
public class TypeScriptTypeParameterListImpl extends JSElementImpl implements TypeScriptTypeParameterList {
  public TypeScriptTypeParameterListImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public TypeScriptTypeParameter[] getTypeParameters() {
    TypeScriptTypeParameter[] parameters = PsiTreeUtil.getChildrenOfType(this, TypeScriptTypeParameter.class);
    // An empty array replaces null when no parameters are present.
    return parameters != null ? parameters : TypeScriptTypeParameter.EMPTY_ARRAY;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    for (TypeScriptTypeParameter parameter : getTypeParameters()) {
      // Parameters are offered in source order, and the first false from the processor stops the
      // walk and is passed up. lastParent and place are not consulted, so every parameter is
      // offered wherever the lookup started.
      if (!processor.execute(parameter, state)) return false;
    }
    return true;
  }
}
