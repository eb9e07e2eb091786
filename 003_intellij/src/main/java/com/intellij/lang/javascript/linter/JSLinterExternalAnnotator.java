package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The annotator of a linter: when the linter is on, it collects the file's text and the linter's settings, runs the
 * linter (away from the event thread); each linter's apply turns its messages into annotations (JSLinterAnnotationsBuilder).
 */
public abstract class JSLinterExternalAnnotator<T extends JSLinterState> extends ExternalAnnotator<JSLinterInput<T>, JSLinterAnnotationResult<T>> {

  /**
   * How much of the file a message at a position marks: the character there (none), or the element there.
   */
  public enum HighlightingGranularity {
    none, element
  }

  @NotNull
  protected abstract JSLinterConfiguration<T> getConfiguration(@NotNull Project project);

  /**
   * Whether the linter lints the file at all.
   */
  protected abstract boolean acceptPsiFile(@NotNull PsiFile file);

  /**
   * Runs the linter; null when there is nothing to show.
   */
  @Nullable
  protected abstract JSLinterAnnotationResult<T> annotate(@NotNull JSLinterInput<T> input);

  @Nullable
  @Override
  public JSLinterInput<T> collectInformation(@NotNull PsiFile file) {
    return collect(file, EditorColorsManager.getInstance().getGlobalScheme());
  }

  @Nullable
  @Override
  public JSLinterInput<T> collectInformation(@NotNull PsiFile file, @NotNull Editor editor, boolean hasErrors) {
    EditorColorsScheme scheme = editor instanceof EditorEx ? ((EditorEx)editor).getColorsScheme() : EditorColorsManager.getInstance().getGlobalScheme();
    return collect(file, scheme);
  }

  @Nullable
  private JSLinterInput<T> collect(@NotNull PsiFile file, @NotNull EditorColorsScheme scheme) {
    if (file.getVirtualFile() == null || !acceptPsiFile(file)) return null;
    ExtendedLinterState<T> state = getConfiguration(file.getProject()).getExtendedState();
    if (!state.isEnabled()) return null;
    return new JSLinterInput<T>(file, file.getText(), state.getState(), scheme);
  }

  @Nullable
  @Override
  public JSLinterAnnotationResult<T> doAnnotate(@Nullable JSLinterInput<T> collectedInfo) {
    return collectedInfo == null ? null : annotate(collectedInfo);
  }

  /**
   * The annotation of a linter's message: at the message's line and column (from 1, a tab counting tabSize columns),
   * marking the character or the element there. Null when the place is not in the document.
   */
  @Nullable
  public static Annotation createAnnotation(@NotNull AnnotationHolder holder,
                                            @NotNull PsiFile file,
                                            @NotNull Document document,
                                            @NotNull JSLinterError error,
                                            @NotNull String messagePrefix,
                                            int tabSize,
                                            @NotNull HighlightSeverity defaultSeverity,
                                            @Nullable TextAttributes defaultTextAttributes,
                                            @NotNull Function<HighlightSeverity, TextAttributes> severityTextAttributesProvider,
                                            @NotNull HighlightDisplayKey key,
                                            @NotNull HighlightingGranularity granularity) {
    int line = error.getLine() - 1;
    if (line < 0 || line >= document.getLineCount()) return null;
    int lineStart = document.getLineStartOffset(line);
    int lineEnd = document.getLineEndOffset(line);
    CharSequence text = document.getCharsSequence();
    int offset = lineStart;
    for (int column = 1; column < error.getColumn() && offset < lineEnd; offset++) {
      column += text.charAt(offset) == '\t' ? tabSize : 1;
    }
    TextRange range;
    PsiElement element = granularity == HighlightingGranularity.element ? file.findElementAt(offset) : null;
    if (element != null) {
      range = element.getTextRange();
    }
    else if (offset < lineEnd) {
      range = new TextRange(offset, offset + 1);
    }
    else {
      range = lineStart < lineEnd ? new TextRange(lineEnd - 1, lineEnd) : new TextRange(lineStart, lineStart);
    }
    HighlightSeverity severity = error.getSeverity() != null ? error.getSeverity() : defaultSeverity;
    TextAttributes attributes = severity.equals(defaultSeverity) ? defaultTextAttributes : severityTextAttributesProvider.fun(severity);
    Annotation annotation = holder.createAnnotation(severity, range, messagePrefix + error.getDescription());
    if (attributes != null) annotation.setEnforcedTextAttributes(attributes);
    return annotation;
  }
}
