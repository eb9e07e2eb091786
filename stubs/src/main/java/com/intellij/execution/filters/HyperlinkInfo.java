// Stand-in for the host platform's HyperlinkInfo: what a console link opens.
package com.intellij.execution.filters;

public interface HyperlinkInfo {
}
