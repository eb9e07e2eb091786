// Stand-in for the host platform's DaemonCodeAnalyzer: the project's background code analysis.
package com.intellij.codeInsight.daemon;

public abstract class DaemonCodeAnalyzer {
}
