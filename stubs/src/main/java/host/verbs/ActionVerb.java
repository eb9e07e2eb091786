// Part of the host stand-in: `action ID [FILE...]` runs the registered action ID in the project, as a user choosing it
// does: its update decides whether it is enabled, then it is performed; the work it leaves for the event thread is done
// before the verb ends. With one FILE the action is chosen in the file's editor (the file, its PSI and the editor are in
// the context); with more, on the files (and folders) selected in the project view. A tool window that the action
// activated is printed after it: the rows of its trees.
package host.verbs;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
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
      System.err.println("usage: action ID [FILE...]");
      return 2;
    }
    String id = args.get(0);
    List<VirtualFile> files = new ArrayList<>();
    for (String path : args.subList(1, args.size())) {
      VirtualFile file = findFileOrFolder(project, path);
      if (file == null) return 1;
      files.add(file);
    }
    Editor editor = null;
    if (files.size() == 1 && !files.get(0).isDirectory()) {
      FileEditorManager.getInstance(project).openFile(files.get(0), true);
      FileEditor fileEditor = FileEditorManager.getInstance(project).getSelectedEditor(files.get(0));
      if (fileEditor instanceof TextEditor) editor = ((TextEditor)fileEditor).getEditor();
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
    return perform(id, context);
  }

  /** Runs the registered action as the user does where the data context is the one given: its update, then the action. */
  public static int perform(String id, DataContext context) {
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
    Project project = AnActionEvent.PROJECT_KEY.getData(context);
    ToolWindowManagerImpl toolWindows = project == null ? null : (ToolWindowManagerImpl)ToolWindowManager.getInstance(project);
    Set<String> activeBefore = new HashSet<>();
    for (String toolWindowId : toolWindows == null ? List.<String>of() : toolWindows.getToolWindowIds()) {
      if (toolWindows.getToolWindow(toolWindowId).isActive()) activeBefore.add(toolWindowId);
    }
    action.actionPerformed(event);
    // what the action left for the event thread
    ApplicationManager.getApplication().invokeAndWait(() -> {
    });
    System.out.println("action " + id + " performed");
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
