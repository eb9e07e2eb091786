// Stand-in for the host platform's EditorImpl: an editor of a document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import host.HostEditor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorImpl extends HostEditor {
  public EditorImpl(@NotNull Document document, @Nullable Project project) {
    super(document, project);
  }
}
