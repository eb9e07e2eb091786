/*
 * Builds the formatting model for the whole file of any element asked about, even when the element
 * is only part of it. The model is a root JSBlock over the file's node with no indent, formatted
 * under the file's dialect.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/** The formatting model of a JavaScript file (of any dialect): the file's JSBlock with the code style settings. */
public class JavascriptFormattingModelBuilder implements FormattingModelBuilder {
  @NotNull
  @Override
  public FormattingModel createModel(@NotNull PsiElement element, @NotNull CodeStyleSettings settings) {
    PsiFile file = element.getContainingFile();
    // A file whose dialect cannot be found is formatted as plain JavaScript. The dialect also
    // picks the settings the blocks read.
    Language dialect = DialectDetector.languageDialectOfElement(file);
    // The root block gets the none indent, so nothing is added at the file's own start.
    JSBlock root = new JSBlock(file.getNode(), null, Indent.getNoneIndent(), null, settings, dialect != null ? dialect : JavascriptLanguage.INSTANCE);
    // The model is made for the file, not the element, so formatting a part still sees the full
    // tree of blocks.
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
  }
}
