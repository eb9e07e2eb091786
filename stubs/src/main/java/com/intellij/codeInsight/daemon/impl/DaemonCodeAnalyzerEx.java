// Stand-in for the host platform's DaemonCodeAnalyzerEx: the code analysis with its per-file state.
package com.intellij.codeInsight.daemon.impl;

public abstract class DaemonCodeAnalyzerEx extends com.intellij.codeInsight.daemon.DaemonCodeAnalyzer {
}
