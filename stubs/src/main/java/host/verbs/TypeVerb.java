// Part of the host stand-in: `type FILE OFFSET TEXT` opens the file in a headless editor with the caret at OFFSET,
// types TEXT one character at a time as a user does (through the registered typed handlers), and prints the text of
// the document after; the file itself is not changed. The caret's offset goes to standard error, and so does each
// offset after a typed character at which the typed handlers asked for the completion popup.
package host.verbs;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class TypeVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 3) {
      System.err.println("usage: type FILE OFFSET TEXT");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    int offset = Integer.parseInt(args.get(1));
    if (document == null || offset < 0 || offset > document.getTextLength()) {
      System.err.println("no offset " + offset + " in " + args.get(0));
      return 1;
    }
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(offset);
    for (char c : args.get(2).toCharArray()) {
      TypedHandler.typeChar(project, editor, c);
      if (!AutoPopupController.getInstance(project).takeRequests().isEmpty()) {
        System.err.println("completion popup at " + editor.getCaretModel().getOffset());
      }
    }
    System.out.print(document.getText());
    System.out.flush();
    System.err.println("caret " + editor.getCaretModel().getOffset());
    return 0;
  }
}
