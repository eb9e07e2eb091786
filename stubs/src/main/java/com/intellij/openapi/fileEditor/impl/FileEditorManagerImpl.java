// Stand-in for the host platform's FileEditorManagerImpl: the file editors.
package com.intellij.openapi.fileEditor.impl;

public class FileEditorManagerImpl {
}
