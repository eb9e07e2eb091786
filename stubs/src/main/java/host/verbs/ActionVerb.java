// Part of the host stand-in: `action ID[/TEXT] [FILE [OFFSET] | FILE...] [-- STEP...]` runs the registered action ID in
// the project, as a user choosing it does once the project's background work is done: its update decides whether it is
// enabled, then it is performed; the work it leaves for the event thread is done before the verb ends (perform: the same
// for a data context another verb makes). With one FILE the action is chosen in the file's editor (the caret at OFFSET
// when given; the file, its PSI and the editor are in the context), and the file's text is printed after when the
// action changed it; with more, on the files (and folders) selected in the project view. A tool window that the action
// activated is printed after it: the rows of its trees. A group (an ActionGroup) is not performed: its children,
// updated, are listed (a hidden one marked, by its class's name when it has no text), or with /TEXT the child of that
// text is run; another action's /TEXT is chosen in the popup it shows. The STEPs after -- are done in the dialogs the
// action opens (host.UiSteps).
package host.verbs;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import host.HostApplication;
import host.UiSteps;
import host.Verb;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl;
import com.intellij.ui.content.Content;

import javax.swing.JTree;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

public class ActionVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.isEmpty()) {
      System.err.println("usage: action ID[/TEXT] [FILE [OFFSET] | FILE...] [-- STEP...]");
      return 2;
    }
    int dash = args.indexOf("--");
    List<String> steps = dash < 0 ? List.of() : args.subList(dash + 1, args.size());
    if (dash >= 0) args = args.subList(0, dash);
    String id = args.get(0);
    List<String> paths = args.subList(1, args.size());
    int offset = -1;
    if (paths.size() == 2 && paths.get(1).matches("\\d+")) {
      offset = Integer.parseInt(paths.get(1));
      paths = paths.subList(0, 1);
    }
    List<VirtualFile> files = new ArrayList<>();
    for (String path : paths) {
      VirtualFile file = findFileOrFolder(project, path);
      if (file == null) return 1;
      files.add(file);
    }
    Editor editor = null;
    if (files.size() == 1 && !files.get(0).isDirectory()) {
      if (offset >= 0) {
        editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, files.get(0), offset), true);
      }
      else {
        FileEditorManager.getInstance(project).openFile(files.get(0), true);
        FileEditor fileEditor = FileEditorManager.getInstance(project).getSelectedEditor(files.get(0));
        if (fileEditor instanceof TextEditor) editor = ((TextEditor)fileEditor).getEditor();
      }
    }
    Editor contextEditor = editor;
    DataContext context = dataId -> {
      if (AnActionEvent.PROJECT_KEY.is(dataId)) return project;
      if (CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId)) return files.isEmpty() ? null : files.toArray(VirtualFile.EMPTY_ARRAY);
      if (contextEditor == null) return null;
      if (CommonDataKeys.EDITOR.is(dataId)) return contextEditor;
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return files.get(0);
      if (CommonDataKeys.PSI_FILE.is(dataId)) return PsiManager.getInstance(project).findFile(files.get(0));
      return null;
    };
    int[] code = {0};
    boolean done;
    try {
      // as a user waits for the opening project's background work (such as the loading of a data source's schema)
      ((HostApplication)ApplicationManager.getApplication()).awaitPooledWork(10_000);
      done = UiSteps.run(steps, () -> code[0] = perform(id, context), null);
    }
    catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    return code[0] != 0 ? code[0] : done ? 0 : 1;
  }

  /**
   * Runs the registered action (ID, or ID/TEXT for a group's child or the item of the action's popup) as the user does
   * where the data context is the one given: its update, then the action; a group's children are listed instead. When
   * the context has a file whose text the action changed, the file is saved and its text printed.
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
    AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), "host");
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      System.out.println("action " + id + " is disabled");
      return 1;
    }
    boolean inPopup = childText != null && !(action instanceof ActionGroup);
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
    Project project = AnActionEvent.PROJECT_KEY.getData(context);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(context);
    Document document = file == null ? null : FileDocumentManager.getInstance().getDocument(file);
    long stamp = document == null ? 0 : document.getModificationStamp();
    ToolWindowManagerImpl toolWindows = project == null ? null : (ToolWindowManagerImpl)ToolWindowManager.getInstance(project);
    Set<String> activeBefore = new HashSet<>();
    for (String toolWindowId : toolWindows == null ? List.<String>of() : toolWindows.getToolWindowIds()) {
      if (toolWindows.getToolWindow(toolWindowId).isActive()) activeBefore.add(toolWindowId);
    }
    JBPopupFactory.HostListPopup popupBefore = JBPopupFactory.getLastShownPopup();
    action.actionPerformed(event);
    if (inPopup) {
      JBPopupFactory.HostListPopup popup = JBPopupFactory.getLastShownPopup();
      boolean shown = popup != null && popup != popupBefore;
      if (!shown || !popup.getTexts().contains(childText)) {
        System.err.println("no " + childText + " in a popup of " + id + (shown ? ": " + popup.getTexts() : ""));
        return 1;
      }
      popup.choose(popup.getTexts().indexOf(childText));
    }
    // what the action left for the event thread
    ApplicationManager.getApplication().invokeAndWait(() -> {
    });
    System.out.println("action " + id + " performed");
    if (document != null && document.getModificationStamp() != stamp) {
      if (project != null) PsiDocumentManager.getInstance(project).commitDocument(document);
      FileDocumentManager.getInstance().saveAllDocuments();
      System.out.println("the file now:");
      System.out.print(document.getText());
    }
    for (String toolWindowId : toolWindows == null ? List.<String>of() : toolWindows.getToolWindowIds()) {
      ToolWindow toolWindow = toolWindows.getToolWindow(toolWindowId);
      if (!toolWindow.isActive() || activeBefore.contains(toolWindowId)) continue;
      System.out.println("-- tool window " + toolWindowId + ":");
      for (Content content : toolWindow.getContentManager().getContents()) printTrees(content.getComponent());
    }
    return 0;
  }

  private static void printTrees(java.awt.Component component) {
    if (component instanceof JTree tree) {
      for (int row = 0; row < tree.getRowCount(); row++) {
        javax.swing.tree.TreePath path = tree.getPathForRow(row);
        System.out.println("  ".repeat(path.getPathCount() - (tree.isRootVisible() ? 0 : 1)) + path.getLastPathComponent());
      }
      return;
    }
    for (java.awt.Component child : component instanceof java.awt.Container c ? c.getComponents() : new java.awt.Component[0]) printTrees(child);
  }

  private static VirtualFile findFileOrFolder(Project project, String path) {
    java.nio.file.Path p = java.nio.file.Path.of(path);
    if (!p.isAbsolute()) p = java.nio.file.Path.of(project.getBasePath()).resolve(p);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(p.toString());
    if (file == null) System.err.println("no file " + path);
    return file;
  }
}
