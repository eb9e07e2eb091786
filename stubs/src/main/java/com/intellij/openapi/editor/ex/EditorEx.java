// Stand-in for the host platform's EditorEx: an editor with more members.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface EditorEx extends Editor {
  /** The header that stays however the editor's header changes; null when none. */
  @Nullable JComponent getPermanentHeaderComponent();

  void setPermanentHeaderComponent(@Nullable JComponent component);

  /** The highlighting of the text; null when there is none. */
  @Nullable EditorHighlighter getHighlighter();

  void setHighlighter(@Nullable EditorHighlighter highlighter);

  @NotNull EditorColorsScheme getColorsScheme();

  /** Tells the listener when the editor gains or loses the focus. */
  void addFocusListener(@NotNull FocusChangeListener listener);
  @NotNull com.intellij.openapi.editor.EditorSettings getSettings();

  void setHorizontalScrollbarVisible(boolean visible);

  void setCaretEnabled(boolean enabled);
}
