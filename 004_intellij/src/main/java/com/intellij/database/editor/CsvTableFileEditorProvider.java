/*
 * Decides whether a file opens as a table, and builds that editor. Only a file that is not a
 * directory, has the csv extension in any letter case, and has a loaded document is checked
 * further. It is accepted when CsvTableFileEditor.detectExtractor finds a format for it.
 */
package com.intellij.database.editor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a .csv file as a table (CsvTableFileEditor) when its lines read as rows of separated values.
 */
public class CsvTableFileEditorProvider implements FileEditorProvider {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    if (file.isDirectory() || !"csv".equalsIgnoreCase(file.getExtension())) return false;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    // A file with no document (getDocument returns null) is refused before detection runs.
    return document != null && CsvTableFileEditor.detectExtractor(project, file, document) != null;
  }

  @NotNull
  @Override
  public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    return new CsvTableFileEditor(project, file);
  }
}
