/*
 * Lets a TypeScript declaration find its type parameter list by default.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * A declaration with type parameters.
 */
public interface TypeScriptTypeParameterListOwner extends JSElement {
  /**
   * Searches only direct children and returns the first TypeScriptTypeParameterList, or null when
   * there is none.
   */
  @Nullable
  default TypeScriptTypeParameterList getTypeParameterList() {
    return PsiTreeUtil.getChildOfType(this, TypeScriptTypeParameterList.class);
  }
}
