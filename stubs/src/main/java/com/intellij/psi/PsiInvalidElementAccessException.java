// Stand-in for the host platform's PsiInvalidElementAccessException: an element was used outside any file.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element) {
    super("Element " + element + " belongs to no file");
  }
}
