// Stand-in for the host platform's InspectionProjectProfileManager: the project's inspection profile
// (host.InspectionProfile) and its severities.
package com.intellij.profile.codeInspection;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import host.InspectionProfile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;

public class InspectionProjectProfileManager {
  private final Project myProject;
  private final SeverityRegistrar mySeverityRegistrar = new SeverityRegistrar();

  private InspectionProjectProfileManager(Project project) {
    myProject = project;
  }

  /**
   * Unlike the platform, where the manager is one service per project, this stub makes a new
   * manager and severity registrar on each call.
   */
  public static @NotNull InspectionProjectProfileManager getInstance(@NotNull Project project) {
    return new InspectionProjectProfileManager(project);
  }

  public @NotNull SeverityRegistrar getSeverityRegistrar() {
    return mySeverityRegistrar;
  }

  /** The severity (level) the profile gives the key's problems; null when it gives none. */
  public @Nullable HighlightSeverity getSeverity(@NotNull HighlightDisplayKey key, @Nullable PsiElement element) {
    try {
      String level = InspectionProfile.load(myProject).getLevel(key.getID());
      return level == null ? null : mySeverityRegistrar.getSeverity(level);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
