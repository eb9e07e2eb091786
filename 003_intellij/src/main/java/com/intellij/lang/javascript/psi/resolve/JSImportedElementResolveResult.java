package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name resolved through an import: the qualified name it stands for, the element and the import used.
 */
public class JSImportedElementResolveResult {
  @NotNull public final String qualifiedName;
  @Nullable public final PsiElement resolvedElement;
  @Nullable public final JSImportStatement importStatement;

  public JSImportedElementResolveResult(@NotNull String qualifiedName, @Nullable PsiElement resolvedElement,
                                        @Nullable JSImportStatement importStatement) {
    this.qualifiedName = qualifiedName;
    this.resolvedElement = resolvedElement;
    this.importStatement = importStatement;
  }
}
