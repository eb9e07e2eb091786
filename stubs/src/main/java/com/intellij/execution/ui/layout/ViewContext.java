// Stand-in for the host platform's ViewContext: the data key of the tabs selected in a run tool window's layout.
package com.intellij.execution.ui.layout;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.ui.content.Content;

public interface ViewContext {
  DataKey<Content[]> CONTENT_KEY = DataKey.create("runnerContents");
}
