// Stand-in for the host platform's Editor: a document shown with a caret and a selection.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  @NotNull Document getDocument();

  /** Whether the editor is a one-line field; the host's editors of files are not. */
  default boolean isOneLineMode() {
    return false;
  }

  @NotNull CaretModel getCaretModel();

  @NotNull SelectionModel getSelectionModel();

  @Nullable Project getProject();

  /** The whole editor: its content with the header. */
  @NotNull JComponent getComponent();

  /** The component the text is shown and typed in. */
  @NotNull JComponent getContentComponent();

  @NotNull ScrollingModel getScrollingModel();

  boolean isDisposed();

  /** Shows the component above the text; null removes it. */
  void setHeaderComponent(@Nullable JComponent header);
}
