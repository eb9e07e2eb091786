/*
 * Opens database settings from a data grid. The base action shows the settings page registered as
 * "database.main", and only when a project is available. The Export subclass opens a separate Data
 * Extractors dialog that edits the shared DatabaseSettings and applies the changes only on OK.
 */
package com.intellij.database.run.actions;

import com.intellij.database.settings.DatabaseExportPropertiesComponent;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.PlatformIcons;

public class ShowPropertiesAction extends DumbAwareAction {
  public ShowPropertiesAction() {
    super(null, null, PlatformIcons.SHOW_SETTINGS_ICON);
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(getEventProject(e) != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    ShowSettingsUtilImpl.showSettingsDialog(getEventProject(e), "database.main", "");
  }

  /**
   * Unlike the base action, always enabled and visible, even without a project.
   */
  public static class Export extends ShowPropertiesAction {
    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setIcon(PlatformIcons.PROPERTIES_ICON);
      e.getPresentation().setEnabledAndVisible(true);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DatabaseSettings settings = DatabaseSettings.getSettings();
      DatabaseExportPropertiesComponent component = new DatabaseExportPropertiesComponent();
      component.reset(settings);

      DialogBuilder builder = new DialogBuilder(getEventProject(e));
      builder.setDimensionServiceKey(getClass().getName());
      builder.setCenterPanel(component.getComponent());
      builder.setTitle("Data Extractors");
      builder.setHelpId("Data_Extractors_dialog");
      builder.setPreferredFocusComponent(component.getExtractorJList());
      ensureExtractorPanelIsShowing(component);
      // Settings are written back and listeners are notified only when the dialog closes with OK;
      // any other exit discards the edits made in the component.
      if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
        component.apply(settings);
        DatabaseSettings.fireSettingsChanged();
      }
    }

  }

  /**
   * Selects the first extractor so its panel is shown when the dialog opens; an empty list is left
   * with no selection.
   */
  private static void ensureExtractorPanelIsShowing(DatabaseExportPropertiesComponent component) {
    if (component.getExtractorJList().getModel().getSize() > 0) {
      component.getExtractorJList().setSelectedIndex(0);
    }
  }

}
