// Stand-in for the host platform's FileEditorLocation: a place in a file editor.
package com.intellij.openapi.fileEditor;

public interface FileEditorLocation extends Comparable<FileEditorLocation> {
  FileEditor getEditor();
}
