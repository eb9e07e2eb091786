/*
 * Holds the elements a resolve walk records, plus hooks that subclasses override to filter and
 * shape results. Recording keeps both a list of all results and the latest one; the other hooks do
 * nothing here or give fixed answers.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class ResultSink {
  protected boolean ecma;
  @Nullable
  protected final PsiElement place;

  /**
   * Latest recorded element, so with several results getResult gives the last one added.
   */
  private PsiElement myResult;
  private List<PsiElement> myResults;

  public ResultSink(@Nullable PsiElement _place) {
    place = _place;
    // ecma is true only when place is set and its file's language is
    // JavaScriptSupportLoader.ECMA_SCRIPT_L4.
    ecma = place != null && place.getContainingFile().getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_L4;
  }

  public abstract String getName();

  @Nullable
  public PsiElement getResult() {
    return myResult;
  }

  @Nullable
  public List<PsiElement> getResults() {
    return myResults != null ? myResults : null;
  }

  /**
   * Prefers the list size, falling back to 1 when only myResult is set.
   */
  public int getResultCount() {
    if (myResults != null) {
      return myResults.size();
    }
    else if (myResult != null) {
      return 1;
    }
    else {
      return 0;
    }
  }

  /**
   * Always returns true; the list is created on first use, so getResults stays null until
   * something is recorded.
   */
  public boolean addResult(PsiElement element, ResolveState state, @SuppressWarnings("UnusedParameters") SinkResolveProcessor resolveProcessor) {
    if (myResults == null) myResults = new ArrayList<PsiElement>(1);
    myResults.add(element);
    myResult = element;
    return true;
  }

  public boolean accepts(PsiElement element) {
    return true;
  }

  public void startingParent(PsiElement parent, ResolveProcessor resolveProcessor) {}

  public void addPossibleCandidateResult(PsiElement candidate, @Nullable String resolveStatus) {}

  public boolean skipTopLevelItems() {
    return false;
  }

  public boolean needTopLevelClassName(String className) {
    return true;
  }

  public void setNestingLevel(int nestingLevel) {}

  public int getNestingLevel() {
    return 0;
  }

  public void startGlobalDeclarations() {}
}
