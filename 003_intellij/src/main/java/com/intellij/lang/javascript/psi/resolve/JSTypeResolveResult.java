package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type name resolved: the qualified name it stands for and the elements (classes, interfaces, modules) it names.
 */
public class JSTypeResolveResult {
  @NotNull private final String myQualifiedName;
  @NotNull private final Collection<? extends PsiElement> myElements;

  public JSTypeResolveResult(@NotNull String qualifiedName, @Nullable Collection<? extends PsiElement> elements) {
    myQualifiedName = qualifiedName;
    myElements = elements != null ? elements : Collections.<PsiElement>emptyList();
  }

  @NotNull
  public String getQualifiedName() {
    return myQualifiedName;
  }

  @NotNull
  public Collection<? extends PsiElement> getElements() {
    return myElements;
  }
}
