// Part of the host stand-in: `resolve FILE OFFSET` finds the reference at OFFSET of the file (of the innermost element
// there that has one) and prints what it resolves to: a file or directory by its path in the project, another element
// by its file and range.
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import host.HostFiles;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class ResolveVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: resolve FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    int offset = Integer.parseInt(args.get(1));
    PsiElement leaf = psiFile == null ? null : psiFile.findElementAt(offset);
    for (PsiElement e = leaf; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiReference reference : e.getReferences()) {
        TextRange range = reference.getRangeInElement().shiftRight(e.getTextRange().getStartOffset());
        if (range.getStartOffset() > offset || offset > range.getEndOffset()) continue;
        List<PsiElement> targets = new ArrayList<>();
        if (reference instanceof PsiPolyVariantReference poly) {
          for (ResolveResult result : poly.multiResolve(false)) targets.add(result.getElement());
        }
        else if (reference.resolve() != null) {
          targets.add(reference.resolve());
        }
        String text = HostFiles.quote(range.subSequence(psiFile.getViewProvider().getContents()));
        if (targets.isEmpty()) {
          System.out.println(text + " " + HostFiles.range(range) + " resolves to nothing");
          return 1;
        }
        for (PsiElement target : targets) System.out.println(text + " " + HostFiles.range(range) + " -> " + describe(project, target));
        return 0;
      }
    }
    System.err.println("no reference at offset " + offset + " of " + args.get(0));
    return 1;
  }

  static String describe(Project project, PsiElement target) {
    if (target instanceof PsiFileSystemItem item && item.getVirtualFile() != null) {
      return HostFiles.relativePath(project, item.getVirtualFile()) + (item.isDirectory() ? "/" : "");
    }
    PsiFile file = target.getContainingFile();
    return target + (file == null ? "" : " in " + HostFiles.relativePath(project, file.getVirtualFile()) + " " + HostFiles.range(target.getTextRange()));
  }
}
