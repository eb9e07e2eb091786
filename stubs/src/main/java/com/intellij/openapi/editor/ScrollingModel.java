// Stand-in for the host platform's ScrollingModel: the scrolling of an editor.
package com.intellij.openapi.editor;

public interface ScrollingModel {
}
