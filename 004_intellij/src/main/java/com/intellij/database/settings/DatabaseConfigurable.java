/*
 * Builds the Database settings page by placing the export panel inside the general-properties
 * panel's placeholder. Modification checks, apply and reset go to both panels against the one
 * shared DatabaseSettings instance.
 */
package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.util.FileContentUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseConfigurable implements SearchableConfigurable {
  public static final String CONFIGURABLE_ID = "database.main";
  private final DatabaseGeneralPropertiesComponent myComponent;
  private final DatabaseExportPropertiesComponent myExportComponent;

  public DatabaseConfigurable() {
    myComponent = new DatabaseGeneralPropertiesComponent();
    myExportComponent = new DatabaseExportPropertiesComponent();
    myComponent.getExportComponentPlaceholder().add(myExportComponent.getComponent(), BorderLayout.CENTER);
  }

  @NotNull
  @Override
  public String getId() {
    return CONFIGURABLE_ID;
  }

  @Nullable
  @Override
  public Runnable enableSearch(String option) {
    return null;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "Database";
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "preferences.database";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myComponent.getComponent();
  }

  @Override
  public boolean isModified() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    // A difference in either panel marks the whole page as modified.
    return myComponent.isModified(settings) || myExportComponent.isModified(settings);
  }

  @Override
  public void apply() throws ConfigurationException {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    myComponent.apply(settings);
    myExportComponent.apply(settings);
    // After both panels write into the settings, listeners are notified and open files are parsed
    // again under the new settings.
    DatabaseSettings.fireSettingsChanged();
    FileContentUtil.reparseOpenedFiles();
  }

  @Override
  public void reset() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    myComponent.reset(settings);
    myExportComponent.reset(settings);
  }

  @Override
  public void disposeUIResources() {
  }
}
