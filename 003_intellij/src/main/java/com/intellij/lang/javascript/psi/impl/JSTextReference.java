package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to a JavaScript name written in text (a comment, a string): the qualified name up to its part, resolved to
 * the declarations of that qualified name in the index.
 */
public class JSTextReference implements PsiPolyVariantReference {
  private final JSReferenceSet mySet;
  private final String myQualifiedName;
  private final int myOffset;

  public JSTextReference(@NotNull JSReferenceSet set, @NotNull String qualifiedName, int offset, boolean memberReference) {
    mySet = set;
    myQualifiedName = qualifiedName;
    myOffset = offset;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return mySet.getElement();
  }

  /** The range of the reference's own part. */
  @NotNull
  @Override
  public TextRange getRangeInElement() {
    int dot = Math.max(myQualifiedName.lastIndexOf('.'), myQualifiedName.lastIndexOf('#'));
    return TextRange.from(myOffset, myQualifiedName.length() - dot - 1);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myQualifiedName;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiFile file = getElement().getContainingFile();
    return file != null ? doResolve(file) : ResolveResult.EMPTY_ARRAY;
  }

  /** The declarations of the qualified name (a member's is its type's name and its own: {@code Foo#bar} is Foo.bar). */
  @NotNull
  protected ResolveResult[] doResolve(@NotNull PsiFile file) {
    List<ResolveResult> results = new ArrayList<ResolveResult>();
    for (JSQualifiedNamedElement element : JSClassResolver.getInstance().findElementsByQName(myQualifiedName.replace('#', '.'), JSResolveUtil.getResolveScope(file))) {
      results.add(new PsiElementResolveResult(element));
    }
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("A name in text is not renamed");
  }


  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  /** A name in text need not resolve. */
  @Override
  public boolean isSoft() {
    return true;
  }

  /** Whether the name is completed from the ActionScript index (a reference in an ActionScript file). */
  public boolean useActionScriptIndex(@NotNull PsiFile file) {
    return DialectDetector.isActionScript(file);
  }

  /** The classes that what the name names must extend; null when any will do. */
  @Nullable
  public Collection<String> getBaseClassFqns() {
    return null;
  }

  /** Whether only fully qualified names are taken. */
  public boolean isOnlyFqns() {
    return false;
  }

  /** Whether this is the first part of the name (nothing qualifies it). */
  public boolean isPrimary() {
    return myQualifiedName.indexOf('.') < 0;
  }

  /** The parts of the name before this part; null for the first part. */
  @Nullable
  public List<String> fillContextNames() {
    int dot = myQualifiedName.lastIndexOf('.');
    return dot < 0 ? null : StringUtil.split(myQualifiedName.substring(0, dot), ".");
  }

  /** Gives the sink the declarations of the namespace the parts before this one name (the global one for the first). */
  public void processToSink(@NotNull final PsiFile file, @NotNull final ResultSink sink) {
    int dot = myQualifiedName.lastIndexOf('.');
    JSClassResolver.getInstance().processNamespaceMembers(dot < 0 ? "" : myQualifiedName.substring(0, dot), JSResolveUtil.getResolveScope(file),
                                                          new Processor<JSPsiElementBase>() {
                                                            @Override
                                                            public boolean process(JSPsiElementBase element) {
                                                              return sink.addResult(element, ResolveState.initial(), null);
                                                            }
                                                          });
  }

  /** Gives the processor the declarations the scopes around the name (or around the context it is put in) see. */
  public void processLocalVariants(@NotNull PsiFile file, @NotNull ResolveProcessor processor, @Nullable PsiElement context) {
    JSReferenceExpressionImpl.doProcessLocalDeclarations(context != null ? context : getElement(), null, processor, false, false, null);
  }
}
