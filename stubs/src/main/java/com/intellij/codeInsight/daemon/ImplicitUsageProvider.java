// Stand-in for the host platform's ImplicitUsageProvider: tells of elements that are used though nothing refers to them
// (<implicitUsageProvider implementation="..."/>).
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

public interface ImplicitUsageProvider {
  ExtensionPointName<ImplicitUsageProvider> EP_NAME = ExtensionPointName.create("com.intellij.implicitUsageProvider");

  boolean isImplicitUsage(PsiElement element);
}
