/*
 * Help topic identifiers for the database dialogs, views, console, table editor and settings,
 * marked as strings not to be localized.
 */
package com.intellij.database;

import org.jetbrains.annotations.NonNls;

public interface HelpID {
  /**
   * These three constants share one topic string, so they all open the same topic.
   */
  @NonNls String DATA_SOURCES_AND_DRIVERS_DIALOG = "reference.tools.datasource.properties";
  @NonNls String DATA_SOURCE_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DRIVER_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DATABASE_VIEW = "reference.tools.datasource";
  @NonNls String DATABASE_CONSOLE = "reference.runToolWindow.jdbcTab";
  @NonNls String TABLE_EDITOR = "reference.table.editor";
  @NonNls String DATABASE_GENERAL_SETTINGS = "preferences.database";
  @NonNls String DATABASE_EXTRACTORS_DIALOG = "Data_Extractors_dialog";
}
