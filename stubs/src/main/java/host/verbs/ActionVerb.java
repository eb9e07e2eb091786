// Part of the host stand-in: `action ID[/TEXT] [FILE [OFFSET]]` runs the registered action ID in the project, as a user
// choosing it does: its update decides whether it is enabled, then it is performed (perform: the same for a data
// context another verb makes). With FILE the action runs in the
// file's editor (opened headless, the caret at OFFSET): the event's data are the project, the file, its element tree
// and the editor, and the file's text is printed after when the action changed it. A group (an ActionGroup) is not
// performed: its children, updated, are listed (a hidden one marked, by its class's name when it has no text), or with
// /TEXT the child of that text is run.
package host.verbs;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class ActionVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.isEmpty() || args.size() > 3) {
      System.err.println("usage: action ID[/TEXT] [FILE [OFFSET]]");
      return 2;
    }
    VirtualFile file = args.size() > 1 ? HostFiles.findFile(project, args.get(1)) : null;
    if (args.size() > 1 && file == null) return 1;
    Editor editor = null;
    if (file != null) {
      int offset = args.size() > 2 ? Integer.parseInt(args.get(2)) : 0;
      editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file, offset), false);
    }
    Editor finalEditor = editor;
    DataContext context = dataId -> {
      if (AnActionEvent.PROJECT_KEY.is(dataId) || CommonDataKeys.PROJECT.is(dataId)) return project;
      if (file == null) return null;
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return file;
      if (CommonDataKeys.PSI_FILE.is(dataId)) return PsiManager.getInstance(project).findFile(file);
      if (CommonDataKeys.EDITOR.is(dataId)) return finalEditor;
      return null;
    };
    return perform(args.get(0), context);
  }

  /**
   * Runs the registered action (ID, or ID/TEXT for a group's child) as the user does where the data context is the one
   * given: its update, then the action; a group's children are listed instead. When the context has a file whose text
   * the action changed, the file is saved and its text printed.
   */
  public static int perform(String id, DataContext context) {
    String childText = null;
    if (ActionManager.getInstance().getAction(id) == null && id.contains("/")) {
      childText = id.substring(id.indexOf('/') + 1);
      id = id.substring(0, id.indexOf('/'));
    }
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      System.err.println("no action " + id);
      return 1;
    }
    VirtualFile file = context.getData(CommonDataKeys.VIRTUAL_FILE);
    Project project = context.getData(CommonDataKeys.PROJECT);
    AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), "host");
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      System.out.println("action " + id + " is disabled");
      return 1;
    }
    if (action instanceof ActionGroup group) {
      AnAction chosen = null;
      for (AnAction child : group.getChildren(event)) {
        if (child instanceof Separator) continue;
        AnActionEvent childEvent = new AnActionEvent(context, child.getTemplatePresentation().clone(), "host");
        child.update(childEvent);
        String text = childEvent.getPresentation().getText();
        if (childText == null) {
          boolean shown = childEvent.getPresentation().isVisible() && childEvent.getPresentation().isEnabled();
          System.out.println(shown ? "  " + text : "- " + (text != null ? text : child.getClass().getSimpleName()) + " (hidden)");
        }
        else if (childText.equals(text)) {
          chosen = child;
          event = childEvent;
        }
      }
      if (childText == null) {
        System.out.println("group " + id + (event.getPresentation().getText() == null ? "" : " (" + event.getPresentation().getText() + ")"));
        return 0;
      }
      if (chosen == null || !event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) {
        System.err.println("no enabled action " + childText + " in " + id);
        return 1;
      }
      action = chosen;
      id = id + "/" + childText;
    }
    Document document = file == null ? null : FileDocumentManager.getInstance().getDocument(file);
    long stamp = document == null ? 0 : document.getModificationStamp();
    action.actionPerformed(event);
    System.out.println("action " + id + " performed");
    if (document != null && document.getModificationStamp() != stamp) {
      if (project != null) PsiDocumentManager.getInstance(project).commitDocument(document);
      FileDocumentManager.getInstance().saveAllDocuments();
      System.out.println("the file now:");
      System.out.print(document.getText());
    }
    return 0;
  }
}
