// Stand-in for the host platform's ProcessAdapter: a ProcessListener that does nothing by itself.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
