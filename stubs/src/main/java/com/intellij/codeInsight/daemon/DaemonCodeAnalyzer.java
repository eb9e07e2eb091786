// Stand-in for the host platform's DaemonCodeAnalyzer: the background highlighting of open files. The stand-in
// highlights on request only, so a restart just counts.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class DaemonCodeAnalyzer {
  private static final Key<DaemonCodeAnalyzerEx> KEY = Key.create("DaemonCodeAnalyzer");

  public static synchronized DaemonCodeAnalyzer getInstance(@NotNull Project project) {
    DaemonCodeAnalyzerEx analyzer = project.getUserData(KEY);
    if (analyzer == null) project.putUserData(KEY, analyzer = new DaemonCodeAnalyzerEx());
    return analyzer;
  }

  /** Highlights all open files again. */
  public abstract void restart();

  /** Highlights the file again. */
  public abstract void restart(@NotNull PsiFile file);
}
