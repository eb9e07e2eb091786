// Stand-in for the host platform's PsiFileBase: the file element of a language, with the root type that the language's
// parser definition names.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;

public abstract class PsiFileBase extends PsiFileImpl {
  private final Language myLanguage;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(fileNodeType(findLanguage(language, viewProvider)), viewProvider);
    myLanguage = findLanguage(language, viewProvider);
  }

  /** The language itself when the view provider has it, else the provider's language that is a dialect of it. */
  private static Language findLanguage(Language language, FileViewProvider viewProvider) {
    if (viewProvider.getLanguages().contains(language)) return language;
    for (Language l : viewProvider.getLanguages()) {
      if (l.isKindOf(language)) return l;
    }
    return language;
  }

  private static com.intellij.psi.tree.IFileElementType fileNodeType(Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    return definition.getFileNodeType();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }
}
