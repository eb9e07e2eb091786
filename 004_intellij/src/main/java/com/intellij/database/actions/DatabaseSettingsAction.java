package com.intellij.database.actions;

import com.intellij.database.settings.DatabaseConfigurable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

/**
 * Database.Settings: the database settings page (what is fetched and shown, the extractors), from a console's or a
 * grid's toolbar.
 */
public class DatabaseSettingsAction extends DumbAwareAction {
  public DatabaseSettingsAction() {
    super("Database Settings...");
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    ShowSettingsUtil.getInstance().editConfigurable(getEventProject(e), new DatabaseConfigurable());
  }
}
