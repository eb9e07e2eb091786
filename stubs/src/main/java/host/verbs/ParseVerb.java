// Part of the host stand-in: `parse FILE` prints the tree of the file's elements as the parser definition registered
// for its language builds it: one element a line, indented by depth, with its range (and a leaf's text). Below a host
// element come the fragments of other languages injected into it, their ranges in the file's text.
package host.verbs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class ParseVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: parse FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) {
      System.err.println("no parser for " + file.getName() + " (file type " + file.getFileType().getName() + ")");
      return 1;
    }
    print(project, psiFile.getNode(), 0, 0);
    return 0;
  }

  private static void print(Project project, ASTNode node, int depth, int shift) {
    StringBuilder line = new StringBuilder("  ".repeat(depth)).append(node.getPsi()).append(' ').append(HostFiles.range(node.getTextRange().shiftRight(shift)));
    if (node.getFirstChildNode() == null) line.append(' ').append(HostFiles.quote(node.getChars()));
    System.out.println(line);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) print(project, child, depth + 1, shift);
    List<Pair<PsiElement, TextRange>> injected = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(node.getPsi());
    if (injected == null) return;
    for (Pair<PsiElement, TextRange> fragment : injected) {
      int start = shift + node.getStartOffset() + fragment.getSecond().getStartOffset();
      System.out.println("  ".repeat(depth + 1) + "injected " + fragment.getFirst().getLanguage().getID());
      print(project, fragment.getFirst().getNode(), depth + 2, start);
    }
  }
}
