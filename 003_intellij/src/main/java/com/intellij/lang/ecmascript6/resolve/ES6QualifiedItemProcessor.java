/*
 * Qualified-member resolution that handles ES6 classes directly. When the qualifier's type comes
 * from an ES6Class, it picks static or instance members from the named type's context and lets the
 * class push its declarations into this processor; any other source goes through the inherited
 * behaviour.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

public class ES6QualifiedItemProcessor<T extends ResultSink> extends QualifiedItemProcessor<T> {
  public ES6QualifiedItemProcessor(T sink, PsiFile containingFile) {
    super(sink, containingFile);
  }

  /**
   * A non-named type leaves the statics setting as it was. When class processing returns false,
   * meaning the walk was stopped, the state is set to Resolved so the search ends.
   */
  @Override
  public void process(@NotNull JSType type, @NotNull BaseJSSymbolProcessor.EvaluateContext evaluateContext, PsiElement source) {
    if (source instanceof ES6Class) {
      if (type instanceof JSNamedType) {
        boolean processStatics = ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC;
        setProcessStatics(processStatics);
      }
      boolean continueProcessing = source.processDeclarations(this, ResolveState.initial(), source, place);
      if (!continueProcessing) {
        resolved = TypeResolveState.Resolved;
      }
      return;
    }
    super.process(type, evaluateContext, source);
  }
}
