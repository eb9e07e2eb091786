package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

/**
 * A JavaScript file.
 */
public interface JSFile extends PsiFile {
  /** Whether the file holds tests (its name says so: {@code *.spec.js}, {@code *.test.js}, {@code *_test.js}, ...). */
  boolean isTestFile();
}
