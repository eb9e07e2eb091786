// Stand-in for the host platform's FileEditorManagerEx: the file editors, with more members.
package com.intellij.openapi.fileEditor.ex;

public abstract class FileEditorManagerEx extends com.intellij.openapi.fileEditor.FileEditorManager {
}
