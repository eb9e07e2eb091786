// Stand-in for the host platform's Caret: a caret of an editor.
package com.intellij.openapi.editor;

public interface Caret {
}
