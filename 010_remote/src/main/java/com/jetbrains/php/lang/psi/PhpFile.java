package com.jetbrains.php.lang.psi;

import com.intellij.psi.PsiFile;

/**
 * A PHP file.
 */
public interface PhpFile extends PsiFile {
}
