// Stand-in for the host platform's AbstractTreeBuilder: builds a Swing tree from a tree structure, a node for each element
// with the element's node descriptor (updated) as its user object; gives the elements of its selected nodes and selects
// the nodes of elements.
package com.intellij.ide.util.treeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AbstractTreeBuilder {
  private final JTree myTree;
  private final AbstractTreeStructure myTreeStructure;
  private final Comparator<? super NodeDescriptor> myComparator;

  public AbstractTreeBuilder(@NotNull JTree tree) {
    this(tree, null, null, null);
  }

  public AbstractTreeBuilder(@NotNull JTree tree, @Nullable DefaultTreeModel treeModel, @Nullable AbstractTreeStructure treeStructure,
                             @Nullable Comparator<? super NodeDescriptor> comparator) {
    myTree = tree;
    myTreeStructure = treeStructure;
    myComparator = comparator;
    if (treeModel != null) tree.setModel(treeModel);
    if (treeStructure != null) queueUpdate();
  }

  public @NotNull JTree getTree() {
    return myTree;
  }

  public @Nullable AbstractTreeStructure getTreeStructure() {
    return myTreeStructure;
  }

  /** Builds the tree again from the structure, keeping the expanded and selected elements. */
  public void queueUpdate() {
    List<Object> expanded = new ArrayList<>();
    for (int row = 0; row < myTree.getRowCount(); row++) {
      if (myTree.isExpanded(row)) expanded.add(getElement(myTree.getPathForRow(row).getLastPathComponent()));
    }
    Set<Object> selected = getSelectedElements(Object.class);
    myTreeStructure.commit();
    DefaultMutableTreeNode root = createNode(myTreeStructure.getRootElement(), null);
    ((DefaultTreeModel)myTree.getModel()).setRoot(root);
    myTree.expandPath(new TreePath(root));
    for (Object element : expanded) {
      TreePath path = findPath(element);
      if (path != null) myTree.expandPath(path);
    }
    select(selected.toArray(), null);
  }

  private DefaultMutableTreeNode createNode(Object element, @Nullable NodeDescriptor parent) {
    NodeDescriptor descriptor = myTreeStructure.createDescriptor(element, parent);
    descriptor.update();
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor);
    if (myTreeStructure.isAlwaysLeaf(element)) return node;
    List<DefaultMutableTreeNode> children = new ArrayList<>();
    for (Object child : myTreeStructure.getChildElements(element)) children.add(createNode(child, descriptor));
    if (myComparator != null) children.sort((a, b) -> myComparator.compare((NodeDescriptor)a.getUserObject(), (NodeDescriptor)b.getUserObject()));
    for (DefaultMutableTreeNode child : children) node.add(child);
    return node;
  }

  private static Object getElement(Object node) {
    Object object = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : node;
    return object instanceof NodeDescriptor ? ((NodeDescriptor<?>)object).getElement() : object;
  }

  /** The path of the node of the element; null when the tree has none. */
  public @Nullable TreePath findPath(Object element) {
    Object root = myTree.getModel().getRoot();
    if (!(root instanceof DefaultMutableTreeNode)) return null;
    for (var e = ((DefaultMutableTreeNode)root).breadthFirstEnumeration(); e.hasMoreElements(); ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      if (element.equals(getElement(node))) return new TreePath(node.getPath());
    }
    return null;
  }

  /** Selects the nodes of the elements (those the tree has), shown, then runs onDone. */
  public void select(Object @NotNull [] elements, @Nullable Runnable onDone) {
    List<TreePath> paths = new ArrayList<>();
    for (Object element : elements) {
      TreePath path = findPath(element);
      if (path != null) paths.add(path);
    }
    myTree.setSelectionPaths(paths.toArray(new TreePath[0]));
    if (!paths.isEmpty()) myTree.scrollPathToVisible(paths.get(0));
    if (onDone != null) onDone.run();
  }

  /** The elements of the selected nodes that are of the class. */
  public <T> @NotNull Set<T> getSelectedElements(@NotNull Class<T> elementClass) {
    Set<T> result = new LinkedHashSet<>();
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object element = getElement(path.getLastPathComponent());
      if (elementClass.isInstance(element)) result.add(elementClass.cast(element));
    }
    return result;
  }
}
