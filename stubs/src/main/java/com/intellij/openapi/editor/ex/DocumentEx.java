// Stand-in for the host platform's DocumentEx: a document that can take many changes as one bulk update.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;

public interface DocumentEx extends Document {
  /** Starts (true) or ends (false) a run of changes told to the document's listeners as one. */
  void setInBulkUpdate(boolean value);

  boolean isInBulkUpdate();
}
