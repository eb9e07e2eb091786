// Stand-in for the host platform's LanguageCodeInsightActionHandler: a language's part of a code insight action (as
// Navigate | Super Method, com.intellij.codeInsight.gotoSuper), asked first whether it serves the file.
package com.intellij.lang;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface LanguageCodeInsightActionHandler extends CodeInsightActionHandler {
  boolean isValidFor(Editor editor, PsiFile file);
}
