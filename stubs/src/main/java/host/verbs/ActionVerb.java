// Part of the host stand-in: `action ID` runs the registered action ID in the project, as a user choosing it does: its
// update decides whether it is enabled, then it is performed.
package host.verbs;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import host.Verb;

import java.util.List;

public class ActionVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.isEmpty()) {
      System.err.println("usage: action ID");
      return 2;
    }
    DataContext context = dataId -> AnActionEvent.PROJECT_KEY.is(dataId) ? project : null;
    return perform(args.get(0), context);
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
    action.actionPerformed(event);
    System.out.println("action " + id + " performed");
    return 0;
  }
}
