// Stand-in for the host platform's PostprocessReformattingAspect: formatting postponed after edits. What a command puts
// into the tree of a file whose language has a formatter (com.intellij.lang.formatter) is reformatted when the
// outermost command ends (CommandProcessor): a node put in with the whitespace around it, one that took another's
// place only inside; other text of the file stays as it is.
package com.intellij.psi.impl.source;

import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.FileElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PostprocessReformattingAspect {
  private static final PostprocessReformattingAspect INSTANCE = new PostprocessReformattingAspect();

  private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

  private record Postponed(Project project, RangeMarker marker) {
  }

  /** The ranges that the command running on the thread put in; null outside a command. */
  private static final ThreadLocal<List<Postponed>> ourPostponed = new ThreadLocal<>();

  public static @NotNull PostprocessReformattingAspect getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void doPostponedFormatting(@NotNull FileViewProvider viewProvider) {
  }

  /** Whether formatting after edits is switched off (the stand-in never switches it off). */
  public boolean isDisabled() {
    return false;
  }

  /** Part of the host: runs a command; when the outermost one ends, the ranges its tree changes put in are reformatted. */
  public static void runCommand(@NotNull Runnable command) {
    if (ourPostponed.get() != null) {
      command.run();
      return;
    }
    List<Postponed> postponed = new ArrayList<>();
    ourPostponed.set(postponed);
    try {
      command.run();
    }
    finally {
      ourPostponed.remove();
    }
    for (Postponed entry : postponed) {
      if (!entry.marker.isValid()) continue;
      PsiFile file = PsiDocumentManager.getInstance(entry.project).getPsiFile(entry.marker.getDocument());
      if (file == null || FORMATTERS.forLanguage(file.getLanguage()) == null) continue;
      CodeStyleManager.getInstance(entry.project).reformatText(file, entry.marker.getStartOffset(), entry.marker.getEndOffset());
    }
  }

  /**
   * Part of the host: the node was put into a tree. When it is in a physical file's tree (whose document took its text)
   * while a command runs, the command reformats it when it ends: with the whitespace around it (around), else only
   * the whitespace inside it.
   */
  public static void postpone(@NotNull ASTNode node, boolean around) {
    List<Postponed> postponed = ourPostponed.get();
    if (postponed == null) return;
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    if (!(root instanceof FileElement) || !(root.getPsi() instanceof PsiFile file) || !file.isPhysical() || file.getNode() != root) return;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(file.getProject());
    Document document = documents.getDocument(file);
    if (document == null || !documents.isCommitted(document)) return;
    int start = node.getStartOffset() + (around ? 0 : 1);
    int end = node.getStartOffset() + node.getTextLength() - (around ? 0 : 1);
    if (start <= end) postponed.add(new Postponed(file.getProject(), document.createRangeMarker(start, end)));
  }
}
