// Stand-in for the host platform's TypeDeclarationProvider: what Navigate | Type Declaration goes to from a symbol
// (com.intellij.typeDeclarationProvider); null when the provider does not know the symbol.
package com.intellij.codeInsight.navigation.actions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeDeclarationProvider {
  PsiElement @Nullable [] getSymbolTypeDeclarations(@NotNull PsiElement symbol);
}
