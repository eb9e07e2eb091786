/*
 * Refreshes database metadata for the selected database elements. The selection comes from the
 * database view tree or, if there is no tree builder, from the single PSI element of the context.
 * update shows the action only when every selected element belongs to a local data source, and
 * enables it only when every one can be connected to. actionPerformed groups the selection by data
 * source and notifies every SynchronizeHandler extension with the set of data sources. It then
 * builds a LoaderContext for each data source through createLoaderContext and starts its refresh.
 */
package com.intellij.database.actions;

import com.intellij.database.SynchronizeHandler;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbModuleElement;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SynchronizeSchemaAction extends AnAction implements DumbAware {
  public SynchronizeSchemaAction() {
    super("Synchronize", null, PlatformIcons.SYNCHRONIZE_ICON);
  }

  @Override
  public void update(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    AbstractTreeBuilder builder = view == null ? null : view.getTreeBuilder();
    Collection<DbElement> selection;
    // Without a database view tree, the selection falls back to the context's PSI element. If that
    // element is null or not a DbElement, the list is empty.
    if (builder == null) {
      final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(e.getDataContext());
      selection = ContainerUtil.createMaybeSingletonList(element instanceof DbElement ? (DbElement)element : null);
    }
    else {
      selection = builder.getSelectedElements(DbElement.class);
    }

    // An empty selection starts both flags false. Otherwise one element on a non-local data source
    // hides the action, and one element that cannot be connected to disables it. For example,
    // selecting a local table plus a remote schema hides it everywhere but toolbars.
    boolean enabled = !selection.isEmpty();
    boolean visible = enabled;
    for (DbElement o : selection) {
      visible &= o.getDataSource().getDelegate() instanceof LocalDataSource;
      enabled &= DbImplUtil.canConnectTo(o);
    }
    e.getPresentation().setVisible(visible || ActionPlaces.isToolbarPlace(e.getPlace()));
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    AbstractTreeBuilder builder = view == null ? null : view.getTreeBuilder();
    Collection<DbElement> selection;
    if (builder == null) {
      final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(e.getDataContext());
      selection = ContainerUtil.createMaybeSingletonList(element instanceof DbElement ? (DbElement)element : null);
    }
    else {
      selection = builder.getSelectedElements(DbElement.class);
    }
    // classify groups the selection into one set per owning data source element. The data source
    // itself lands in its own group, because getDataSource is applied to it as well.
    Map<DbDataSourceElement, Set<DbElement>> map = ContainerUtil.classify(selection.iterator(), new Convertor<DbElement, DbDataSourceElement>() {
      @Override
      public DbDataSourceElement convert(DbElement o) {
        return o.getDataSource();
      }
    });
    // The handlers receive a separate copy of the data sources, and they are notified before any
    // refresh begins.
    final Set<DbDataSourceElement> dataSourceElements = new HashSet<DbDataSourceElement>();
    dataSourceElements.addAll(map.keySet());
    Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
    if (project != null) {
      for (SynchronizeHandler handler : SynchronizeHandler.EP_NAME.getExtensions()) {
        handler.synchronizationStarted(project, dataSourceElements);
      }
    }
    for (DbDataSourceElement element : dataSourceElements) {
      Set<DbElement> elements = map.get(element);
      // a selected data source covers everything else selected inside it
      if (elements.contains(element) && elements.size() > 1) {
        // This mutates the set stored in the map, leaving only the data source.
        // createLoaderContext then takes the load-everything path and skips the per-element loop.
        elements.retainAll(Collections.singletonList(element));
      }
      refresh(element, elements);
    }
  }

  private static void refresh(DbDataSourceElement element, Collection<DbElement> selection) {
    Object delegate = element.getDelegate();
    // Data sources whose delegate is not a DataSource are skipped silently, and nothing is
    // refreshed for them.
    if (!(delegate instanceof DataSource)) return;
    DataSource dataSource = (DataSource)delegate;
    LoaderContext context = createLoaderContext(element, selection, dataSource);
    DataSourceUiUtil.refreshDatasource(element.getProject(), context);
  }

  static LoaderContext createLoaderContext(@NotNull DbDataSourceElement dataSourceElement,
                                                   @NotNull Collection<? extends DbElement> selection,
                                                   @NotNull DataSource dataSource) {
    LoaderContext context = new LoaderContext(dataSource);

    // Selecting the data source itself asks for all schemas and all entities.
    boolean loadEverything = selection.contains(dataSourceElement);
    if (loadEverything) {
      context.includeAllSchemas().includeAllEntities();
    }
    // The per-element pass still runs when the data source comes with other elements. This can
    // happen for callers of this package-private method other than actionPerformed, which trims
    // such sets first.
    if (selection.size() > 1 || !loadEverything) {
      for (DbElement o : selection) {
        // The data source is skipped here, as are elements owned by a different data source, so
        // only this source's own children narrow or extend the load.
        if (o == dataSourceElement || o.getDataSource() != dataSourceElement) continue;
        final DbElement parent = o.getDbParent();
        // An element whose parent is a table causes the whole parent table to be loaded.
        if (parent instanceof DbTableElement) {
          context.include(parent);
        }
        else if (o instanceof DbModuleElement) {
          // A module element loads its parent along with procedures.
          context.include(parent).includeProcedures();
        }
        else if (o instanceof DatabaseElementInfo) {
          context.include(o);
        }
        else if (o instanceof DbCatalogElement || o instanceof DbSchemaElement) {
          // A catalog or schema loads itself with all of its entities. Element kinds that match no
          // branch add nothing to the context.
          context.include(o).includeAllEntities();
        }
      }
    }
    return context;
  }
}
