// Stand-in for the host platform's DocumentWindowImpl: the document of an injected fragment. The stand-in's injection
// makes none, so this is the type its documents would have.
package com.intellij.injected.editor;

public abstract class DocumentWindowImpl implements DocumentWindow {
}
