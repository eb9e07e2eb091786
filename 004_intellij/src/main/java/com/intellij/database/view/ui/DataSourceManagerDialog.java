/*
 * Opens the data source settings editor in a single-configurable dialog and reports which data
 * sources were added. showDialog wraps a facade and an optional selection in a DataSourceSettings
 * and shows the dialog. Outside any modal context, it then opens a console for each new data
 * source that can be connected to. The DialogCreator variants prefill the settings with given
 * LocalDataSource entries, reusing or creating drivers by driver class, before showing the dialog.
 * MyConfigurable adapts DataSourceSettingsEditor to the dialog and takes the help topic, modified
 * state and focus from that editor.
 */
package com.intellij.database.view.ui;

import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.SettingsEditorConfigurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceManagerDialog extends SingleConfigurableEditor {
  private DataSourceManagerDialog(@NotNull DbPsiFacade facade, @NotNull DataSourceSettings settings) {
    super(facade.getProject(), new MyConfigurable(settings));
    setTitle("Data Sources and Drivers");
    // Makes the dialog 1.3 times as wide as the default stretch.
    setHorizontalStretch(1.3f);
  }

  @NotNull
  public static List<DbDataSourceElement> showDialog(@NotNull Project project, @Nullable DbDataSourceElement selection) {
    return showDialog(DbPsiFacade.getInstance(project), selection);
  }

  @NotNull
  public static List<DbDataSourceElement> showDialog(@NotNull DbPsiFacade facade, @Nullable DbDataSourceElement selection) {
    DataSourceSettings settings = new DataSourceSettings(facade, selection);
    // An invalid selection is added to the settings as a new data source, so it also counts among
    // the sources returned below.
    if (selection != null && !selection.isValid()) settings.addNewDataSource(selection);
    new DataSourceManagerDialog(facade, settings).show();
    // Consoles are opened only when no modal dialog is active; a call made from inside another
    // modal dialog still returns the new sources but opens no consoles.
    if (ModalityState.current() == ModalityState.NON_MODAL) {
      for (DbDataSourceElement element : settings.getNewDataSources()) {
        if (DbImplUtil.canConnectTo(element)) DatabaseEditorHelper.openConsoleFile(element);
      }
    }
    // Returns a new list copy of the added sources, which is empty if none were added.
    return ContainerUtil.newArrayList(settings.getNewDataSources());
  }

  /**
   * Template for the prefilled dialogs: subclasses feed data sources through addDataSource in
   * doCreate, and create then shows the dialog on the settings they filled.
   */
  private abstract static class DialogCreator {
    private final DataSourceSettings mySettings;
    private final DbPsiFacade myFacade;
    private final DefaultDbPsiManager myPsiManager;

    public DialogCreator(DbPsiFacade facade) {
      myFacade = facade;
      mySettings = new DataSourceSettings(myFacade, null);
      // Null when the facade has no DefaultDbPsiManager; create then skips doCreate and opens the
      // dialog with nothing prefilled.
      myPsiManager = ContainerUtil.findInstance(myFacade.getDbManagers(), DefaultDbPsiManager.class);
    }

    public void create() {
      if (myPsiManager != null) doCreate();
      DataSourceManagerDialog dialog = new DataSourceManagerDialog(myFacade, mySettings);
      dialog.show();
    }

    protected abstract void doCreate();

    protected void addDataSource(LocalDataSource dataSource, @Nullable DataSourceRegistry registry) {
      if (dataSource.getDatabaseDriver() == null) {
        // A source with neither a driver nor a driver class is skipped and never added.
        if (StringUtil.isEmpty(dataSource.getDriverClass())) return;
        DatabaseDriver newDriver = null;
        // Reuses a driver created earlier in this session for the same class name; for example,
        // three sources with one driver class share a single new driver.
        for (DatabaseDriver driver : mySettings.getNewDrivers()) {
          if (dataSource.getDriverClass().equals(driver.getDriverClass())) {
            newDriver = driver;
            break;
          }
        }
        if (newDriver == null) {
          // Builds the new driver from the source's driver class and URL and records it in the
          // settings so later sources can find it in the loop above.
          newDriver = DatabaseDriverManager.getInstance()
            .createDriver(null, dataSource.getDriverClass(), dataSource.getDriverClass(), dataSource.getUrl());
          mySettings.addNewDriver(newDriver);
        }
        dataSource.setDatabaseDriver(newDriver);
      }
      // The cast requires the facade to be a DbPsiFacadeImpl; a null wrapper drops the source.
      final DbDataSourceElement element = ((DbPsiFacadeImpl)myFacade).createDataSourceWrapperElement(dataSource, myPsiManager);
      if (element == null) return;
      mySettings.addNewDataSource(element);
      // Only the first source added becomes the current selection; later ones leave it unchanged.
      if (mySettings.getNewDataSources().size() == 1) {
        mySettings.setCurrentDataSource(element);
      }
    }
  }

  public static void showDialog(@NotNull final DbPsiFacade facade, @NotNull final DataSourceRegistry registry) {
    new DialogCreator(facade) {
      protected void doCreate() {
        for (LocalDataSource dataSource : registry.getDataSources()) {
          addDataSource(dataSource, registry);
        }
      }
    }.create();
    // Registry callbacks run only after create() has shown the dialog.
    DataSourceConfigUtil.runRegistryCallbacks(facade.getProject(), registry);
  }

  public static void showLocalDataSourcesDialog(@NotNull final DbPsiFacade facade, @NotNull final Collection<LocalDataSource> dataSources) {
    new DialogCreator(facade) {
      protected void doCreate() {
        for (LocalDataSource dataSource : dataSources) {
          addDataSource(dataSource, null);
        }
      }
    }.create();
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  @Override
  protected String getDimensionServiceKey() {
    return "#com.intellij.execution.impl.EditConfigurationsDialog"; // shared with Run|Debug configurations dialog
  }

  @Override
  public void setOKActionEnabled(boolean isEnabled) {
    super.setOKActionEnabled(isEnabled);
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
  }

  private static class MyConfigurable extends SettingsEditorConfigurable<DataSourceSettings> {
    public MyConfigurable(DataSourceSettings settings) {
      super(new DataSourceSettingsEditor(settings), settings);
    }

    @Override
    public String getDisplayName() {
      return "Data sources";
    }

    @Override
    public String getHelpTopic() {
      // Falls back to the data source properties topic when the current editor gives none.
      String topic = getEditor().getHelpTopic();
      if (topic == null) {
        topic = "reference.tools.datasource.properties";
      }
      return topic;
    }

    @Override
    public DataSourceSettingsEditor getEditor() {
      return (DataSourceSettingsEditor)super.getEditor();
    }

    @Override
    public boolean isModified() {
      // Modified state comes from the editor's check across all of its inner editors.
      return getEditor().isAnyEditorModified();
    }

    public JComponent getPreferredFocusedComponent() {
      return getEditor().getPreferredFocusedComponent();
    }
  }
}
