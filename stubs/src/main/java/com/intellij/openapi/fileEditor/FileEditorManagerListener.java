// Stand-in for the host platform's FileEditorManagerListener: listens to the open file editors.
package com.intellij.openapi.fileEditor;

public interface FileEditorManagerListener {
}
