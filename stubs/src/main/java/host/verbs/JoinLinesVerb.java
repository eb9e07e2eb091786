// Part of the host stand-in: `joinLines FILE LINE` opens the file in a headless editor with the caret on line LINE
// (counted from 1), joins that line with the next one as the host's join-lines editor action does (through the
// registered join-lines handlers) and prints the text of the document after; the file itself is not changed. The
// caret's offset goes to standard error.
package host.verbs;

import com.intellij.codeInsight.editorActions.JoinLinesHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class JoinLinesVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: joinLines FILE LINE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    int line = Integer.parseInt(args.get(1)) - 1;
    if (document == null || line < 0 || line + 1 >= document.getLineCount()) {
      System.err.println("no line " + args.get(1) + " with a line after it in " + args.get(0));
      return 1;
    }
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(document.getLineStartOffset(line));
    JoinLinesHandler.joinLines(project, editor);
    System.out.print(document.getText());
    System.out.flush();
    System.err.println("caret " + editor.getCaretModel().getOffset());
    return 0;
  }
}
