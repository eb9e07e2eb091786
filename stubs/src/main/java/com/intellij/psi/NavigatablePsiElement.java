// Stand-in for the host platform's NavigatablePsiElement: an element one can go to.
package com.intellij.psi;

import com.intellij.navigation.NavigationItem;

public interface NavigatablePsiElement extends PsiElement, NavigationItem {
}
