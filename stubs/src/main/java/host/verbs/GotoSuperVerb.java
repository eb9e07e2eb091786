// Part of the host stand-in: `gotoSuper FILE OFFSET` does what Navigate | Super Method does with the caret at OFFSET
// of the file in an editor: the handler registered for the file's language (com.intellij.codeInsight.gotoSuper) finds
// the super methods or classes and shows them (PsiElementListNavigator prints them).
package host.verbs;

import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class GotoSuperVerb implements Verb {
  private static final LanguageExtension<LanguageCodeInsightActionHandler> HANDLERS = new LanguageExtension<>("com.intellij.codeInsight.gotoSuper");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: gotoSuper FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(Integer.parseInt(args.get(1)));
    for (LanguageCodeInsightActionHandler handler : HANDLERS.allForLanguage(psiFile.getLanguage())) {
      if (!handler.isValidFor(editor, psiFile)) continue;
      handler.invoke(project, editor, psiFile);
      return 0;
    }
    System.err.println("no super method handler for " + args.get(0));
    return 1;
  }
}
