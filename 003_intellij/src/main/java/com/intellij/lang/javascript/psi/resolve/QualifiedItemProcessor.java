/*
 * Looks up the name after a qualifier among the members of the class that each evaluated type of
 * the qualifier stands for, handing matches to the sink through the inherited processor. The
 * public field resolved accumulates across calls: an any-type resets it to Unknown, an explicit
 * undefined or void moves only Unknown to Undefined, and a class lookup that stops or finds a
 * result sets Resolved.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a name after a qualifier from the qualifier's evaluated types: a type that is a class gives the class's
 * members (and those of its supers).
 */
public class QualifiedItemProcessor<T extends ResultSink> extends SinkResolveProcessor<T> implements BaseJSSymbolProcessor.TypeProcessor {
  /** What the evaluation of the qualifier's type came to. */
  public enum TypeResolveState {Unknown, Resolved, Undefined}

  /**
   * Resolved is never downgraded to Undefined, but a later any-type resets it to Unknown.
   */
  public TypeResolveState resolved = TypeResolveState.Unknown;

  public QualifiedItemProcessor(@NotNull T sink, PsiFile containingFile) {
    super(sink);
    setToProcessHierarchy(true);
  }

  @Override
  public void process(@NotNull JSType type, @NotNull BaseJSSymbolProcessor.EvaluateContext evaluateContext, PsiElement source) {
    type = JSTypeUtils.getValuableType(type);
    if (!JSTypeUtils.processExpandedType(this, type, evaluateContext, source)) return;
    if (type instanceof JSAnyType) {
      resolved = TypeResolveState.Unknown;
      return;
    }
    if ((type instanceof JSUndefinedType || type instanceof JSVoidType) && type.getSource().isExplicitlyDeclared()) {
      // For example, Resolved from an earlier type stays Resolved here.
      if (resolved == TypeResolveState.Unknown) resolved = TypeResolveState.Undefined;
      return;
    }
    // A class given as the source is used directly instead of resolving it from the type.
    JSClass clazz = source instanceof JSClass ? (JSClass)source : type.resolveClass();
    if (clazz == null) return;
    // Only named types switch between static and instance members; other types keep the earlier
    // setting.
    if (type instanceof JSNamedType) setProcessStatics(((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC);
    // A lookup stopped by this processor counts as resolved, like a found result.
    if (!clazz.processDeclarations(this, ResolveState.initial(), clazz, place) || getResult() != null) {
      resolved = TypeResolveState.Resolved;
    }
  }

  @Override
  public void setUnknownElement(@NotNull PsiElement element) {
  }

  @Override
  public void setLimitedTo(PsiFile scopeFile, boolean typeIsComplete) {
  }

  @Override
  public PsiElement getTarget() {
    return place;
  }
}
