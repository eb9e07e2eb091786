// Stand-in for the host platform's RunContentDescriptor: the content a run shows (its console, process, component and
// name), as a run tool window holds it.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class RunContentDescriptor implements Disposable {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;
  private final JComponent myComponent;
  private final String myDisplayName;

  public RunContentDescriptor() {
    this(null, null, null, null);
  }

  public RunContentDescriptor(@Nullable ExecutionConsole console, @Nullable ProcessHandler processHandler, @Nullable JComponent component,
                              @Nullable String displayName) {
    myConsole = console;
    myProcessHandler = processHandler;
    myComponent = component;
    myDisplayName = displayName;
  }

  public @Nullable ExecutionConsole getExecutionConsole() {
    return myConsole;
  }

  public @Nullable ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  public @Nullable JComponent getComponent() {
    return myComponent;
  }

  public @Nullable String getDisplayName() {
    return myDisplayName;
  }

  /** Whether a new run must not take this content's tab (while it still runs, say); the stand-in's runs each get a tab. */
  public boolean isContentReuseProhibited() {
    return false;
  }

  /** Ends the content: its console is disposed. */
  @Override
  public void dispose() {
    if (myConsole != null) Disposer.dispose(myConsole);
  }
}
