// Part of the host stand-in: `format FILE` reformats the file as Code | Reformat does, through the host's
// CodeStyleManager (the registered pre-format processors, with the project's code style), and prints the text after
// (the file is not changed).
package host.verbs;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class FormatVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: format FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    WriteCommandAction.runWriteCommandAction(project, () -> CodeStyleManager.getInstance(project).reformat(psiFile));
    System.out.print(document.getText());
    return 0;
  }
}
