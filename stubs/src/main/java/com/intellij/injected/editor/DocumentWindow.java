// Stand-in for the host platform's DocumentWindow: the document of an injected fragment, a window on its host document.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Document;

public interface DocumentWindow extends Document {
  /** The offset in the host document of the offset in the fragment. */
  int injectedToHost(int injectedOffset);
}
