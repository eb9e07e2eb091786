package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

import java.util.List;


/**
 * A piece of JavaScript text, made for a place in another file.
 */
public interface JSExpressionCodeFragment extends JSFile {
  /** What completion offers where a statement or expression starts in the fragment. */
  List<?> getTopLevelVariants(PsiElement context);
}
