package com.intellij.lang.javascript;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** The places of live templates in JavaScript code: files of JavaScript or a dialect of it other than ActionScript. */
public class JavaScriptCodeContextType extends TemplateContextType {
  public JavaScriptCodeContextType() {
    super("JAVA_SCRIPT", "JavaScript");
  }

  @Override
  public boolean isInContext(@NotNull PsiFile file, int offset) {
    return file.getLanguage().isKindOf(JavascriptLanguage.INSTANCE) && !DialectDetector.isActionScript(file);
  }
}
