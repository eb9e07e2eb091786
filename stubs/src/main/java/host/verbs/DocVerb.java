// Part of the host stand-in: `doc FILE OFFSET` shows the quick documentation at OFFSET of the file as the host does:
// the element to document is the one the documentation provider registered for the file's language
// (com.intellij.lang.documentationProvider) names for the caret, else what the reference there resolves to, else the
// element there; its quick navigation text and its documentation are printed.
package host.verbs;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class DocVerb implements Verb {
  private static final LanguageExtension<DocumentationProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.documentationProvider");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: doc FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    int offset = Integer.parseInt(args.get(1));
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(offset);
    PsiElement original = psiFile.findElementAt(offset);
    for (DocumentationProvider provider : PROVIDERS.allForLanguage(psiFile.getLanguage())) {
      PsiElement target = provider instanceof DocumentationProviderEx ex ? ex.getCustomDocumentationElement(editor, psiFile, original) : null;
      if (target == null) {
        PsiReference reference = psiFile.findReferenceAt(offset);
        target = reference != null ? reference.resolve() : original;
      }
      if (target == null) continue;
      String doc = provider.generateDoc(target, original);
      if (doc == null) continue;
      String info = provider.getQuickNavigateInfo(target, original);
      if (info != null) System.out.println(info);
      System.out.println(doc);
      return 0;
    }
    System.out.println("no documentation at " + offset);
    return 1;
  }
}
