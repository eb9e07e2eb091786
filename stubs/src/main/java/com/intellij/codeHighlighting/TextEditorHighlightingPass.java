// Stand-in for the host platform's TextEditorHighlightingPass: one pass of the highlighting of an editor's document;
// it collects what to show (off the event thread in the host), then applies it to the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TextEditorHighlightingPass {
  protected final Project myProject;
  protected final Document myDocument;
  private int myId;

  protected TextEditorHighlightingPass(@NotNull Project project, @Nullable Document document, boolean runIntentionPassAfter) {
    myProject = project;
    myDocument = document;
  }

  public abstract void doCollectInformation(@NotNull ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();

  public final void collectInformation(@NotNull ProgressIndicator progress) {
    doCollectInformation(progress);
  }

  public final void applyInformationToEditor() {
    doApplyInformationToEditor();
  }

  /** The id the pass's factory was registered under. */
  public int getId() {
    return myId;
  }

  public void setId(int id) {
    myId = id;
  }

  public @NotNull EditorColorsScheme getColorsScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }
}
