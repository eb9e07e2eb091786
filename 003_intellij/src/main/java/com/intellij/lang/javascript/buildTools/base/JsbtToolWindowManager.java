/*
 * Builds and shows one project's build-tool window, creating it lazily on the dispatch thread the
 * first time it is needed. setAvailable registers the window and asks the service for a task tree
 * view. It wraps that tree in a panel that becomes the single non-closeable content, then attaches
 * add, remove and reload title actions plus a settings entry in the gear menu. show calls
 * setAvailable first, so callers can use it at any time without checking whether the window
 * exists. The myToolWindow field is the only mutable state and also serves as the already-built
 * flag.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.lang.javascript.buildTools.base.actions.JsbtAddBuildfileAction;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtReloadTasksAction;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtRemoveBuildfileAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsbtToolWindowManager {

    private final Project myProject;
    private final String myToolWindowId;
    private final Icon myToolWindowIcon;
    private final String myHelpId;
    private final JsbtService myService;
    /**
     * Null until the first setAvailable call; once set it is never replaced.
     */
    private ToolWindow myToolWindow;

    public JsbtToolWindowManager(@NotNull Project project, @NotNull String toolWindowId, @NotNull Icon toolWindowIcon,
                                 @NotNull String helpId, @NotNull JsbtService service) {
        myProject = project;
        myToolWindowId = toolWindowId;
        myToolWindowIcon = toolWindowIcon;
        myHelpId = helpId;
        myService = service;
    }

    public void setAvailable() {
        // Requiring the dispatch thread keeps the null check and the assignment below on one
        // thread, so the same id cannot be registered twice.
        ApplicationManager.getApplication().assertIsDispatchThread();
        // Later calls return here, so the window, tree and actions are built only once.
        if (myToolWindow != null) {
            return;
        }
        myToolWindow = createToolWindow(myProject, myToolWindowId, myToolWindowIcon);

        final ContentManager contentManager = myToolWindow.getContentManager();
        // the tool window keeps its tree layout under its id; the tree is disposed (its layout saved) with the project
        final JsbtTaskTreeView taskTreeView = myService.createTaskTreeView(myProject, myToolWindowId);
        taskTreeView.init();
        Disposer.register(myProject, taskTreeView);

        final JsbtToolWindowPanel panel = new JsbtToolWindowPanel(myProject, taskTreeView, myHelpId);
        final AnAction[] titleActions = new AnAction[]{
                new JsbtAddBuildfileAction(myService, false),
                new JsbtRemoveBuildfileAction(myService, taskTreeView),
                new JsbtReloadTasksAction(taskTreeView)
        };
        // Each shortcut is bound to the tree component so it fires while the tree has focus;
        // actions whose shortcut set is null are skipped.
        for (AnAction titleAction : titleActions) {
            final ShortcutSet shortcutSet = titleAction.getShortcutSet();
            if (shortcutSet != null) {
                titleAction.registerCustomShortcutSet(shortcutSet, taskTreeView.getComponent());
            }
        }

        // Title and gear actions need the extended interface, so this assumes the registered
        // window is a ToolWindowEx and would throw a ClassCastException otherwise.
        final ToolWindowEx toolWindowEx = (ToolWindowEx) myToolWindow;
        toolWindowEx.setTitleActions(titleActions);
        toolWindowEx.setAdditionalGearActions(new DefaultActionGroup(new ShowSettingsAction()));

        // The content gets an empty display name and the last argument marks it lockable; being
        // the only content, it is made non-closeable and selected at once.
        final Content content = contentManager.getFactory().createContent(panel, "", true);
        content.setCloseable(false);
        content.setPreferredFocusableComponent(panel.getPreferredFocusedComponent());
        contentManager.addContent(content);
        contentManager.setSelectedContent(content);

        myToolWindow.setAvailable(true, null);
    }

    @NotNull
    private static ToolWindow createToolWindow(@NotNull Project project, @NotNull String id, @NotNull Icon icon) {
        final ToolWindow toolWindow =
                ToolWindowManager.getInstance(project).registerToolWindow(id, true, ToolWindowAnchor.LEFT, project, true, true);
        toolWindow.setToHideOnEmptyContent(true);
        toolWindow.setIcon(icon);
        return toolWindow;
    }

    /**
     * Ensures the window exists and shows it, then activates it only when asked and not already
     * active, so an active window is not activated again.
     */
    public void show(final boolean alsoActivate) {
        setAvailable();
        myToolWindow.show(null);
        if (alsoActivate && !myToolWindow.isActive()) {
            myToolWindow.activate(null);
        }
    }

    /**
     * Gear-menu entry, labelled with the service name followed by " Settings...", that opens the
     * service's task listing settings dialog for this project.
     */
    private class ShowSettingsAction extends AnAction {

        public ShowSettingsAction() {
            super(myService.getName() + " Settings...", null, myService.getIcon());
        }

        @Override
        public void actionPerformed(AnActionEvent e) {
            myService.showTaskListingSettingsDialog(myProject, null);
        }
    }
}
