/*
 * Tree node descriptor for one database element. It renders the element's icon, its name, a gray
 * suffix that depends on the element's kind, a red waved underline on errors and bold text when a
 * local data source has active configurations. It answers data requests for navigation and for the
 * PSI element, and its equality depends only on the wrapped element. The flatten setting comes
 * from the nearest DbRootNodeDescriptor ancestor, so update() and toString() need the node to sit
 * under such a root.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.OpenTableFileDescriptor;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.pom.NavigatableAdapter;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.ComparableObject;
import com.intellij.util.ui.update.ComparableObjectCheck;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbNodeDescriptor extends PresentableNodeDescriptor implements DataProvider, ComparableObject {
  public static final DbNodeDescriptor[] EMPTY_ARRAY = new DbNodeDescriptor[0];
  /**
   * The wrapped element never changes and is the only equality object, so two descriptors for
   * equal elements are equal whatever their parents are.
   */
  private final DbElement myElement;

  public DbNodeDescriptor(DbElement element, NodeDescriptor parent) {
    super(element.getProject(), parent);
    myElement = element;
  }

  /**
   * Walks up the parent chain to the first DbRootNodeDescriptor and throws AssertionError if there
   * is none.
   */
  protected DatabaseViewOptions getViewOptions() {
    NodeDescriptor d = getParentDescriptor();
    while (d != null) {
      if (d instanceof DbRootNodeDescriptor) return ((DbRootNodeDescriptor)d).getViewOptions();
      d = d.getParentDescriptor();
    }
    throw new AssertionError("root node not found");
  }

  public DbElement getElement() {
    return myElement;
  }

  @Nullable
  public static String getElementName(DbElement element) {
    // Uses flattened naming by default.
    return getElementName(element, true);
  }

  @Nullable
  public static String getElementName(DbElement element, AbstractTreeBuilder treeBuilder) {
    AbstractTreeStructure structure = treeBuilder.getTreeStructure();
    // A null tree structure means non-flattened naming; any other structure is cast to
    // DatabaseStructure.
    boolean flatten = structure != null && ((DatabaseStructure)structure).getViewOptions().FLATTEN;
    return getElementName(element, flatten);
  }

  /**
   * Invalid elements give null and columns always give their bare name. A flattened schema gives
   * its bare name, while a non-flattened one gives its qualified name.
   */
  @Nullable
  private static String getElementName(DbElement element, boolean flatten) {
    if (!element.isValid()) return null;
    else if (element instanceof DbColumnElement) return element.getName();
    else if (element instanceof DatabaseElementInfo) {
      boolean shouldQualify;
      String packagePrefix;
      if (flatten) {
        DbDataSourceElement dataSource = element.getDataSource();
        List<DbCatalogElement> catalogs = dataSource.getCatalogs();
        // Qualifies unless the data source has exactly one catalog holding exactly one schema. For
        // example, one catalog with two schemas gives the qualified name, but one catalog with one
        // schema gives the bare name, or "pkg.name" for a procedure with a package.
        shouldQualify = catalogs.size() != 1 || catalogs.get(0).getSchemas().size() != 1;
        packagePrefix = element instanceof DatabaseProcedureInfo ? ((DatabaseProcedureInfo)element).getPackage() : null;
      }
      else {
        shouldQualify = false;
        packagePrefix = null;
      }
      // The qualified name takes precedence, so the package prefix only appears when flattened in
      // a single-schema source.
      return shouldQualify ? DbUtil.getQualifiedName(element) :
             packagePrefix != null ? packagePrefix + "." + element.getName() :
             element.getName();
    }
    else if (element instanceof DbSchemaElement) return flatten ? element.getName() : DbUtil.getQualifiedName(element);
    else return element.getName();
  }

  protected void update(PresentationData presentation) {
    DbElement element = getElement();
    // An invalid element leaves the presentation untouched.
    if (!element.isValid()) return;
    presentation.setChanged(true);
    final Icon icon = element.getIcon();
    // The wrapper paints the icon unchanged but reports 3 extra pixels of width, which leaves a
    // gap before the text.
    presentation.setIcon(
      icon == null ? null :
      new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
          icon.paintIcon(c, g, x, y);
        }
        @Override
        public int getIconWidth() {
          return icon.getIconWidth() + 3;
        }
        @Override
        public int getIconHeight() {
          return icon.getIconHeight();
        }
      });
    boolean flatten = getViewOptions().FLATTEN;
    Object delegate = element.getDelegate();
    // A node counts as erroneous when the descriptor is invalid, or when it is a local data source
    // that cannot be connected to.
    boolean hasErrors = !isValid() ||
                        element instanceof DbDataSourceElement && delegate instanceof LocalDataSource && !DbImplUtil.canConnectTo(element);
    // An empty or null name is shown as the "node.noname" message.
    String nodeText = getElementNameImpl(getElement(), flatten);
    SimpleTextAttributes style =
      hasErrors ?
      new SimpleTextAttributes(SimpleTextAttributes.STYLE_WAVED, getColor(), JBColor.RED) :
      SimpleTextAttributes.REGULAR_ATTRIBUTES;
    presentation.addText(new ColoredFragment(nodeText, null, style));
    presentation.setTooltip(getTooltip());
    if (element instanceof DbDataSourceElement) {
      DbDataSourceElement dataSource = (DbDataSourceElement)element;
      List<DbCatalogElement> catalogs = dataSource.getCatalogs();
      // This is the reverse of getElementName's rule. When the tree is flattened onto a single
      // schema, children show bare names, so the data source shows that schema's qualified name in
      // gray.
      boolean shouldQualify = flatten && catalogs.size() == 1 && catalogs.get(0).getSchemas().size() == 1;
      if (shouldQualify) {
        String textExt = DbUtil.getQualifiedName(catalogs.get(0).getSchemas().get(0));
        if (StringUtil.isNotEmpty(textExt)) {
          presentation.addText(" (" + textExt + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
        }
      }
      if (delegate instanceof LocalDataSource) {
        JdbcDriverManager manager = JdbcDriverManager.getDriverManager(element.getProject());
        // Active configurations mark the source as connected. The text is cleared and rewritten in
        // bold, which also drops the schema suffix added above, and the tooltip becomes
        // "Connected".
        if (!manager.getActiveConfigurations((LocalDataSource)delegate).isEmpty()) {
          presentation.clearText();
          presentation.addText(nodeText, SimpleTextAttributes.merge(style, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES));
          presentation.setTooltip("Connected");
        }
      }
    }
    else if (element instanceof DbSchemaElement) {
      presentation.addText(" schema", SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DbColumnElement) {
      // Appends the column's type as built by DdlBuilder.
      String type = new DdlBuilder().configureFor(element).type((DbColumnElement)element).getStatement();
      presentation.addText(" " + type, SimpleTextAttributes.GRAYED_ATTRIBUTES);
      if (((DbColumnElement)element).isAutoIncrement()) {
        presentation.addText(" (auto increment)", SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
    else if (element instanceof DbTableElement) {
      TableType type = ((DbTableElement)element).getTableType();
      // Plain tables and views get no suffix, while other table types show their lowercased title.
      if (type != TableType.TABLE && type != TableType.VIEW) presentation.addText(" " + StringUtil.toLowerCase(type.getTitle()), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DbProcedureElement) {
      DbProcedureElement procedure = (DbProcedureElement)element;
      List<? extends DatabaseProcedureInfo.Prototype> prototypes = procedure.getPrototypes();
      if (!prototypes.isEmpty()) {
        StringBuilder sb = new StringBuilder();
        // Only the first prototype is rendered and the rest are counted, so three prototypes end
        // with " and 2 more...".
        DatabaseProcedureInfo.Prototype prototype = prototypes.get(0);
        DdlBuilder builder = new DdlBuilder(sb).configureFor(element);
        DbImplUtil.getDatabaseDialect(procedure).sqlDefinePrototype(builder, prototype, false);
        if (prototypes.size() > 1) {
          sb.append(" and ").append(prototypes.size() - 1).append(" more...");
        }
        presentation.addText(sb.toString(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
    else if (element instanceof DatabaseTableKeyInfo) {
      // Key columns are joined without spaces, e.g. " (id,name)".
      presentation.addText(" (" + StringUtil.join(((DatabaseTableKeyInfo)element).getColumnNames(), ",") + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
  }

  public static String getElementNameImpl(DbElement element, boolean flatten) {
    return StringUtil.notNullize(StringUtil.nullize(getElementName(element, flatten)), DatabaseMessages.message("node.noname"));
  }

  /**
   * No child is ever highlighted.
   */
  public PresentableNodeDescriptor getChildToHighlightAt(int index) {
    return null;
  }

  @Nullable
  public Object getData(@NonNls String dataId) {
    // The lookup runs in a fixed order. A Navigatable delegate is returned as is. A data source
    // yields its first SQL file or its existing console, and a schema yields its console with a
    // schema switch. Anything else yields the table editor file, then a matching element found
    // through the facade, then the element itself.
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      DbElement element = getElement();
      final Project project = element.getProject();
      final Object delegate = element.getDelegate();
      if (delegate instanceof Navigatable) {
        return delegate;
      }
      if (delegate instanceof DataSourceInfo) {
        VirtualFile virtualFile;
        if (delegate instanceof SqlDataSource) {
          virtualFile = ContainerUtil.getFirstItem(((SqlDataSource)delegate).getFiles());
        }
        else {
          virtualFile = DatabaseEditorHelper.findExistingConsoleVirtualFile((DataSourceInfo)delegate);
        }
        // With no file yet but a connectable source, the console is fetched only when navigate()
        // runs, and nothing happens if it is still null.
        if (virtualFile == null && DbImplUtil.canConnectTo(element)) {
          return new NavigatableAdapter() {
            @Override
            public void navigate(boolean requestFocus) {
              VirtualFile file = DatabaseEditorHelper.getConsoleVirtualFile((DataSourceInfo)delegate);
              if (file == null) return;
              new OpenFileDescriptor(project, file).navigate(requestFocus);
            }
          };
        }
        // An unconnectable source with no file navigates to the element itself.
        return virtualFile == null? element : new OpenFileDescriptor(project, virtualFile);
      }
      if (delegate instanceof DatabaseSchemaInfo) {
        if (DbImplUtil.canConnectTo(element)) {
          final DataSourceInfo dataSourceInfo = element.getDataSource().getDelegate();
          return new NavigatableAdapter() {
            @Override
            public void navigate(boolean requestFocus) {
              VirtualFile file = DatabaseEditorHelper.getConsoleVirtualFile(dataSourceInfo);
              if (file == null) return;
              // The schema switch is scheduled before the console opens.
              ChooseSchemaAction.scheduleSchemaSwitch(file, dataSourceInfo, (DatabaseSchemaInfo)delegate);
              new OpenFileDescriptor(project, file).navigate(requestFocus);
            }
          };
        }
        return element;
      }
      // Elements directly under a table, such as columns, navigate to the table's file.
      element = element.getDbParent() instanceof DbTableElement ? element.getDbParent() : element;
      DatabaseElementVirtualFileImpl virtualFile = DatabaseElementVirtualFileImpl.findFile(element);
      // The table file is used only if its data or its definition is available.
      if (virtualFile != null && (DatabaseEditorHelper.isTableDataAvailable(virtualFile) || DatabaseEditorHelper.isDefinitionAvailable(virtualFile))) {
        return new OpenTableFileDescriptor(virtualFile.getProject(), virtualFile);
      }
      DbElement navigatable = getDbElement(getProject(), delegate);
      // Falls back to the element found from the delegate, or to the current element when no match
      // is found.
      return navigatable == null? element: navigatable;
    }
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      return getElement();
    }
    return null;
  }

  public boolean expandOnDoubleClick() {
    // Only tables return false.
    return !(getElement() instanceof DbTableElement);
  }

  @Nullable
  private static DbElement getDbElement(Project project, Object delegate) {
    // The table comes from the delegate directly, or from the table that owns a field delegate.
    DatabaseTableData table =
      (delegate instanceof DatabaseTableData) ? (DatabaseTableData)delegate :
      (delegate instanceof DatabaseTableFieldData) ? ((DatabaseTableFieldData)delegate).getTable() :
      null;
    DataSourceInfo dataSourceInfo = table != null ? table.getDataSource() : null;
    if (dataSourceInfo == null) return null;
    DbDataSourceElement dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceInfo.getUniqueId());
    DbTableElement tableElement = dataSource == null? null : dataSource.findTable(table.getName(), table.getSchema(), table.getCatalog());
    // When delegate differs from table, the delegate must be a DatabaseTableFieldData, so the cast
    // holds; the result is that column or null.
    if (tableElement != null && delegate != table) {
      return tableElement.findColumn(((DatabaseTableFieldData)delegate).getName());
    }
    return tableElement;
  }

  public boolean isValid() {
    return getElement().isValid();
  }

  @Nullable
  public String getTooltip() {
    return null;
  }

  public int getWeight() {
    DbElement element = getElement();
    // Invalid elements use the default weight.
    if (element != null && element.isValid()) {
      return element.getWeight();
    }
    return super.getWeight();
  }

  @Override
  public String toString() {
    DbElement element = getElement();
    if (element != null && element.isValid()) {
      // Unlike getElementNameImpl, a null name becomes an empty string here rather than the
      // no-name message.
      return StringUtil.notNullize(getElementName(element, getViewOptions().FLATTEN), "");
    }
    return super.toString();
  }

  @NotNull
  @Override
  public Object[] getEqualityObjects() {
    return new Object[] {myElement};
  }

  @Override
  public final boolean equals(Object o) {
    return ComparableObjectCheck.equals(this, o);
  }

  @Override
  public final int hashCode() {
    // Both equality methods are final, so subclasses keep equality based on the element.
    return ComparableObjectCheck.hashCode(this, super.hashCode());
  }
}
