// Stand-in for the host platform's ContentManagerAdapter: a listener of a content manager.
package com.intellij.ui.content;

public class ContentManagerAdapter {
}
