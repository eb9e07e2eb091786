package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a name of TypeScript: through its scopes, or through the type of its qualifier.
 */
public class TypeScriptResolveProcessor extends TypeScriptQualifiedItemProcessor<ResolveResultSink> {
  public TypeScriptResolveProcessor(@NotNull String name, PsiFile file, @NotNull PsiElement place) {
    super(new ResolveResultSink(place, name), file);
  }
}
