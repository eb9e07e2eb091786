// Part of the host stand-in: `intention FILE OFFSET [TEXT]` lists the intentions registered by <intentionAction> that
// are available at OFFSET of the file (in a headless editor, the caret there), one a line; with TEXT it invokes the
// intention of that text, as the host does (in a write command when it asks for one), and prints the text of the file
// after (the file is not changed).
package host.verbs;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostEditor;
import host.HostFiles;
import host.PluginRegistry;
import host.Verb;

import java.util.List;

public class IntentionVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2 && args.size() != 3) {
      System.err.println("usage: intention FILE OFFSET [TEXT]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(Integer.parseInt(args.get(1)));
    List<IntentionActionBean> beans = PluginRegistry.getInstance().getExtensions("com.intellij.intentionAction", project);
    for (IntentionActionBean bean : beans) {
      IntentionAction intention = bean.instantiate();
      if (!intention.isAvailable(project, editor, psiFile)) continue;
      if (args.size() == 2) {
        System.out.println(intention.getText());
        continue;
      }
      if (!intention.getText().equals(args.get(2))) continue;
      long stamp = document.getModificationStamp();
      if (intention.startInWriteAction()) WriteCommandAction.runWriteCommandAction(project, () -> intention.invoke(project, editor, psiFile));
      else intention.invoke(project, editor, psiFile);
      // an intention that changed the document is read into the file again; one that changed the file's elements is shown as it is
      if (document.getModificationStamp() != stamp) PsiDocumentManager.getInstance(project).commitDocument(document);
      System.out.print(PsiManager.getInstance(project).findFile(file).getText());
      return 0;
    }
    if (args.size() == 2) return 0;
    System.err.println("no intention " + args.get(2) + " at " + args.get(1));
    return 1;
  }
}
