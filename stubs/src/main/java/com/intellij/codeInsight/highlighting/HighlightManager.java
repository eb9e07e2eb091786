// Stand-in for the host platform's HighlightManager: highlighting of ranges in an editor.
package com.intellij.codeInsight.highlighting;

public abstract class HighlightManager {
}
