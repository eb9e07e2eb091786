/*
 * Live template context that applies in ActionScript files.
 */
package com.intellij.lang.javascript;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** The places of live templates in ActionScript (ECMAScript 4) code. */
public class ActionScriptCodeContextType extends TemplateContextType {
  public ActionScriptCodeContextType() {
    super("ACTION_SCRIPT", "ActionScript");
  }

  @Override
  public boolean isInContext(@NotNull PsiFile file, int offset) {
    // Ignores the offset, so every position in the file counts once the file's dialect is
    // ECMAScript 4.
    return DialectDetector.isActionScript(file);
  }
}
