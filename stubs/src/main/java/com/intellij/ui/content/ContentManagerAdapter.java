// Stand-in for the host platform's ContentManagerAdapter: a listener of a content manager that hears nothing unless
// told.
package com.intellij.ui.content;

public class ContentManagerAdapter implements ContentManagerListener {
}
