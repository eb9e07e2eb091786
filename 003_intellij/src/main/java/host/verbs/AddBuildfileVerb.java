// Part of the host stand-in: the verb "addBuildfile TOOL [FILE]". Presses the "+" (add build file) button of the tool's
// tool window, prints the choices of the popup it opens (build files of the project not added yet, and "Choose..."),
// and chooses the one whose text is FILE (a path relative to the project), as a click on it does. Then it waits for the
// listing and prints the task tree. What was added is kept with the project for the next start.
package host.verbs;

import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtAddBuildfileAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl;
import host.Verb;

import java.awt.event.MouseEvent;
import java.util.List;

public class AddBuildfileVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) {
      System.err.println("usage: addBuildfile Gulp|Grunt [FILE]");
      return 2;
    }
    JsbtService service = BuildTools.service(args.get(0));
    JsbtTaskTreeView view = BuildTools.showToolWindow(project, service);
    BuildTools.waitForListing(view);
    ToolWindowManagerImpl.HostToolWindow toolWindow =
      (ToolWindowManagerImpl.HostToolWindow)ToolWindowManager.getInstance(project).getToolWindow(service.getName());
    AnAction add = null;
    for (AnAction action : toolWindow.getTitleActions()) {
      if (action instanceof JsbtAddBuildfileAction) add = action;
    }
    AnAction action = add;
    ApplicationManager.getApplication().invokeAndWait(() -> {
      MouseEvent click = new MouseEvent(view.getComponent(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
                                        MouseEvent.BUTTON1);
      AnActionEvent event = new AnActionEvent(click, dataId -> AnActionEvent.PROJECT_KEY.is(dataId) ? project : null, "ToolwindowTitle",
                                              action.getTemplatePresentation().clone());
      action.update(event);
      action.actionPerformed(event);
    });
    JBPopupFactory.HostListPopup popup = null;
    for (int i = 0; i < 600 && popup == null; i++) {
      Thread.sleep(100);
      popup = JBPopupFactory.getLastShownPopup();
    }
    if (popup == null) throw new IllegalStateException("the add action showed no popup");
    List<String> texts = popup.getTexts();
    System.out.println("-- choices:");
    texts.forEach(text -> System.out.println("  " + text));
    int index = args.size() > 1 ? texts.indexOf(args.get(1)) : -1;
    if (args.size() > 1 && index < 0) {
      System.err.println("no choice " + args.get(1));
      return 1;
    }
    if (index >= 0) {
      JBPopupFactory.HostListPopup chosen = popup;
      ApplicationManager.getApplication().invokeAndWait(() -> chosen.choose(index));
      Thread.sleep(200);
      BuildTools.waitForListing(view);
    }
    System.out.print(BuildTools.printTree(view));
    return 0;
  }
}
