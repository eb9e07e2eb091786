// Stand-in for the host platform's PsiElementListNavigator: goes to the one target, or offers the targets in a popup of
// that title, each shown by the renderer. The headless host prints the title and the rows (the element and where it
// is) and goes to the first: its file and offset are printed as "navigated to".
package com.intellij.codeInsight.daemon.impl;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiFile;
import host.HostFiles;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.ListCellRenderer;

public final class PsiElementListNavigator {
  private PsiElementListNavigator() {
  }

  public static void openTargets(@NotNull Editor editor, NavigatablePsiElement @NotNull [] targets, String title,
                                 @Nullable String findUsagesTitle, @NotNull ListCellRenderer<?> renderer) {
    if (targets.length == 0) {
      System.out.println("no targets");
      return;
    }
    if (targets.length > 1) System.out.println(title);
    for (NavigatablePsiElement target : targets) {
      String row = renderer instanceof PsiElementListCellRenderer<?> r ? r.getRowText(target) : String.valueOf(target.getName());
      PsiFile file = target.getContainingFile();
      System.out.println((targets.length > 1 ? "  " : "") + row +
                         (file == null ? "" : " in " + HostFiles.relativePath(editor.getProject(), file.getVirtualFile()) + " " + HostFiles.range(target.getTextRange())));
    }
    targets[0].navigate(true);
  }
}
