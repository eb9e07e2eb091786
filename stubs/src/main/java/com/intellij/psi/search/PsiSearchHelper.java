// Stand-in for the host platform's PsiSearchHelper: tells whether a word is rare enough in a scope to search for it.
package com.intellij.psi.search;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostIndex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiSearchHelper {
  /** More files than this with the word make it too costly to search for. */
  private static final int MAX_FILES = 100;

  public enum SearchCostResult {ZERO_OCCURRENCES, FEW_OCCURRENCES, TOO_MANY_OCCURRENCES}

  public static final class SERVICE {
    private SERVICE() {
    }

    public static @NotNull PsiSearchHelper getInstance(@NotNull Project project) {
      return new PsiSearchHelper(project);
    }
  }

  private final Project myProject;

  private PsiSearchHelper(Project project) {
    myProject = project;
  }

  /** Counts the files of the scope (but the one to ignore) whose text has the name. */
  public @NotNull SearchCostResult isCheapEnoughToSearch(@NotNull String name, @NotNull GlobalSearchScope scope,
                                                         @Nullable PsiFile fileToIgnoreOccurrencesIn, @Nullable ProgressIndicator progress) {
    int files = 0;
    for (VirtualFile file : HostIndex.contentFiles(myProject)) {
      if (!scope.contains(file) || fileToIgnoreOccurrencesIn != null && file.equals(fileToIgnoreOccurrencesIn.getVirtualFile())) continue;
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      if (psiFile != null && psiFile.getText().contains(name) && ++files > MAX_FILES) return SearchCostResult.TOO_MANY_OCCURRENCES;
    }
    return files == 0 ? SearchCostResult.ZERO_OCCURRENCES : SearchCostResult.FEW_OCCURRENCES;
  }
}
