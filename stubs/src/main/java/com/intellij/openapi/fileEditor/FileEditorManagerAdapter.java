// Stand-in for the host platform's FileEditorManagerAdapter: a listener of the open file editors that hears nothing
// unless told.
package com.intellij.openapi.fileEditor;

public class FileEditorManagerAdapter implements com.intellij.openapi.fileEditor.FileEditorManagerListener {
}
