// Stand-in for the host platform's RunContentDescriptor: the content a run shows.
package com.intellij.execution.ui;

public class RunContentDescriptor {
}
