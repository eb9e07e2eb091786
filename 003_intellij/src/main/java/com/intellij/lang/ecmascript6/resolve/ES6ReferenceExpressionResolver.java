/*
 * Resolver for ES6 reference expressions that only swaps in ES6QualifiedItemProcessor, so
 * qualified references reach members declared in ES6 classes.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class ES6ReferenceExpressionResolver extends JSReferenceExpressionResolver {
  public ES6ReferenceExpressionResolver(JSReferenceExpressionImpl ref, PsiFile containingFile) {
    super(ref, containingFile);
  }

  @NotNull
  @Override
  protected QualifiedItemProcessor<ResolveResultSink> createQualifiedItemProcessor() {
    // The sink collects candidates for this reference under its referenced name, and the processor
    // is scoped to the containing file.
    return new ES6QualifiedItemProcessor<ResolveResultSink>(
      new ResolveResultSink(myRef, myReferencedName), myContainingFile);
  }

}
