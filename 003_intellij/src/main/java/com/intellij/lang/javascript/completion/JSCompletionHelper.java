package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** Lets another plug-in make the completion item of a declaration (JavaScript.completionHelper). */
public interface JSCompletionHelper {
  ExtensionPointName<JSCompletionHelper> EP_NAME = ExtensionPointName.create("JavaScript.completionHelper");

  /** The item, or null to leave it to the default one. */
  @Nullable
  LookupElement createLookupElement(PsiElement element, String name, boolean bold, int priority);
}
