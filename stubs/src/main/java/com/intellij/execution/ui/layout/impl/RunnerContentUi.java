// Stand-in for the host platform's RunnerContentUi: the content layout of a run tool window.
package com.intellij.execution.ui.layout.impl;

public class RunnerContentUi {
}
