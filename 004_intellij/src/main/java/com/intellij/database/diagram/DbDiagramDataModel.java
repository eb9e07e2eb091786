/*
 * Builds the node and edge sets of a database diagram from what the user has added and removed.
 * Added tables are kept by qualified name, and other added elements act as containers whose tables
 * are collected. Tables the user removed stay hidden on every rebuild. updateDataModel gets its
 * tables from getAllTables, which also follows foreign keys from table to table. It then makes one
 * node per table it may show and one edge per distinct column mapping of each foreign key whose
 * referenced table has a node. updateDataModel only adds to the sets, so refreshDataModel clears
 * them first.
 */
package com.intellij.database.diagram;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbForeignKey;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbUtil;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.StringBuilderSpinAllocator;

import gnu.trove.THashSet;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDiagramDataModel extends DiagramDataModel<DbElement> {
  private final Set<DbElement> myTableSetsAddedByUser = new THashSet<>(); // elements other than tables, e.g. schemas
  /**
   * Keyed by qualified name, so adding the same table again replaces the entry. removeElement
   * removes entries by the same key.
   */
  private final Map<String, DbTableElement> myTablesAddedByUser = new HashMap<>(); // tables
  /**
   * isAllowedToShow checks this set, and getAllTables subtracts it. A table leaves it only when
   * addElement is called for that table.
   */
  private final Set<DbTableElement> myTablesRemovedByUser = new THashSet<>();

  /**
   * updateDataModel adds to these sets and never empties them. Only clearAll and removeElement
   * take entries out.
   */
  private final Collection<DiagramNode<DbElement>> myNodes = new HashSet<>();
  private final Collection<DiagramEdge<DbElement>> myEdges = new HashSet<>();

  public DbDiagramDataModel(Project project, DbElement initialEl, DiagramProvider<DbElement> provider) {
    super(project, provider);
    addElementInner(initialEl);
  }

  @Override
  @NotNull
  public Collection<DiagramNode<DbElement>> getNodes() {
    return myNodes;
  }

  @Override
  @NotNull
  public Collection<DiagramEdge<DbElement>> getEdges() {
    return myEdges;
  }

  @NotNull
  @Override
  @NonNls
  public String getNodeName(DiagramNode<DbElement> node) {
    DbElement e = node.getIdentifyingElement();
    return e.getType().getName() + " " + e.getName();
  }

  @Override
  public void removeNode(DiagramNode<DbElement> node) {
    removeElement(node.getIdentifyingElement());
  }

  @Override
  public DiagramNode<DbElement> addElement(DbElement element) {
    // The node is not created here, and null is returned. The element shows up only after the
    // model is updated again.
    addElementInner(element);
    if (element instanceof DbTableElement) {
      // Clears an earlier removal, so a table the user adds back becomes visible again.
      myTablesRemovedByUser.remove(((DbTableElement)element));
    }

    return null;
  }

  private void addElementInner(DbElement element) {
    if (element instanceof DbTableElement) {
      myTablesAddedByUser.put(DbUtil.getQualifiedName(element), (DbTableElement)element);
    }
    else {
      myTableSetsAddedByUser.add(element);
    }
  }

  public void refreshDataModel() {
    // Clearing has to happen first because updateDataModel only adds nodes and edges.
    clearAll();
    updateDataModel();
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return DbPsiFacade.getInstance(getProject());
  }

  private void clearAll() {
    myEdges.clear();
    myNodes.clear();
  }

  private boolean isAllowedToShow(DbTableElement table) {
    // Null tables, invalid tables and tables the user removed are never shown.
    if (table == null || !table.isValid()) return false;

    return !myTablesRemovedByUser.contains(table);
  }

  /**
   * Works in two passes. First it maps each shown table to a new node, then it builds edges. A
   * foreign key whose referenced table has no node in that map is skipped.
   */
  public synchronized void updateDataModel() {
    Set<DbTableElement> allTables = getAllTables();

    Map<DbTableElement, DbDiagramNode> map = new HashMap<>();
    for (DbTableElement table : allTables) {
      if (!isAllowedToShow(table)) continue;

      DbDiagramNode node = new DbDiagramNode(table, getProvider());
      map.put(table, node);
      myNodes.add(node);
    }

    for (DbDiagramNode node : map.values()) {
      DbTableElement table = node.getIdentifyingElement();
      // Collects the labels already used by this source table, so two keys with the same column
      // mapping give only one edge.
      Set<String> unqueueLabels = new THashSet<>();
      for (DbForeignKey key : table.getForeignKeys()) {
        String name = key.getName();
        DbDiagramNode targetNode = map.get(key.getRefTable());
        if (targetNode == null) continue;

        StringBuilder fromColumns = StringBuilderSpinAllocator.alloc();
        StringBuilder toColumns = StringBuilderSpinAllocator.alloc();
        try {
          // A separator goes in only after text is already present. For a key on columns a, b
          // referencing x, y, the builders end as "a, b" and "x, y", so the label is "a, b:x, y".
          for (int i = 0; i < key.getColumnCount(); i++) {
            if (fromColumns.length() > 0) fromColumns.append(", ");
            if (toColumns.length() > 0) toColumns.append(", ");

            DatabaseColumnInfo from = key.getColumn(i);
            if (from != null) {
              fromColumns.append(from.getName());
            }

            DatabaseColumnInfo to = key.getRefColumn(i);
            if (to != null) {
              toColumns.append(to.getName());
            }
          }
          String label = fromColumns + ":" + toColumns;
          // only one edge per distinct column mapping
          if (!unqueueLabels.add(label)) continue;
          // Each key gets a fresh relationship object. Because of that, the identity check in the
          // private addEdge never merges edges from different keys, and merging depends only on
          // the label set above.
          addEdge(node, targetNode, new DiagramRelationshipInfoAdapter("REFERENCES", DiagramLineType.SOLID, label) {
            @Override
            public Shape getStartArrow() {
              return DELTA;
            }
          }, name);
        }
        finally {
          StringBuilderSpinAllocator.dispose(fromColumns);
          StringBuilderSpinAllocator.dispose(toColumns);
        }
      }
    }
  }


  public void addEdge(final DiagramNode<DbElement> from,
                      final DiagramNode<DbElement> to,
                      final DiagramRelationshipInfo relationship,
                      String name) {
    addEdge(from, to, relationship, name, myEdges);

  }

  private static void addEdge(DiagramNode<DbElement> from,
                             DiagramNode<DbElement> to,
                             DiagramRelationshipInfo relationship,
                             String name,
                             Collection<DiagramEdge<DbElement>> storage) {
    // Compares source, target and relationship by reference. An edge is skipped only when all
    // three are the same objects as an existing edge's.
    for (DiagramEdge<DbElement> edge : storage) {
      if (edge.getSource() == from && edge.getTarget() == to && edge.getRelationship() == relationship) return;
    }
    // A null name is stored as an empty string.
    storage.add(new DbEdge(from, to, StringUtil.notNullize(name), relationship));
  }

  /**
   * Seeds a work queue with the tables the user added. It then walks each valid container's
   * children and queues the tables those reference. After that it drains the queue and finally
   * strips out nulls, invalid tables and removed tables.
   */
  private Set<DbTableElement> getAllTables() {
    final Set<DbTableElement> tables = new HashSet<>();
    final LinkedList<DbTableElement> list = new LinkedList<>(myTablesAddedByUser.values());
    final Processor<DbElement> processor = new Processor<DbElement>() {
      @Override
      public boolean process(DbElement dbElement) {
        // Elements that are not accepted as nodes are skipped and not walked into. Returning true
        // keeps the walk going either way.
        if (!DbDiagramElementManager.isAcceptedAsNodeImpl(dbElement)) return true;
        if (dbElement instanceof DbTableElement) {
          addTableAndReferences(tables, list, (DbTableElement)dbElement);
        }
        else {
          // Non-table containers such as schemas recurse with this same processor.
          dbElement.processDbChildren(this);
        }
        return true;
      }
    };
    for (DbElement table : myTableSetsAddedByUser) {
      if (!table.isValid()) continue;
      table.processDbChildren(processor);
    }

    // Each table is expanded only once, so reference cycles end. For example, if A references B
    // and B references A, the queue empties after both are in the set.
    while (!list.isEmpty()) {
      addTableAndReferences(tables, list, list.removeFirst());
    }

    // Invalid tables are gathered first and removed after the loop, which avoids changing the set
    // while iterating over it.
    Collection<DbTableElement> temp = new ArrayList<>(tables.size());
    tables.remove(null);
    for (DbTableElement table : tables) {
      if (!table.isValid()) {
        temp.add(table);
      }
    }

    tables.removeAll(myTablesRemovedByUser);
    tables.removeAll(temp);

    return tables;
  }

  private static void addTableAndReferences(Set<DbTableElement> tables, LinkedList<DbTableElement> list, DbTableElement table) {
    // A table already in the set stops here. An invalid table is recorded but not expanded, and
    // getAllTables drops it later.
    if (!tables.add(table)) return;
    if (!table.isValid()) return;
    for (DbForeignKey fk : table.getForeignKeys()) {
      DatabaseTableLongInfo reference = fk.getRefTable();
      // Referenced tables may still be queued more than once. The add check above then filters the
      // repeats.
      if (reference instanceof DbTableElement && !tables.contains(reference)) {
        list.add((DbTableElement)reference);
      }
    }
  }


  /**
   * Matches by qualified table name, not identity. The argument must be a DbTableElement.
   */
  @Nullable
  @Override
  public DiagramNode<DbElement> findNode(PsiElement element) {
    // A linear scan over the current nodes. Removed or hidden tables are not among them, so they
    // are never found.
    for (DiagramNode<DbElement> node : myNodes) {
      String fqn = DbUtil.getQualifiedName(node.getIdentifyingElement());
      if (fqn.equals(DbUtil.getQualifiedName((DbTableElement)element))) {
        return node;
      }
    }

    return null;
  }

  @Override
  public boolean contains(PsiElement element) {
    return findNode(element) != null;
  }

  @Override
  public void dispose() {
  }

  public void removeElement(DbElement element) {
    DiagramNode<DbElement> node = findNode(element);
    // With no node to remove, only the added-by-user entry is dropped.
    if (node == null) {
      myTablesAddedByUser.remove(DbUtil.getQualifiedName(element));
      return;
    }
    // Edges are collected first and then removed, which avoids changing myEdges while iterating
    // over it.
    Collection<DiagramEdge<DbElement>> edgesToRemove = new ArrayList<>();
    for (DiagramEdge<DbElement> edge : myEdges) {
      if (edge.getTarget() == node || edge.getSource() == node) {
        edgesToRemove.add(edge);
      }
    }
    myEdges.removeAll(edgesToRemove);
    myNodes.remove(node);

    if (element instanceof DbTableElement) {
      // Recording the removal keeps the table hidden after rebuilds, even if a foreign key or a
      // container would bring it back.
      myTablesRemovedByUser.add(((DbTableElement)element));
      myTablesAddedByUser.remove(DbUtil.getQualifiedName(element));
    }
  }
}
