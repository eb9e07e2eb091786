// Stand-in for the host platform's MasterDetailsComponent: a settings page with a tree of named configurables on the
// left (the master, under a row of the page's actions) and the panel of the selected one on the right (the details).
// isModified, apply and reset go to every configurable of the tree; removing a stored object also counts as a change.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Condition;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.CommonActionsPanel;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.treeStructure.Tree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MasterDetailsComponent implements Configurable {
  protected final MyNode myRoot = new MyNode(null);
  protected final Tree myTree = new Tree(new DefaultTreeModel(myRoot));
  /** Shows changed names and states of the configurables in the tree. */
  protected final Runnable TREE_UPDATER = () -> {
    for (MyNode node : nodes()) ((DefaultTreeModel)myTree.getModel()).nodeChanged(node);
    myTree.repaint();
  };

  private JPanel myWholePanel;
  private JPanel myMaster;
  private CommonActionsPanel myActionsPanel;
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private NamedConfigurable<?> myShownConfigurable;
  private boolean myHasDeletedItems;

  protected void initTree() {
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
    myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    myTree.setCellRenderer(new MyColoredTreeCellRenderer());
    myTree.addTreeSelectionListener(e -> updateSelection());
  }

  public @NotNull Tree getTree() {
    return myTree;
  }

  public JComponent getMaster() {
    return myMaster;
  }

  protected @Nullable String getComponentStateKey() {
    return null;
  }

  protected @Nullable MasterDetailsStateService getStateService() {
    return null;
  }

  protected Dimension getPanelPreferredSize() {
    return new Dimension(800, 600);
  }

  protected @Nullable List<AnAction> createActions(boolean fromPopup) {
    return null;
  }

  /** The order of the children of a node; null keeps the order in which they were added. */
  protected @Nullable Comparator<MyNode> getNodeComparator() {
    return null;
  }

  /** Whether the object of a removed node was saved, so that its removal is a change to apply. */
  protected boolean wasObjectStored(Object editableObject) {
    return true;
  }

  protected void onItemDeleted(Object item) {
  }

  @Override
  public JComponent createComponent() {
    reInitWholePanelIfNeeded();
    updateSelection();
    return myWholePanel;
  }

  protected void reInitWholePanelIfNeeded() {
    if (myWholePanel != null) return;
    myMaster = new JPanel(new BorderLayout());
    List<AnAction> actions = createActions(false);
    if (actions != null) {
      List<AnAction> shown = new ArrayList<>();
      for (AnAction action : actions) shown.add(action instanceof ActionGroupWithPreselection p ? p.getActionGroup() : action);
      myActionsPanel = new CommonActionsPanel(shown);
      myMaster.add(myActionsPanel, BorderLayout.NORTH);
    }
    myMaster.add(new JBScrollPane(myTree), BorderLayout.CENTER);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, myMaster, myDetails);
    splitPane.setDividerLocation(320);
    myWholePanel = new JPanel(new BorderLayout());
    myWholePanel.add(splitPane, BorderLayout.CENTER);
    myWholePanel.setPreferredSize(getPanelPreferredSize());
  }

  private void updateSelection() {
    NamedConfigurable<?> selected = getSelectedConfigurable();
    if (selected != myShownConfigurable) {
      myShownConfigurable = selected;
      myDetails.removeAll();
      if (selected != null) myDetails.add(selected.createComponent(), BorderLayout.CENTER);
      myDetails.revalidate();
      myDetails.repaint();
    }
    if (myActionsPanel != null) myActionsPanel.update();
  }

  protected @Nullable NamedConfigurable<?> getSelectedConfigurable() {
    TreePath path = myTree.getSelectionPath();
    return path != null && path.getLastPathComponent() instanceof MyNode node ? node.getConfigurable() : null;
  }

  protected void clearChildren() {
    myRoot.removeAllChildren();
    ((DefaultTreeModel)myTree.getModel()).reload();
  }

  /** Adds the node under the parent, in the place the node comparator gives it. */
  protected void addNode(MyNode node, MyNode parent) {
    Comparator<MyNode> comparator = getNodeComparator();
    int index = parent.getChildCount();
    if (comparator != null) {
      index = 0;
      while (index < parent.getChildCount() && comparator.compare((MyNode)parent.getChildAt(index), node) <= 0) index++;
    }
    parent.insert(node, index);
    ((DefaultTreeModel)myTree.getModel()).nodesWereInserted(parent, new int[]{index});
    myTree.expandPath(new TreePath(parent.getPath()));
  }

  protected void removeNodes(List<? extends MyNode> nodes) {
    int lastIndex = -1;
    for (MyNode node : nodes) {
      MyNode parent = (MyNode)node.getParent();
      if (parent == null) continue;
      lastIndex = parent.getIndex(node);
      parent.remove(lastIndex);
      ((DefaultTreeModel)myTree.getModel()).nodesWereRemoved(parent, new int[]{lastIndex}, new Object[]{node});
      Object item = node.getConfigurable().getEditableObject();
      if (wasObjectStored(item)) myHasDeletedItems = true;
      onItemDeleted(item);
      node.getConfigurable().disposeUIResources();
    }
    // the node that took the place of the last one removed is selected, else the one before
    if (lastIndex >= 0 && myRoot.getChildCount() > 0) {
      selectNodeInTree((MyNode)myRoot.getChildAt(Math.min(lastIndex, myRoot.getChildCount() - 1)));
    }
  }

  protected void selectNodeInTree(DefaultMutableTreeNode node) {
    selectNodeInTree(node, false);
  }

  protected void selectNodeInTree(DefaultMutableTreeNode node, boolean requestFocus) {
    TreePath path = new TreePath(node.getPath());
    myTree.setSelectionPath(path);
    myTree.scrollPathToVisible(path);
    if (requestFocus) myTree.requestFocusInWindow();
  }

  /** The first node under the root whose configurable meets the condition, depth first. */
  protected static @Nullable MyNode findNodeByCondition(TreeNode root, Condition<? super NamedConfigurable<?>> condition) {
    for (Object node : Collections.list(((DefaultMutableTreeNode)root).depthFirstEnumeration())) {
      if (node instanceof MyNode myNode && myNode.getConfigurable() != null && condition.value(myNode.getConfigurable())) return myNode;
    }
    return null;
  }

  private List<MyNode> nodes() {
    List<MyNode> result = new ArrayList<>();
    for (Object node : Collections.list(myRoot.preorderEnumeration())) {
      if (node != myRoot) result.add((MyNode)node);
    }
    return result;
  }

  @Override
  public boolean isModified() {
    if (myHasDeletedItems) return true;
    for (MyNode node : nodes()) {
      if (node.getConfigurable().isModified()) return true;
    }
    return false;
  }

  /** Applies each modified configurable; one that fails is selected and its error thrown. */
  @Override
  public void apply() throws ConfigurationException {
    for (MyNode node : nodes()) {
      if (!node.getConfigurable().isModified()) continue;
      try {
        node.getConfigurable().apply();
      }
      catch (ConfigurationException e) {
        selectNodeInTree(node);
        throw e;
      }
    }
    myHasDeletedItems = false;
  }

  /** Resets every configurable and selects again the node that was selected when the page was last closed. */
  @Override
  public void reset() {
    myHasDeletedItems = false;
    for (MyNode node : nodes()) node.getConfigurable().reset();
    String key = getComponentStateKey();
    MasterDetailsStateService stateService = getStateService();
    String name = key != null && stateService != null ? stateService.getSelectedName(key) : null;
    for (MyNode node : nodes()) {
      if (node.getDisplayName().equals(name)) {
        selectNodeInTree(node);
        break;
      }
    }
  }

  @Override
  public void disposeUIResources() {
    String key = getComponentStateKey();
    MasterDetailsStateService stateService = getStateService();
    NamedConfigurable<?> selected = getSelectedConfigurable();
    if (key != null && stateService != null) stateService.setSelectedName(key, selected != null ? selected.getDisplayName() : null);
    for (MyNode node : nodes()) node.getConfigurable().disposeUIResources();
    myShownConfigurable = null;
    myWholePanel = null;
  }

  /** A node of the tree: one named configurable. */
  public static class MyNode extends DefaultMutableTreeNode {
    public MyNode(NamedConfigurable<?> configurable) {
      super(configurable);
    }

    public NamedConfigurable<?> getConfigurable() {
      return (NamedConfigurable<?>)getUserObject();
    }

    public @NotNull String getDisplayName() {
      NamedConfigurable<?> configurable = getConfigurable();
      return configurable != null ? configurable.getDisplayName() : "";
    }

    @Override
    public String toString() {
      return getDisplayName();
    }
  }

  /** An add action that offers a group of actions to choose from. */
  public interface ActionGroupWithPreselection {
    ActionGroup getActionGroup();
  }

  /** Removes the selected nodes (also on the Delete key in the tree); enabled while the condition holds for them. */
  public static class MyDeleteAction extends AnAction {
    private final MasterDetailsComponent myOwner;
    private final Condition<Object[]> myAvailableCondition;

    public MyDeleteAction(MasterDetailsComponent owner, Condition<Object[]> availableCondition) {
      super("Delete", "Delete the selected items", null);
      myOwner = owner;
      myAvailableCondition = availableCondition;
      registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)), owner.myTree);
    }

    private List<MyNode> selectedNodes() {
      List<MyNode> result = new ArrayList<>();
      TreePath[] paths = myOwner.myTree.getSelectionPaths();
      if (paths != null) {
        for (TreePath path : paths) result.add((MyNode)path.getLastPathComponent());
      }
      return result;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<MyNode> nodes = selectedNodes();
      e.getPresentation().setEnabled(!nodes.isEmpty() && myAvailableCondition.value(nodes.toArray()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      myOwner.removeNodes(selectedNodes());
    }
  }

  /** Shows a node as its configurable's icon and name, in the node's additional attributes. */
  public static class MyColoredTreeCellRenderer extends ColoredTreeCellRenderer {
    protected SimpleTextAttributes getAdditionalAttributes(@NotNull MyNode node) {
      return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                      boolean hasFocus) {
      if (!(value instanceof MyNode node) || node.getConfigurable() == null) return;
      setIcon(node.getConfigurable().getIcon(expanded));
      append(node.getDisplayName(), getAdditionalAttributes(node));
    }
  }
}
