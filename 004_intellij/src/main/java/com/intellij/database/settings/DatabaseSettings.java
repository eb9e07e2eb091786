package com.intellij.database.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The settings of the database tools, kept for the application: limits of what is fetched and shown, and the data
 * extractors (the formats rows are copied and exported in), each a kind of state with the user's name for it.
 */
@State(name = "DatabaseSettings", storages = @Storage("databaseSettings.xml"))
public class DatabaseSettings implements PersistentStateComponent<DatabaseSettings> {
  /** The most bytes or characters of a large value that are fetched. */
  public int MAX_LOB_LENGTH = 10000;
  /** The rows of a result fetched at a time: a page of its grid. */
  public int PAGE_SIZE = 100;
  /** The rows of a table shown in its quick documentation. */
  public int PREVIEW_ROWS = 10;
  /** Whether a result goes to a tab of an earlier result that is not pinned. */
  public boolean REUSE_RESULT_TAB = true;
  /** Whether the error of a statement is shown in the editor it was run from. */
  public boolean SHOW_ERROR_IN_EDITOR = true;

  @AbstractCollection(elementTypes = {BaseState.class, StdState.class, XsvState.class})
  public List<BaseState> EXTRACTORS = defaultExtractors();

  /** Told when the settings were changed by the user. */
  public static final Topic<Listener> TOPIC = Topic.create("database settings", Listener.class);

  public interface Listener {
    void settingsChanged();
  }

  /** An extractor: its name and the type of data it writes. */
  public static class BaseState implements Cloneable {
    public String name;
    public String type;

    @Override
    public BaseState clone() {
      try {
        return (BaseState)super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && Objects.equals(name, ((BaseState)o).name) && Objects.equals(type, ((BaseState)o).type);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, type);
    }
  }

  /** An extractor of rows in a table: with row numbers, with column names, following the transposed view. */
  public static class StdState extends BaseState {
    public boolean rowNumber;
    public boolean columnNames = true;
    public boolean honorTransposedMode = true;

    @Override
    public boolean equals(Object o) {
      return super.equals(o) && rowNumber == ((StdState)o).rowNumber && columnNames == ((StdState)o).columnNames &&
             honorTransposedMode == ((StdState)o).honorTransposedMode;
    }
  }

  /**
   * An extractor of values separated by a separator, rows by a line separator (both as typed, "\\t" for a tab), values
   * in quotes always or as needed.
   */
  public static class XsvState extends StdState {
    public String valueSeparator = ",";
    public String lineSeparator = "\\n";
    public String openingQuote = "\"";
    public String closingQuote = "\"";
    public boolean alwaysQuote;
    public String linePrefix = "";
    public String lineSuffix = "";

    @Override
    public boolean equals(Object o) {
      if (!super.equals(o)) return false;
      XsvState other = (XsvState)o;
      return Objects.equals(valueSeparator, other.valueSeparator) && Objects.equals(lineSeparator, other.lineSeparator) &&
             Objects.equals(openingQuote, other.openingQuote) && Objects.equals(closingQuote, other.closingQuote) &&
             alwaysQuote == other.alwaysQuote && Objects.equals(linePrefix, other.linePrefix) && Objects.equals(lineSuffix, other.lineSuffix);
    }
  }

  private static List<BaseState> defaultExtractors() {
    List<BaseState> result = new ArrayList<>();
    for (com.intellij.database.run.actions.CopyAction action : com.intellij.database.run.actions.CopyAction.getAllCopyActions()) {
      result.add(action.createState());
    }
    return result;
  }

  /** Tells the listeners of TOPIC that the settings changed. */
  public static void fireSettingsChanged() {
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).settingsChanged();
  }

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

  public int getPageSize() {
    return PAGE_SIZE;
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

  /** The extractors, in the user's order; changed in place. */
  @NotNull
  @Transient
  public List<BaseState> getExtractors() {
    return EXTRACTORS;
  }

  @Override
  public DatabaseSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull DatabaseSettings state) {
    MAX_LOB_LENGTH = state.MAX_LOB_LENGTH;
    PREVIEW_ROWS = state.PREVIEW_ROWS;
    PAGE_SIZE = state.PAGE_SIZE;
    REUSE_RESULT_TAB = state.REUSE_RESULT_TAB;
    SHOW_ERROR_IN_EDITOR = state.SHOW_ERROR_IN_EDITOR;
    EXTRACTORS = state.EXTRACTORS;
  }
}
