// Stand-in for the host platform's RunnerLayoutUi: the tabbed layout of a run tool window.
package com.intellij.execution.ui;

public interface RunnerLayoutUi {
}
