package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

/**
 * A JavaScript file.
 */
public interface JSFile extends PsiFile {
}
