// Stand-in for the host platform's TemplateLanguageFileViewProvider: a file of a template language, whose text is also
// read in the language of the data it makes. The host registers no template languages.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public interface TemplateLanguageFileViewProvider {
  @NotNull Language getTemplateDataLanguage();

  com.intellij.psi.PsiFile getPsi(@NotNull Language language);
}
