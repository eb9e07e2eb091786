package com.intellij.database.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The settings of the database tools, kept for the application.
 */
@State(name = "DatabaseSettings", storages = @Storage("databaseSettings.xml"))
public class DatabaseSettings implements PersistentStateComponent<DatabaseSettings> {
  /** The most bytes or characters of a large value that are fetched. */
  public int MAX_LOB_LENGTH = 10000;
  /** The rows of a table shown in its quick documentation. */
  public int PREVIEW_ROWS = 10;
  /** Whether a result goes to a tab of an earlier result that is not pinned. */
  public boolean REUSE_RESULT_TAB = true;
  /** Whether the error of a statement is shown in the editor it was run from. */
  public boolean SHOW_ERROR_IN_EDITOR = true;

  /**
   * How the text of SQL is read: the patterns of the parameters that a script's runner fills in (by the id of the
   * language, "" for any), in SQL and in string literals that hold SQL. None are set unless the user sets them.
   */
  public static class TextMode {
    public boolean useParameterPatternsInSql;
    public boolean useParameterPatternsInLiterals;
    public final Map<String, Pattern> parameterPatternsCompiled = new LinkedHashMap<>();
  }

  private final TextMode myTextMode = new TextMode();

  @NotNull
  public TextMode getTextMode() {
    return myTextMode;
  }

  @NotNull
  public static DatabaseSettings getSettings() {
    return ServiceManager.getService(DatabaseSettings.class);
  }

  public int getMaxLobLength() {
    return MAX_LOB_LENGTH;
  }

  public int getPreviewRows() {
    return PREVIEW_ROWS;
  }

  public boolean isReuseResultTab() {
    return REUSE_RESULT_TAB;
  }

  public boolean isShowErrorInEditor() {
    return SHOW_ERROR_IN_EDITOR;
  }

  @Override
  public DatabaseSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull DatabaseSettings state) {
    MAX_LOB_LENGTH = state.MAX_LOB_LENGTH;
    PREVIEW_ROWS = state.PREVIEW_ROWS;
    REUSE_RESULT_TAB = state.REUSE_RESULT_TAB;
    SHOW_ERROR_IN_EDITOR = state.SHOW_ERROR_IN_EDITOR;
  }
}
