/*
 * Opens a database storage file as a data source in the database view. update enables the action
 * only when there is a project and the current file has the storage file type, and actionPerformed
 * repeats that test before acting. It first looks for an existing local data source whose URL
 * points at the file. If there is none, it asks every database manager to create data sources from
 * the file. Whatever was found or created is then selected in the database view.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

public class OpenDbStorageAction extends DumbAwareAction {
  @Override
  public void update(AnActionEvent e) {
    Project project = getEventProject(e);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    boolean enabled = project != null && file != null && file.getFileType() instanceof DbStorageFileType;
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = getEventProject(e);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    // Repeats update's test, so the action does nothing if it is invoked without a project or a
    // storage file in the context.
    if (project == null || file == null || !(file.getFileType() instanceof DbStorageFileType)) return;
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    DbDataSourceElement existing = findDataSourceByFile(facade, file);
    List<DbDataSourceElement> toSelect;
    if (existing != null) {
      toSelect = Collections.singletonList(existing);
    }
    else {
      // Each manager may contribute any number of new data sources, and all of them are collected.
      // If none is created, an empty array is passed to select.
      toSelect = ContainerUtil.newArrayList();
      for (DbPsiManager manager : facade.getDbManagers()) {
        toSelect.addAll(manager.createDataSourceByFiles(Collections.singletonList(file)));
      }
    }
    DatabaseView.select(project, true, toSelect.toArray(new DbElement[toSelect.size()]));
  }

  private static DbDataSourceElement findDataSourceByFile(DbPsiFacade facade, VirtualFile file) {
    // The first matching data source wins, so duplicates that point at the same file never produce
    // more than one selection.
    for (DbDataSourceElement element : facade.getDataSources()) {
      Object delegate = element.getDelegate();
      // Only local data sources can carry a file URL, so remote or other delegates are skipped.
      if (!(delegate instanceof LocalDataSource)) continue;
      LocalDataSource dataSource = (LocalDataSource)delegate;
      if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) continue;
      DatabaseDriver driver = dataSource.getDatabaseDriver();
      // The driver must accept a "file" parameter, and the URL is matched by suffix. For example,
      // the URL "jdbc:x:/data/a.db" matches a file whose path is "/data/a.db".
      if (driver != null &&
          driver.getSupportedParameters().contains("file") &&
          dataSource.getUrl().endsWith(file.getPath())) {
        return element;
      }
    }
    return null;
  }
}
