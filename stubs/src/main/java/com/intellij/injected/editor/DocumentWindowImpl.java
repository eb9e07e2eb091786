// Stand-in for the host platform's DocumentWindowImpl: the document of an injected fragment.
package com.intellij.injected.editor;

public class DocumentWindowImpl {
}
