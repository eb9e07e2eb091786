// Stand-in for the host platform's PsiErrorElement: the node a parser makes where the text breaks its grammar.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
}
