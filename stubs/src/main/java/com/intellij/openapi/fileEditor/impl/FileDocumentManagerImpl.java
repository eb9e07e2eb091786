// Stand-in for the host platform's FileDocumentManagerImpl: the document manager the host runs (host.HostFileDocumentManager).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileDocumentManager;

public abstract class FileDocumentManagerImpl extends FileDocumentManager {
  /** Drops the unsaved changes of every document. */
  public abstract void dropAllUnsavedDocuments();
}
