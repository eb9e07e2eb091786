// Stand-in for the host platform's OuterLanguageElement: a piece of a template language's file that the language inside
// it does not read (none of the stand-in's languages makes one).
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
