// Stand-in for the host platform's EditorFactory: makes editors and documents, and keeps the editors it made until
// they are released.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import host.HostDocument;
import host.HostEditor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final List<Editor> myEditors = new ArrayList<>();

  public static @NotNull EditorFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull Document createDocument(@NotNull CharSequence text) {
    return new HostDocument(text);
  }

  public @NotNull Editor createEditor(@NotNull Document document) {
    return createEditor(document, null);
  }

  public synchronized @NotNull Editor createEditor(@NotNull Document document, @Nullable Project project) {
    Editor editor = new HostEditor(document, project);
    myEditors.add(editor);
    return editor;
  }

  public synchronized void releaseEditor(@NotNull Editor editor) {
    // This only drops the editor from the list, and the editor is not disposed; the platform's
    // factory disposes an editor it releases.
    myEditors.remove(editor);
  }

  /** The editors made of the document for the project. */
  public synchronized Editor @NotNull [] getEditors(@NotNull Document document, @Nullable Project project) {
    List<Editor> result = new ArrayList<>();
    for (Editor editor : myEditors) {
      if (editor.getDocument() == document && (project == null || project == editor.getProject())) result.add(editor);
    }
    return result.toArray(new Editor[0]);
  }
}
