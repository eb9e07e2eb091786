// Part of the host stand-in: the verb "tasks TOOL [reload]". Shows the tool window of the tool (Gulp or Grunt), waits
// until its build files are listed and prints the task tree. With "reload", it then waits for a line on standard input
// (change a build file meanwhile), presses the tool window's reload button and prints the tree again. A "details" row
// is the error of a listing that failed: its link is clicked and the tab it shows in the Run tool window is printed.
package host.verbs;

import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl;
import com.intellij.ui.content.Content;
import host.Verb;

import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.List;

public class TasksVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) {
      System.err.println("usage: tasks Gulp|Grunt [reload]");
      return 2;
    }
    JsbtService service = BuildTools.service(args.get(0));
    JsbtTaskTreeView view = BuildTools.showToolWindow(project, service);
    BuildTools.waitForListing(view);
    System.out.print(BuildTools.printTree(view));
    int errors = printErrors(project, view);
    if (args.contains("reload")) {
      new BufferedReader(new InputStreamReader(System.in)).readLine();
      ToolWindowManagerImpl.HostToolWindow toolWindow =
        (ToolWindowManagerImpl.HostToolWindow)ToolWindowManager.getInstance(project).getToolWindow(service.getName());
      for (AnAction action : toolWindow.getTitleActions()) {
        if ("Reload tasks".equals(action.getTemplatePresentation().getText())) {
          ApplicationManager.getApplication().invokeAndWait(() -> {
            AnActionEvent event = new AnActionEvent(dataId -> AnActionEvent.PROJECT_KEY.is(dataId) ? project : null,
                                                    action.getTemplatePresentation().clone(), "ToolwindowTitle");
            action.update(event);
            if (event.getPresentation().isEnabled()) action.actionPerformed(event);
          });
        }
      }
      BuildTools.waitForListing(view);
      System.out.println("-- reloaded");
      System.out.print(BuildTools.printTree(view));
      errors = printErrors(project, view);
    }
    return errors == 0 ? 0 : 1;
  }

  private static int printErrors(Project project, JsbtTaskTreeView view) throws Exception {
    int count = 0;
    Enumeration<?> nodes = ((DefaultMutableTreeNode)view.getComponent().getModel().getRoot()).depthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      JsbtTaskTreeView.StructureFetchErrorInfo info = JsbtTaskTreeView.StructureFetchErrorInfo.getUserObject((DefaultMutableTreeNode)nodes.nextElement());
      if (info != null) {
        count++;
        ApplicationManager.getApplication().invokeAndWait(() -> info.getClickHandler().run());
        ToolWindow run = ToolWindowManager.getInstance(project).getToolWindow("Run");
        Content content = run == null ? null : run.getContentManager().getSelectedContent();
        String text = content == null ? null : text(content.getComponent());
        System.out.println("-- details of the failed listing: " + (text == null ? "no window shows them" : content.getDisplayName()));
        System.out.print(text == null ? "" : text);
      }
    }
    return count;
  }

  /** The text of the first text component in the component or below it. */
  private static String text(Component component) {
    if (component instanceof JTextComponent) return ((JTextComponent)component).getText();
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        String text = text(child);
        if (text != null) return text;
      }
    }
    return null;
  }
}
