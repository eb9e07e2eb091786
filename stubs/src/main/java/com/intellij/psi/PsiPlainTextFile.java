// Stand-in for the host platform's PsiPlainTextFile: the PSI of a plain text file.
package com.intellij.psi;

public interface PsiPlainTextFile extends PsiFile {
}
