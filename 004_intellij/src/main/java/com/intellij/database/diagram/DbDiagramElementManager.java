/*
 * Tells the diagram framework which database elements it can show and how to present their
 * contents. Data tables, schemas, catalogs and data sources are accepted as node elements. The
 * data model uses the same test in its traversal, and drag-and-drop uses it too. A node's items
 * are its element's children except table keys, columns are labelled with their dialect type name
 * in lowercase, and nodes cannot be collapsed.
 */
package com.intellij.database.diagram;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.DbImplUtil;
import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DbDiagramElementManager extends AbstractDiagramElementManager<DbElement> {

  @Override
  public DbElement findInDataContext(DataContext context) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    // Returns null when the context element is not a database element.
    return element instanceof DbElement ? (DbElement)element : null;
  }

  @NotNull
  @Override
  public Collection<DbElement> findElementsInDataContext(DataContext context) {
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(context);
    // A missing or empty array gives an empty list.
    if (ArrayUtil.isEmpty(elements)) return Collections.emptyList();

    // The set collapses duplicate selections. Only elements acceptable as nodes are kept.
    Set<DbElement> result = new HashSet<>();
    for (PsiElement element : elements) {
      if (isAcceptableAsNode(element)) {
        result.add((DbElement)element);
      }
    }
    return result;
  }

  @Override
  public boolean isAcceptableAsNode(Object o) {
    return isAcceptedAsNodeImpl(o);
  }

  public static boolean isAcceptedAsNodeImpl(Object o) {
    // && binds tighter than ||, so only tables must pass the data-table check. Schemas, catalogs
    // and data sources are accepted without further checks.
    return o instanceof DbTableElement && DbImplUtil.isDataTable((DbTableElement)o) ||
           o instanceof DbSchemaElement || o instanceof DbCatalogElement || o instanceof DbDataSourceElement;
  }

  @Override
  public Object[] getNodeItems(DbElement e) {
    // An invalid element shows no items.
    if (!e.isValid()) return DbElement.EMPTY_ARRAY;

    final List<DbElement> result = ContainerUtil.newSmartList();
    e.processDbChildren(new Processor<DbElement>() {
      @Override
      public boolean process(DbElement element) {
        // Keys are left out. Every other child, columns included, becomes an item, and the
        // provider's content categories sort the columns.
        if (element instanceof DbTableKey) return true;
        result.add(element);
        return true;
      }
    });
    return ArrayUtil.toObjectArray(result);
  }

  @Override
  public Icon getItemIcon(Object element, DiagramState presentation) {
    return element instanceof DbElement ? ((DbElement)element).getIcon() : super.getItemIcon(element, presentation);
  }

  @Override
  public boolean canCollapse(DbElement element) {
    return false;
  }

  @Override
  public boolean isContainerFor(DbElement container, DbElement object) {
    // Only a direct parent counts as a container, compared by identity.
    return object.getParent() == container;
  }

  @Override
  public String getElementTitle(DbElement str) {
    return str.getName();
  }

  @Override
  public SimpleColoredText getItemName(Object element, DiagramState presentation) {
    if (element instanceof DbElement) {
      return new SimpleColoredText(((DbElement)element).getName(), DEFAULT_TITLE_ATTR);
    } else {
      return null;
    }
  }

  @Override
  public SimpleColoredText getItemType(Object element) {
    if (element instanceof DbColumnElement) {
      // The type name comes from the dialect of the column's own element. It is shown in lowercase
      // and greyed out.
      DatabaseDialect dialect = DbImplUtil.getDatabaseDialect((DbElement)element);

      String typeName = dialect.getTypeName(((DbColumnElement)element));

      return new SimpleColoredText(StringUtil.toLowerCase(typeName), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    } else {
      return null;
    }
  }

  @Override
  public String getNodeTooltip(DbElement element) {
    return element.getTypeName() + " " + element.getName();
  }
}
