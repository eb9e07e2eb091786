// Stand-in for the host platform's CodeStyleManager: reformatting runs the registered pre-format processors
// (com.intellij.preFormatProcessor) over the range, each on the file's tree as the one before left it; then the
// formatting model of the file's language (com.intellij.lang.formatter), made with the project's code style, places
// the whitespace of the range (host.Formatter); without one, whitespace is kept as it is.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import org.jetbrains.annotations.NotNull;

public class CodeStyleManager {
  private static final ExtensionPointName<PreFormatProcessor> PRE_FORMAT_PROCESSORS = ExtensionPointName.create("com.intellij.preFormatProcessor");

  private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

  private static final CodeStyleManager INSTANCE = new CodeStyleManager();

  public static @NotNull CodeStyleManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public @NotNull PsiElement reformat(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return element;
    TextRange range = element.getTextRange();
    reformatText(file, range.getStartOffset(), range.getEndOffset());
    return element.isValid() ? element : file;
  }

  public void reformatText(@NotNull PsiFile file, int startOffset, int endOffset) {
    TextRange range = new TextRange(startOffset, endOffset);
    for (PreFormatProcessor processor : PRE_FORMAT_PROCESSORS.getExtensionList()) {
      if (!file.isValid()) return;
      range = processor.process(file.getNode(), range);
    }
    FormattingModelBuilder builder = FORMATTERS.forLanguage(file.getLanguage());
    if (builder == null || !file.isValid()) return;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(file.getProject());
    Document document = documents.getDocument(file);
    if (document == null) return;
    documents.commitDocument(document);
    CodeStyleSettings settings = CodeStyle.getSettings(file.getProject());
    host.Formatter.format(builder.createModel(file, settings), document, range, settings.getCommonSettings(file.getLanguage()).initIndentOptions());
    documents.commitDocument(document);
  }
}
