// Part of the host stand-in: `edit FILE OFFSET TEXT [wait=MS]` opens the file in an editor, puts TEXT in at OFFSET (a
// TEXT of "-N" deletes N characters there instead) and saves the file, as a user does: the save is a change of the
// file's content that the file listeners hear. The program then goes on for MS milliseconds (default 0), the time a
// user leaves it open, for the work the save started.
package host.verbs;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class EditVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    long wait = 0;
    if (!args.isEmpty() && args.get(args.size() - 1).startsWith("wait=")) {
      wait = Long.parseLong(args.get(args.size() - 1).substring(5));
      args = args.subList(0, args.size() - 1);
    }
    if (args.size() != 3) {
      System.err.println("usage: edit FILE OFFSET TEXT [wait=MS]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    FileEditorManager.getInstance(project).openFile(file, true);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    int offset = Integer.parseInt(args.get(1));
    String text = args.get(2);
    int deleted = text.matches("-\\d+") ? Integer.parseInt(text.substring(1)) : 0;
    if (document == null || offset < 0 || offset + deleted > document.getTextLength()) {
      System.err.println("no offset " + offset + " in " + args.get(0));
      return 1;
    }
    WriteCommandAction.runWriteCommandAction(project, () -> {
      if (deleted > 0) document.deleteString(offset, offset + deleted);
      else document.insertString(offset, text);
    });
    FileDocumentManager.getInstance().saveDocument(document);
    System.out.println("saved " + HostFiles.relativePath(project, file));
    Thread.sleep(wait);
    return 0;
  }
}
