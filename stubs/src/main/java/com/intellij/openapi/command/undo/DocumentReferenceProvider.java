// Stand-in for the host platform's DocumentReferenceProvider: an editor tells the documents its undo works on.
package com.intellij.openapi.command.undo;

import java.util.Collection;

public interface DocumentReferenceProvider {
  Collection<DocumentReference> getDocumentReferences();
}
