package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a type comes from: the file and element it was written or evaluated at, the language of that place, and
 * whether it was declared (a type annotation, a JSDoc tag) rather than guessed.
 */
public class JSTypeSource {
  public enum SourceLanguage {
    JS, TS, AS
  }

  public static final JSTypeSource EMPTY = new JSTypeSource(null, null, SourceLanguage.JS, false);
  public static final JSTypeSource EMPTY_TS = new JSTypeSource(null, null, SourceLanguage.TS, false);
  public static final JSTypeSource EXPLICITLY_DECLARED = new JSTypeSource(null, null, SourceLanguage.JS, true);

  @Nullable private final PsiFile myScope;
  @Nullable private final PsiElement mySourceElement;
  @NotNull private final SourceLanguage myLanguage;
  private final boolean myExplicitlyDeclared;

  public JSTypeSource(@Nullable PsiFile scope, @Nullable PsiElement sourceElement, @NotNull SourceLanguage language,
                      boolean explicitlyDeclared) {
    myScope = scope;
    mySourceElement = sourceElement;
    myLanguage = language;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  @Nullable
  public PsiFile getScope() {
    return myScope;
  }

  @Nullable
  public PsiElement getSourceElement() {
    return mySourceElement;
  }

  @NotNull
  public SourceLanguage getLanguage() {
    return myLanguage;
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }

  /** Whether the type is of ECMAScript 4 (ActionScript), whose types are classes. */
  public boolean isEcma() {
    return myLanguage == SourceLanguage.AS;
  }
}
