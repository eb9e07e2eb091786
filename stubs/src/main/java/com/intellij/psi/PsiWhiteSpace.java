// Stand-in for the host platform's PsiWhiteSpace: a whitespace leaf.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
