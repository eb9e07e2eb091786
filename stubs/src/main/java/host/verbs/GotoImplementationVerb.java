// Part of the host stand-in: `gotoImplementation FILE OFFSET` does what Navigate | Implementation(s) does at OFFSET of
// the file: the element there (what the reference there resolves to, else the named element around the offset) is
// given to the registered definitions searches (com.intellij.definitionsSearch), and each definition they find is
// printed, one a line, with where it is.
package host.verbs;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.QueryExecutor;
import host.HostFiles;
import host.Verb;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GotoImplementationVerb implements Verb {
  private static final ExtensionPointName<QueryExecutor<PsiElement, PsiElement>> SEARCHES = ExtensionPointName.create("com.intellij.definitionsSearch");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: gotoImplementation FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    int offset = Integer.parseInt(args.get(1));
    PsiReference reference = psiFile == null ? null : psiFile.findReferenceAt(offset);
    PsiElement element = reference != null ? reference.resolve() : null;
    if (element == null && psiFile != null) element = PsiTreeUtil.getParentOfType(psiFile.findElementAt(offset), PsiNamedElement.class);
    if (element == null) {
      System.err.println("no element at " + offset + " of " + args.get(0));
      return 1;
    }
    Set<PsiElement> found = new LinkedHashSet<>();
    for (QueryExecutor<PsiElement, PsiElement> search : SEARCHES.getExtensionList()) {
      search.execute(element, definition -> {
        found.add(definition);
        return true;
      });
    }
    for (PsiElement definition : found) System.out.println(ResolveVerb.describe(project, definition));
    if (found.isEmpty()) System.err.println("no implementations of " + element);
    return 0;
  }
}
