// Stand-in for the host platform's XDebugSessionTab: the tab of a debug session: a layout holding the debug process's
// console ("Console") and the tabs the process adds; a tab that was closed can be restored by its id.
package com.intellij.xdebugger.impl.ui;

import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class XDebugSessionTab {
  public static final String CONSOLE_CONTENT_ID = "ConsoleContent";

  private final RunnerLayoutUi myUi;
  private final RunContentDescriptor myDescriptor;
  private final Map<String, Content> myClosedContents = new HashMap<>();
  private final ExecutionConsole myConsole;

  public XDebugSessionTab(@NotNull XDebugSession session, @NotNull XDebugProcess process, @NotNull Disposable parent) {
    myUi = RunnerLayoutUi.Factory.getInstance(session.getProject()).create("Debug", "Debug", session.getSessionName(), parent);
    ExecutionConsole console = myConsole = process.createConsole();
    if (console != null) {
      myUi.addContent(myUi.createContent(CONSOLE_CONTENT_ID, console.getComponent(), "Console", null, console.getPreferredFocusableComponent()),
                      0, PlaceInGrid.bottom, false);
    }
    process.createTabLayouter().registerAdditionalContent(myUi);
    myUi.getContentManager().addContentManagerListener(new ContentManagerListener() {
      @Override
      public void contentRemoved(@NotNull ContentManagerEvent event) {
        String id = RunnerLayoutUi.Impl.getContentId(event.getContent());
        if (id != null) myClosedContents.put(id, event.getContent());
      }
    });
    myDescriptor = new RunContentDescriptor(console, process.getProcessHandler(), myUi.getComponent(), session.getSessionName());
  }

  /** The debug process's console, or null when it has none. */
  public @Nullable ExecutionConsole getConsole() {
    return myConsole;
  }

  public @NotNull RunnerLayoutUi getUi() {
    return myUi;
  }

  public @NotNull RunContentDescriptor getRunContentDescriptor() {
    return myDescriptor;
  }

  /** The tab of the id, open or closed; null when the session never had it. */
  public @Nullable Content findContent(@NotNull String contentId) {
    Content content = myUi.findContent(contentId);
    return content != null ? content : myClosedContents.get(contentId);
  }

  /** The tab of the id; one that was closed is added back first. Null when the session never had it. */
  public @Nullable Content findOrRestoreContentIfNeeded(@NotNull String contentId) {
    Content content = myUi.findContent(contentId);
    if (content != null) return content;
    content = myClosedContents.remove(contentId);
    if (content != null) myUi.addContent(content, 0, PlaceInGrid.center, false);
    return content;
  }
}
