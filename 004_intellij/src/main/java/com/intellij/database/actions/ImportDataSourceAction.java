/*
 * Runs every registered data source detector to find connection settings in a project, then offers
 * the results for import. In doImportAction, detection runs under a modal, cancellable progress
 * dialog and fills one shared registry. The registry is then optionally cut down to new entries.
 * If nothing was found a warning is shown; otherwise the data source manager dialog opens with the
 * registry. The action's own update only controls where it appears.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

public class ImportDataSourceAction extends DumbAwareAction {
  public ImportDataSourceAction() {
    super(DatabaseMessages.message("action.title.import.datasources"),
          DatabaseMessages.message("action.title.import.datasources"),
          AllIcons.Javaee.DataSourceImport);
  }

  @Override
  public void update(AnActionEvent e) {
    if (ActionPlaces.isToolbarPlace(e.getPlace())) {
      e.getPresentation().setEnabledAndVisible(true);
      return;
    }
    Set<DbElement> element = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
    // Maps the selection to one value to test. No element gives null and enables the action, one
    // element is tested itself, and two or more become Boolean.TRUE, which is not a data source
    // element and so disables it.
    Object item = element.size() <= 1 ? ContainerUtil.getFirstItem(element) : Boolean.TRUE;
    boolean enabled = item == null || item instanceof DbDataSourceElement;
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DbPsiFacade facade = DatabaseDataKeys.DB_PSI_FACADE.getData(e.getDataContext());
    if (facade == null) return;
    doImportAction(facade, false);
  }

  /**
   * When newOnly is true, the registry keeps only its new entries through retainNewOnly before
   * anything is shown; the menu action passes false and keeps them all.
   */
  public static void doImportAction(DbPsiFacade facade, final boolean newOnly) {
    Project project = facade.getProject();
    final DataSourceRegistry registry = new DataSourceRegistry(project);
    final DataSourceDetector[] detectors = Extensions.getExtensions(DataSourceDetector.EP_NAME);
    ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
      @Override
      public void run() {
        ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
        indicator.setIndeterminate(false);
        indicator.setText(DatabaseMessages.message("message.discovering.datasources.to.import"));
        double totalProgress = detectors.length;
        double curProgress = 0.0;
        for (DataSourceDetector detector : detectors) {
          // The fraction is raised before each detector runs, so with four detectors it reads 0.25
          // while the first runs and 1.0 during the last.
          indicator.setFraction(++curProgress / totalProgress);
          // A detector class named, for example, FooDataSourceDetector is shown as Foo; a name
          // without that suffix is shown whole.
          String simpleName = StringUtil.trimEnd(detector.getClass().getSimpleName(), DataSourceDetector.class.getSimpleName());
          indicator.setText2("Looking for " + simpleName + " connections...");
          // Each detector runs under its own read action, which is released in finally even when
          // the detector throws.
          AccessToken readAccess = ReadAction.start();
          try {
            detector.collectDataSources(project, registry.getBuilder());
          }
          finally {
            readAccess.finish();
          }
        }
      }
    }, DatabaseMessages.message("dialog.title.import.datasources"), true, project);
    if (newOnly) {
      registry.retainNewOnly();
    }
    if (registry.isEmpty()) {
      Messages.showMessageDialog(project, DatabaseMessages.message("message.no.datasources.to.import.found"),
                                 DatabaseMessages.message("dialog.title.import.datasources"),
                                 Messages.getWarningIcon());
    } else {
      DataSourceManagerDialog.showDialog(facade, registry);
    }
  }
}
