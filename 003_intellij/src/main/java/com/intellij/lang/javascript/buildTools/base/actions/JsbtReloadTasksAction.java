/*
 * Reloads tasks for every build file in the task tree, from the tool window title bar or a
 * shortcut, and stays available in dumb mode.
 */
package com.intellij.lang.javascript.buildTools.base.actions;

import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.project.DumbAware;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;

public class JsbtReloadTasksAction extends AnAction implements DumbAware {

    private final JsbtTaskTreeView myTaskTreeView;

    public JsbtReloadTasksAction(@NotNull JsbtTaskTreeView taskTreeView) {
        super("Reload tasks", "Reload tasks", JavaScriptLanguageIcons.BuildTools.Refresh);
        getTemplatePresentation().setHoveredIcon(JavaScriptLanguageIcons.BuildTools.Refresh_hovered);
        // Borrows whatever shortcuts the active keymap assigns to the Synchronize action, read
        // once at construction.
        setShortcutSet(new CustomShortcutSet(KeymapManager.getInstance().getActiveKeymap().getShortcuts("Synchronize")));
        myTaskTreeView = taskTreeView;
    }

    @Override
    public void update(AnActionEvent e) {
        // Greyed out while a reload is in progress.
        e.getPresentation().setEnabled(!myTaskTreeView.isReloading());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        // Checked again here because the enabled state set by update can be stale when the action
        // runs, so a second reload does not start while one is running.
        if (!myTaskTreeView.isReloading()) {
            myTaskTreeView.reloadTasksForAllBuildfiles(false, false);
        }
    }
}
