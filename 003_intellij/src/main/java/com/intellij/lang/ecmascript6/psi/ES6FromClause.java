package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code from "module"} of an import or an export.
 */
public interface ES6FromClause extends JSElement {
  /** The modules that the clause names. */
  @NotNull
  Collection<PsiElement> resolveReferencedElements();
}
