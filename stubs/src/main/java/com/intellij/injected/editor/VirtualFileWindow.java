// Stand-in for the host platform's VirtualFileWindow: the file of an injected fragment.
package com.intellij.injected.editor;

public interface VirtualFileWindow {
}
