// Stand-in for the host platform's Find Usages action: the usages of the element it works on (host.Usages): the
// references in the project's files, then what the registered custom usage searchers add. The host has no usage view:
// each usage is printed with its kind (the first the registered usage type providers give): a reference by its file,
// line and column and the text of its line, another usage by its text.
package com.intellij.find.actions;

import com.intellij.find.findUsages.CustomUsageSearcher;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.usages.TextChunk;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.usages.rules.PsiElementUsage;
import host.HostFiles;
import host.Usages;
import org.jetbrains.annotations.NotNull;

public class FindUsagesAction extends AnAction {
  private static final ExtensionPointName<CustomUsageSearcher> SEARCHERS = ExtensionPointName.create("com.intellij.customUsageSearcher");
  private static final ExtensionPointName<UsageTypeProvider> TYPES = ExtensionPointName.create("com.intellij.usageTypeProvider");

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(CommonDataKeys.PROJECT) != null && Usages.targetElement(e.getDataContext()) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    PsiElement target = Usages.targetElement(e.getDataContext());
    System.out.println("usages of " + target);
    for (PsiReference reference : Usages.findReferences(project, target)) {
      PsiElement element = reference.getElement();
      PsiFile file = element.getContainingFile();
      String text = file.getText();
      int offset = element.getTextRange().getStartOffset() + reference.getRangeInElement().getStartOffset();
      int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
      int lineEnd = text.indexOf('\n', offset);
      String line = text.substring(lineStart, lineEnd < 0 ? text.length() : lineEnd).trim();
      int lineNumber = (int)text.substring(0, offset).chars().filter(c -> c == '\n').count() + 1;
      System.out.println("  " + type(element) + HostFiles.relativePath(project, file.getVirtualFile()) + ":" + lineNumber + ":" +
                         (offset - lineStart + 1) + " " + line);
    }
    FindUsagesOptions options = new FindUsagesOptions(project);
    for (CustomUsageSearcher searcher : SEARCHERS.getExtensionList()) {
      searcher.processElementUsages(target, usage -> {
        StringBuilder sb = new StringBuilder();
        for (TextChunk chunk : usage.getPresentation().getText()) sb.append(chunk.getText());
        System.out.println("  " + (usage instanceof PsiElementUsage u ? type(u.getElement()) : "") + sb);
        return true;
      }, options);
    }
  }

  private static String type(PsiElement element) {
    for (UsageTypeProvider provider : TYPES.getExtensionList()) {
      UsageType type = provider.getUsageType(element);
      if (type != null) return "[" + type + "] ";
    }
    return "";
  }
}
