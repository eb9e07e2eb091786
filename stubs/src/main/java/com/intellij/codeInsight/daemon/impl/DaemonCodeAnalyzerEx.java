// Stand-in for the host platform's DaemonCodeAnalyzerEx: the background highlighting of open files, with the number of
// restarts asked for.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicInteger;

public class DaemonCodeAnalyzerEx extends DaemonCodeAnalyzer {
  private final AtomicInteger myRestarts = new AtomicInteger();

  public static @NotNull DaemonCodeAnalyzerEx getInstanceEx(@NotNull Project project) {
    return (DaemonCodeAnalyzerEx)getInstance(project);
  }

  @Override
  public void restart() {
    myRestarts.incrementAndGet();
  }

  @Override
  public void restart(@NotNull PsiFile file) {
    myRestarts.incrementAndGet();
  }
}
