// Stand-in for the host platform's EditorHighlighterFactory: the highlighting of editors of a file type (the stand-in's
// headless editors show no colors, so the highlighter only names the file type).
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorHighlighterFactory {
  private static final EditorHighlighterFactory INSTANCE = new EditorHighlighterFactory();

  public static @NotNull EditorHighlighterFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull EditorHighlighter createEditorHighlighter(@NotNull FileType fileType, @NotNull EditorColorsScheme scheme,
                                                            @Nullable Project project) {
    return new EditorHighlighter() {
      @Override
      public String toString() {
        return "highlighter of " + fileType.getName();
      }
    };
  }
}
