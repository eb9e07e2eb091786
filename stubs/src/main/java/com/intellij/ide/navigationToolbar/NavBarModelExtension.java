// Stand-in for the host platform's NavBarModelExtension (extension point com.intellij.navbar): how the navigation bar
// names an object, finds the parent of an element and adjusts the element it is given.
package com.intellij.ide.navigationToolbar;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface NavBarModelExtension {
  @Nullable String getPresentableText(Object object);

  @Nullable PsiElement getParent(PsiElement psiElement);

  @Nullable PsiElement adjustElement(PsiElement psiElement);
}
