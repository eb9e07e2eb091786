/*
 * Shows a Swing tree with one node per build file under a hidden root, with task nodes beneath
 * each file supplied by subclasses, and keeps it in step with the build file manager's add, select
 * and remove events. After construction, init() must be called: it sets up the tree, registers the
 * listener, adds the known build files, restores the saved selection and scroll position, and
 * arranges for tasks to be reloaded when the tree is shown. Task lists are fetched asynchronously
 * through the file manager. A counter of fetches in flight drives the busy indicator. Each result
 * replaces a build file node's children while keeping selected and collapsed nodes, matched by
 * persistent ids. Popup actions and double-click act on the selected nodes and then run the
 * registered callbacks; dispose() saves the layout and detaches the listener.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.buildTools.TreeCellHyperlink;
import com.intellij.lang.javascript.buildTools.TreeCellHyperlinkSupport;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtAddBuildfileAction;
import com.intellij.lang.javascript.buildTools.base.actions.JsbtRemoveBuildfileAction;
import com.intellij.lang.javascript.buildTools.gulp.GulpTask;
import com.intellij.lang.javascript.buildTools.gulp.GulpTreeLayout;
import com.intellij.lang.javascript.buildTools.gulp.GulpTreeLayoutManager;
import com.intellij.lang.javascript.buildTools.gulp.GulpfileStructure;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ClickListener;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.LoadingNode;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.CatchingConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.ui.PlatformColors;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base class owns the tree, its model and the build file level; subclasses decide which task
 * nodes sit under each file and how they are drawn, identified, searched, run and navigated to.
 */
public abstract class JsbtTaskTreeView implements Disposable {
  private static final Logger LOG = Logger.getInstance(JsbtTaskTreeView.class);
  /**
   * User object of the hidden root; the label is never painted because init() makes the root
   * invisible.
   */
  private static final String ROOT = "<root>";
  private final Project myProject;
  @NotNull private final JsbtService myService;
  private final String myLayoutPlace;
  @NotNull private final JsbtFileManager myBuildfileManager;
  @NotNull private final DefaultMutableTreeNode myTreeRoot;
  @NotNull private final DefaultTreeModel myTreeModel;
  @NotNull private final Tree myTree;
  @NotNull private final MyJsbtFileListener myListener;
  /**
   * Number of structure fetches started by reloadTasksFor and not yet answered; a value above zero
   * means the tree paints as busy and isReloading() returns true.
   */
  private int myActiveTaskReloadCount = 0;
  /**
   * Callbacks run after a task is run, debugged or navigated to; the copy-on-write list lets
   * fireAction iterate while callbacks are added.
   */
  private final CopyOnWriteArrayList<Runnable> myActionCallbacks = ContainerUtil.createEmptyCOWList();

  /**
   * Only wires the fields and the empty model; no build file nodes exist until init() runs.
   */
  public JsbtTaskTreeView(@NotNull final JsbtService service, @NotNull final Project project, @Nullable final String layoutPlace) {
    myProject = project;
    myService = service;
    myLayoutPlace = layoutPlace;
    myBuildfileManager = myService.getFileManager(project);
    myTreeRoot = new DefaultMutableTreeNode(ROOT, true);
    myTreeModel = new DefaultTreeModel(myTreeRoot, false);
    myTree = new JsbtTree(myTreeModel, this);
    myListener = new MyJsbtFileListener();
  }

  /**
   * Must be called once after construction; later steps depend on the listener being registered
   * and the nodes existing before restoreLayout looks them up.
   */
  public void init() {
    myTree.setExpandsSelectedPaths(true);
    // Text shown while the root has no build file children; it names the shortcut of the
    // add-build-file action.
    myTree.getEmptyText().setText("Add " + myService.getBuildfileCommonName() + " with " + KeymapUtil.getShortcutText(JsbtAddBuildfileAction.getShortcut()));
    // A toggle click count of zero stops mouse clicks from expanding or collapsing nodes, so a
    // double-click is left to the ClickListener below, which runs tasks.
    myTree.setToggleClickCount(0);
    myTree.setCellRenderer(new JsbtTreeCellRenderer());
    myTree.setRootVisible(false);
    TreeUtil.expandAll(myTree);
    installSpeedSearch(myTree);
    TreeUtil.installActions(myTree);
    installPopupActions();
    myTree.setShowsRootHandles(true);
    myTree.putClientProperty("JTree.lineStyle", "None");
    myBuildfileManager.addListener(myListener, null);
    // Existing files start with their cached structure, or an empty one; addBuildfile only fetches
    // tasks if the tree is already showing, otherwise the Activatable below does it.
    for (VirtualFile buildfile : myBuildfileManager.getBuildfiles()) {
      addBuildfile(buildfile);
    }
    // Runs after the nodes are added, so saved selections can be resolved to nodes.
    restoreLayout();
    // On the first show, every build file is reloaded silently. Later shows reload only files
    // whose node holds an error child: mySkipCached is true from then on, and
    // reloadTasksForAllBuildfiles then skips nodes without an error. myShowing ignores repeated
    // showNotify calls with no hideNotify between them.
    new UiNotifyConnector(myTree, new Activatable() {
      private boolean myShowing = false;
      private boolean mySkipCached = false;

      @Override
      public void showNotify() {
        if (!myShowing) {
          reloadTasksForAllBuildfiles(true, mySkipCached);
          myShowing = true;
        }
        mySkipCached = true;
      }

      @Override
      public void hideNotify() {
        myShowing = false;
      }
    });
  }

  /**
   * Called by setBuildfileChildren after the node's old children are removed and its user object
   * set to structure; it must add the task nodes as children.
   */
  protected abstract void addBuildfileChildren(@NotNull DefaultMutableTreeNode buildfileNode, @NotNull JsbtFileStructure structure);

  /**
   * Used by silent reloads: if it returns true, the current task nodes stay visible during the
   * fetch instead of being replaced by a loading node.
   */
  protected abstract boolean hasTaskNodes(@NotNull DefaultMutableTreeNode buildfileNode);

  /**
   * Renders every node except loading nodes and fetch error nodes, which JsbtTreeCellRenderer
   * draws itself.
   */
  protected abstract void customizeCell(@NotNull Project project, @NotNull ColoredTreeCellRenderer cellRenderer, @NotNull DefaultMutableTreeNode node);

  /**
   * The id must stay equal across reloads and tell siblings apart, since selection and collapse
   * state are saved and restored by comparing ids with equals; returning null drops that node's
   * path from the saved state with a warning.
   */
  @Nullable
  protected abstract Object getPersistentId(@NotNull DefaultMutableTreeNode node);

  /**
   * Used for every node that is not a build file node; a null result is treated as an empty
   * string.
   */
  protected abstract String stringifyForSpeedSearch(@NotNull DefaultMutableTreeNode node);

  /**
   * A null result hides Run, Debug and Edit and makes double-click do nothing.
   */
  @Nullable
  protected abstract JsbtTaskSet createTaskSetFromSelectedNodes();

  /**
   * Used by Jump to Source for nodes that are not build file nodes; a null result disables the
   * action.
   */
  @Nullable
  protected abstract OpenFileDescriptor createJumpToSourceDescriptor(@NotNull Project project, @NotNull DefaultMutableTreeNode node);

  @NotNull
  protected DefaultMutableTreeNode getRoot() {
    return myTreeRoot;
  }

  /**
   * Does nothing without a layout place or a saved layout. The scroll position is applied on the
   * tree's first show, when its enclosing scroll pane can be looked up; saved selections are added
   * straight away.
   */
  private void restoreLayout() {
    if (myLayoutPlace == null) return;
    GulpTreeLayout layout = GulpTreeLayoutManager.getInstance(myProject).getLayout(myLayoutPlace);
    if (layout == null) return;
    final Point p = layout.getScrollPaneViewPosition();
    if (p != null) {
      UiNotifyConnector.doWhenFirstShown(myTree, new Runnable() {
        @Override
        public void run() {
          JScrollPane scrollPane = UIUtil.getParentOfType(JScrollPane.class, myTree);
          if (scrollPane != null) {
            scrollPane.getViewport().setViewPosition(p);
          }
        }
      });
    }
    // Each pair is (build file path, task name or null); entries whose file or task no longer
    // exists are skipped.
    for (Pair<String, String> pair : layout.getSelectedNodes()) {
      DefaultMutableTreeNode nodeToSelect = findNode(pair.first, pair.second);
      if (nodeToSelect != null) {
        myTree.addSelectionPath(JsbtTree.toPath(nodeToSelect));
      }
    }
  }

  /**
   * With a null task name it returns the build file node. With a task name it returns the matching
   * task child, or null if none matches, never the file node. For example ("/p/gulpfile.js",
   * "build") gives the "build" child only if that file is in the tree and has such a task.
   */
  private DefaultMutableTreeNode findNode(@Nullable String buildfilePath, @Nullable String taskName) {
    if (buildfilePath == null) return null;
    VirtualFile buildfile = LocalFileSystem.getInstance().findFileByPath(buildfilePath);
    if (buildfile != null && buildfile.isValid() && !buildfile.isDirectory()) {
      DefaultMutableTreeNode buildfileNode = findBuildfileNode(buildfile);
      if (buildfileNode != null && taskName != null) {
        return findTaskNodeByName(buildfileNode, taskName);
      }
      return buildfileNode;
    }
    return null;
  }

  @Nullable
  private static DefaultMutableTreeNode findTaskNodeByName(@NotNull DefaultMutableTreeNode buildfileNode, @NotNull String taskName) {
    int childCount = buildfileNode.getChildCount();
    for (int i = 0; i < childCount; i++) {
      DefaultMutableTreeNode child = ObjectUtils.tryCast(buildfileNode.getChildAt(i), DefaultMutableTreeNode.class);
      GulpTask task = GulpTask.getUserObject(child);
      if (task != null && task.getName().equals(taskName)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Saves the scroll position, which stays null if the tree is not inside a scroll pane, and each
   * selected node as a pair. Build file nodes become (path, null), Gulp task nodes become (path,
   * name), and any other selected node is not recorded.
   */
  private void saveLayout() {
    if (myLayoutPlace == null) return;
    Point scrollPaneViewPosition = null;
    JScrollPane scrollPane = UIUtil.getParentOfType(JScrollPane.class, myTree);
    if (scrollPane != null) {
      scrollPaneViewPosition = scrollPane.getViewport().getViewPosition();
    }
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();
    List<Pair<String,String>> paths = ContainerUtil.newArrayList();
    for (DefaultMutableTreeNode node : nodes) {
      GulpfileStructure structure = GulpfileStructure.getUserObject(node);
      if (structure != null) {
        paths.add(Pair.create(structure.getGulpfile().getPath(), null));
      } else {
        GulpTask task = GulpTask.getUserObject(node);
        if (task != null) {
          paths.add(Pair.create(task.getStructure().getGulpfile().getPath(), task.getName()));
        }
      }
    }
    GulpTreeLayout layout = new GulpTreeLayout(myLayoutPlace, scrollPaneViewPosition, paths);
    GulpTreeLayoutManager.getInstance(myProject).add(layout);
  }

  @Override
  public void dispose() {
    saveLayout();
    myBuildfileManager.removeListener(myListener);
    myActionCallbacks.clear();
  }

  /**
   * Selects the file's node. If the node is expanded and has children, it scrolls to the first
   * child, so the first task shows as well as the file row. Unknown files are ignored.
   */
  private void selectBuildfile(@NotNull VirtualFile buildfile) {
    DefaultMutableTreeNode node = findBuildfileNode(buildfile);
    if (node != null) {
      TreePath path = JsbtTree.toPath(node);
      myTree.setSelectionPath(path);
      TreePath scrollPath = path;
      if (myTree.isExpanded(path) && node.getChildCount() > 0) {
        DefaultMutableTreeNode child = ObjectUtils.tryCast(node.getChildAt(0), DefaultMutableTreeNode.class);
        if (child != null) {
          scrollPath = JsbtTree.toPath(child);
        }
      }
      myTree.scrollPathToVisible(scrollPath);
    }
  }

  public void addActionCallback(@NotNull Runnable callback) {
    myActionCallbacks.add(callback);
  }

  /**
   * Runs callbacks in the order they were added, on the calling thread.
   */
  public void fireAction() {
    for (Runnable callback : myActionCallbacks) {
      callback.run();
    }
  }

  /**
   * Build file nodes are matched by file name; a path that resolves to no node yields an empty
   * string, so it never matches.
   */
  private void installSpeedSearch(@NotNull Tree tree) {
    new TreeSpeedSearch(tree, new Convertor<TreePath, String>() {
      @Override
      public String convert(TreePath path) {
        DefaultMutableTreeNode node = JsbtTree.toNode(path);
        JsbtFileStructure structure = JsbtTree.getUserObject(node, JsbtFileStructure.class);
        if (structure != null) {
          return structure.getBuildfile().getName();
        }
        if (node != null) {
          return StringUtil.notNullize(stringifyForSpeedSearch(node));
        }
        return "";
      }
    }, true);
  }

  /**
   * The list order is the popup menu order. The platform CopyPaths action is included only if it
   * is registered. Each action's shortcut set is bound to the tree, so Enter runs, Ctrl+Shift+F9
   * debugs and F4 jumps to source while the tree has focus.
   */
  private void installPopupActions() {
    List<AnAction> actionList = ContainerUtil.newArrayList(
      new RunAction(),
      new DebugAction(),
      new EditRunSettingsAction(),
      new Separator(),
      new ShowTaskListSetting(),
      new JumpToSourceAction(),
      new ReloadTasks());
    AnAction copyPathsAction = ActionManager.getInstance().getAction("CopyPaths");
    if (copyPathsAction != null) {
      actionList.add(copyPathsAction);
    }
    actionList.add(new JsbtRemoveBuildfileAction(myService, this));
    DefaultActionGroup actionGroup = new DefaultActionGroup(actionList);
    for (AnAction action : actionList) {
      ShortcutSet shortcutSet = action.getShortcutSet();
      if (shortcutSet != null) {
        action.registerCustomShortcutSet(shortcutSet, myTree);
      }
    }
    PopupHandler.installPopupHandler(myTree, actionGroup, "JavaScriptBuildTool", ActionManager.getInstance());

    // A left double-click runs the selected tasks like RunAction; it reports the click as handled
    // only when a task set could be built.
    new ClickListener() {

      @Override
      public boolean onClick(@NotNull MouseEvent event, int clickCount) {
        if (event.getButton() == MouseEvent.BUTTON1 && clickCount == 2) {
          JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
          if (taskSet != null) {
            new JsbtExecutor(myProject, myService, taskSet).run();
            fireAction();
            return true;
          }
        }
        return false;
      }
    }.installOn(myTree);
  }

  /**
   * Linear scan of the root's children, stopping at the first node whose structure refers to an
   * equal file; returns null if none does.
   */
  @Nullable
  private DefaultMutableTreeNode findBuildfileNode(@NotNull final VirtualFile buildfile) {
    final Ref<DefaultMutableTreeNode> buildfileNodeRef = Ref.create(null);
    processBuildfileNodes(new Processor<DefaultMutableTreeNode>() {
      @Override
      public boolean process(DefaultMutableTreeNode buildfileTreeNode) {
        JsbtFileStructure structure = JsbtTree.getUserObject(buildfileTreeNode, JsbtFileStructure.class);
        if (structure != null && structure.getBuildfile().equals(buildfile)) {
          buildfileNodeRef.set(buildfileTreeNode);
          return false;
        }
        return true;
      }
    });
    return buildfileNodeRef.get();
  }

  /**
   * With skipCached true, only build file nodes that currently show a fetch error are reloaded;
   * silently is passed on and decides whether a loading node replaces existing tasks.
   */
  public void reloadTasksForAllBuildfiles(final boolean silently, final boolean skipCached) {
    processBuildfileNodes(new Processor<DefaultMutableTreeNode>() {
      @Override
      public boolean process(DefaultMutableTreeNode buildfileTreeNode) {
        if (!skipCached || getErrorInfo(buildfileTreeNode) != null) {
          reloadTasksFor(buildfileTreeNode, silently);
        }
        return true;
      }
    });
  }

  /**
   * Visits only direct children of the root; a false return from the processor stops the walk. The
   * child count is read once, so the processor must not add or remove root children.
   */
  private void processBuildfileNodes(@NotNull Processor<DefaultMutableTreeNode> processor) {
    int childCount = myTreeRoot.getChildCount();
    for (int i = 0; i < childCount; i++) {
      DefaultMutableTreeNode buildfileTreeNode = ObjectUtils.tryCast(myTreeRoot.getChildAt(i), DefaultMutableTreeNode.class);
      if (buildfileTreeNode != null) {
        if (!processor.process(buildfileTreeNode)) {
          break;
        }
      }
    }
  }

  /**
   * Invalid files and directories are ignored. The node is appended as the last root child and
   * filled from the cached or empty structure at once; a fresh fetch starts only if the tree is
   * currently showing.
   */
  private void addBuildfile(@NotNull VirtualFile buildfile) {
    if (!buildfile.isValid() || buildfile.isDirectory()) return;
    JsbtFileStructure structure = myBuildfileManager.getCachedStructure(buildfile);
    if (structure == null) {
      structure = myService.createEmptyFileStructure(buildfile);
    }
    DefaultMutableTreeNode buildfileTreeNode = new DefaultMutableTreeNode(structure, true);
    myTreeModel.insertNodeInto(buildfileTreeNode, myTreeRoot, myTreeRoot.getChildCount());
    setBuildfileChildren(buildfileTreeNode, structure, null);
    if (myTree.isShowing()) {
      reloadTasksFor(buildfileTreeNode, true);
    }
  }

  /**
   * Every call that passes the structure check increments the fetch counter, and both callback
   * branches decrement it, so busy painting stays balanced. A reload that is not silent, or a
   * silent one on a node without task nodes, first swaps the children for a single loading node.
   * The node is expanded only if it had no children, so a collapsed file with tasks stays
   * collapsed.
   */
  private void reloadTasksFor(@NotNull final DefaultMutableTreeNode buildfileTreeNode, boolean silently) {
    final JsbtFileStructure structure = JsbtTree.getUserObject(buildfileTreeNode, JsbtFileStructure.class);
    if (structure == null) {
      LOG.warn("reloadTasksFor called on wrong tree node");
      return;
    }
    structureFetchStarted();
    boolean showLoadingNode = true;
    if (silently) {
      showLoadingNode = !hasTaskNodes(buildfileTreeNode);
    }
    StructureFetchErrorInfo errorInfo = getErrorInfo(buildfileTreeNode);
    // Hides any error notification left from the previous failed fetch of this file before trying
    // again.
    if (errorInfo != null) {
      JsbtTaskListingFailUtil.hideError(myProject, errorInfo.getException());
    }
    if (showLoadingNode) {
      boolean expand = buildfileTreeNode.getChildCount() == 0;
      buildfileTreeNode.removeAllChildren();
      buildfileTreeNode.add(new LoadingNode());
      myTreeModel.nodeStructureChanged(buildfileTreeNode);
      if (expand) {
        expandNode(buildfileTreeNode);
      }
    }
    myBuildfileManager.fetchStructure(structure.getBuildfile(), new CatchingConsumer<JsbtFileStructure, JsbtTaskFetchException>() {
      @Override
      public void consume(JsbtFileStructure structure1) {
        setBuildfileChildren(buildfileTreeNode, structure1, null);
        structureFetchDone();
      }

      @Override
      public void consume(JsbtTaskFetchException e) {
        // A failure is shown as a single error child under the build file node.
        setBuildfileChildren(buildfileTreeNode, null, e);
        structureFetchDone();
      }
    });
  }

  @Nullable
  private static StructureFetchErrorInfo getErrorInfo(@NotNull DefaultMutableTreeNode buildfileTreeNode) {
    int childCount = buildfileTreeNode.getChildCount();
    for (int i = 0; i < childCount; i++) {
      DefaultMutableTreeNode childNode = ObjectUtils.tryCast(buildfileTreeNode.getChildAt(i), DefaultMutableTreeNode.class);
      StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(childNode);
      if (errorInfo != null) {
        return errorInfo;
      }
    }
    return null;
  }

  /**
   * Busy painting turns on only on the move from zero fetches to one. With two overlapping fetches
   * the count goes 0→1 (busy on) →2, then 2→1 (still busy) →0 (busy off).
   */
  private void structureFetchStarted() {
    if (myActiveTaskReloadCount == 0) {
      myTree.setPaintBusy(true);
    }
    myActiveTaskReloadCount++;
  }

  private void structureFetchDone() {
    myActiveTaskReloadCount--;
    if (myActiveTaskReloadCount == 0) {
      myTree.setPaintBusy(false);
    }
  }

  /**
   * Exactly one of structure and e is expected; with both null it logs an error and leaves the
   * node alone. The UI state is read before the children are removed, because ids are computed
   * from the current nodes. On first fill there is no state, so the node is expanded.
   */
  private void setBuildfileChildren(@NotNull DefaultMutableTreeNode buildfileTreeNode,
                                    @Nullable JsbtFileStructure structure,
                                    @Nullable JsbtTaskFetchException e) {
    if (structure == null && e == null) {
      LOG.error("Undefined structure and exception");
      return;
    }
    JsbtTreeUiState uiState = buildfileTreeNode.getChildCount() > 0 ? getUiState(buildfileTreeNode) : null;
    buildfileTreeNode.removeAllChildren();
    if (structure != null) {
      buildfileTreeNode.setUserObject(structure);
      addBuildfileChildren(buildfileTreeNode, structure);
    }
    else {
      // On failure the node still gets a build file structure, built from the exception's file, so
      // lookups such as findBuildfileNode and speed search keep treating it as a build file node.
      buildfileTreeNode.setUserObject(myService.createEmptyFileStructure(e.getBuildfile()));
      // The error node is created with allowsChildren false, so it shows as a leaf.
      buildfileTreeNode.add(new DefaultMutableTreeNode(new StructureFetchErrorInfo(myProject, e, this), false));
    }
    myTreeModel.nodeStructureChanged(buildfileTreeNode);
    // For example, if the file node was collapsed before the reload, its id path [fileId] is in
    // the collapsed set, and the rebuilt node is collapsed again.
    if (uiState != null) {
      restoreUiState(uiState);
    }
    else {
      expandNode(buildfileTreeNode);
    }
  }

  @NotNull
  private JsbtTreeUiState getUiState(@Nullable final DefaultMutableTreeNode node) {
    JsbtTreeUiState state = new JsbtTreeUiState();
    if (node != null) {
      addUiState(state, node);
    }
    else {
      addUiState(state, myTreeRoot);
    }
    return state;
  }

  /**
   * Records each visible node that is selected or collapsed under its id path, and recurses only
   * into expanded nodes, so descendants of a collapsed node are not recorded. Loading nodes and
   * their subtrees are skipped.
   */
  private void addUiState(@NotNull JsbtTreeUiState state, @NotNull TreeNode node) {
    if (node instanceof LoadingNode) return;
    TreePath path = TreeUtil.getPathFromRoot(node);
    boolean selected = myTree.isPathSelected(path);
    boolean collapsed = !myTree.isExpanded(path);
    if (selected || collapsed) {
      Object[] ids = convertPathToIds(path);
      if (ids != null) {
        if (selected) {
          state.addSelectedIds(ids);
        }
        if (collapsed) {
          state.addCollapsedIds(ids);
        }
      }
    }
    if (!collapsed) {
      int childCount = node.getChildCount();
      for (int i = 0; i < childCount; i++) {
        addUiState(state, node.getChildAt(i));
      }
    }
  }

  @Nullable
  private Object[] convertPathToIds(@NotNull TreePath path) {
    // Component 0 is the root and gets no id. For root → file → task the result is [id(file),
    // id(task)]. If any node on the path has no persistent id, the whole path is dropped by
    // returning null.
    Object[] components = path.getPath();
    final Object[] ids = new Object[components.length - 1];
    for (int i = 0; i < ids.length; i++) {
      DefaultMutableTreeNode node = ObjectUtils.tryCast(components[i + 1], DefaultMutableTreeNode.class);
      assert node != null;
      Object id = getPersistentId(node);
      if (id == null) {
        LOG.warn("Cannot find id for node with user object: " + node.getUserObject());
        return null;
      }
      ids[i] = id;
    }
    return ids;
  }

  /**
   * Collapses are applied after selections because the tree expands the paths of added selections
   * (setExpandsSelectedPaths in init), which would otherwise undo a restored collapse.
   */
  private void restoreUiState(@NotNull JsbtTreeUiState state) {
    for (Object[] ids : state.getSelectedIds()) {
      TreeNode node = findNodeByIds(ids);
      if (node != null) {
        myTree.addSelectionPath(TreeUtil.getPathFromRoot(node));
      }
    }
    for (Object[] ids : state.getCollapsedIds()) {
      TreeNode node = findNodeByIds(ids);
      if (node != null) {
        myTree.collapsePath(TreeUtil.getPathFromRoot(node));
      }
    }
  }

  @Nullable
  private TreeNode findNodeByIds(@NotNull Object[] ids) {
    TreeNode parent = myTreeRoot;
    for (Object id : ids) {
      TreeNode newParent = null;
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        DefaultMutableTreeNode child = ObjectUtils.tryCast(parent.getChildAt(i), DefaultMutableTreeNode.class);
        if (child != null) {
          Object persistentId = getPersistentId(child);
          if (persistentId != null && persistentId.equals(id)) {
            newParent = child;
            break;
          }
        }
      }
      if (newParent != null) {
        parent = newParent;
      }
      else {
        return null;
      }
    }
    return parent;
  }

  private void expandNode(@NotNull DefaultMutableTreeNode node) {
    myTree.expandPath(JsbtTree.toPath(node));
  }

  public boolean isReloading() {
    return myActiveTaskReloadCount > 0;
  }

  @NotNull
  public Tree getComponent() {
    return myTree;
  }

  @NotNull
  public List<DefaultMutableTreeNode> getSelectedNodes() {
    return JsbtTree.getSelectedNodes(myTree);
  }

  /**
   * If settings are invalid, it opens the task listing settings dialog and, on OK, silently
   * reloads every build file, not only the failed ones. Otherwise it shows the stored fetch
   * failure, which is asserted to be present in that case.
   */
  public void showError(@NotNull Project project, @NotNull JsbtTaskFetchException e) {
    if (e.hasInvalidSettings()) {
      boolean ok = myService.showTaskListingSettingsDialog(project, e.getBuildfile());
      if (ok) {
        reloadTasksForAllBuildfiles(true, false);
      }
    }
    else {
      JsbtTaskListingFailUtil.showError(project, ObjectUtils.assertNotNull(e.getFetchFail()));
    }
  }

  /**
   * Returns a structure only when exactly one node is selected and that node is a build file node.
   */
  @Nullable
  private JsbtFileStructure getSelectedBuildfileStructure() {
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();
    if (nodes.size() == 1) {
      DefaultMutableTreeNode node = ContainerUtil.getFirstItem(nodes);
      return JsbtTree.getUserObject(node, JsbtFileStructure.class);
    }
    return null;
  }

  /**
   * User object of the error child added after a failed fetch. The renderer draws it as "Failed to
   * list tasks details", with "details" acting as a hyperlink whose click handler opens the error
   * through the owning view.
   */
  public static class StructureFetchErrorInfo implements TreeCellHyperlink {
    private final Project myProject;
    private final JsbtTaskFetchException myException;
    private final JsbtTaskTreeView myTreeView;
    /**
     * Null until the renderer first measures the "details" text, then reused; the x offset is
     * measured from the start of the cell's text.
     */
    private Rectangle myHyperlinkBounds;

    public StructureFetchErrorInfo(@NotNull Project project, @NotNull JsbtTaskFetchException e, @NotNull JsbtTaskTreeView treeView) {
      myProject = project;
      myException = e;
      myTreeView = treeView;
    }

    @NotNull
    public JsbtTaskFetchException getException() {
      return myException;
    }

    @Override
    @NotNull
    public Runnable getClickHandler() {
      return new Runnable() {
        @Override
        public void run() {
          myTreeView.showError(myProject, myException);
        }
      };
    }

    @Nullable
    @Override
    public Rectangle getHyperlinkBounds() {
      return myHyperlinkBounds;
    }

    @Nullable
    @Override
    public String getToolTipText() {
      return "Click to show error details";
    }

    public void setHyperlinkBounds(Rectangle hyperlinkBounds) {
      myHyperlinkBounds = hyperlinkBounds;
    }

    @Nullable
    public static StructureFetchErrorInfo getUserObject(@Nullable DefaultMutableTreeNode node) {
      if (node == null) return null;
      return ObjectUtils.tryCast(node.getUserObject(), StructureFetchErrorInfo.class);
    }
  }

  private class JsbtTreeCellRenderer extends ColoredTreeCellRenderer {
    private final TreeCellHyperlinkSupport myCellHyperlinkSupport;

    private JsbtTreeCellRenderer() {
      // The hyperlink support is installed on the tree when the renderer is created; it reports
      // whether the mouse is over the link, which decides the underline below.
      myCellHyperlinkSupport = TreeCellHyperlinkSupport.installOn(myTree);
    }

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      if(!(value instanceof DefaultMutableTreeNode)) return;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      if (node instanceof LoadingNode) {
        // A loading node shows its own String user object if it has one, otherwise the default
        // loading text.
        String text = ObjectUtils.tryCast(node.getUserObject(), String.class);
        text = StringUtil.notNullize(text, LoadingNode.getText());
        append(text, SimpleTextAttributes.GRAYED_ATTRIBUTES);
        return;
      }
      final StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(node);
      if (errorInfo != null) {
        setIcon(AllIcons.General.ExclMark);
        setIconOnTheRight(false);
        append("Failed to list tasks", SimpleTextAttributes.ERROR_ATTRIBUTES);
        append("  ");
        int style = 0;
        if (myCellHyperlinkSupport.isMouseInsideHyperlink()) {
          style |= SimpleTextAttributes.STYLE_UNDERLINE;
        }
        // The link bounds are measured only once per error object, from the preferred width before
        // and after appending "details". For example, widths 140 then 185 give Rectangle(140, 0,
        // 45, height).
        boolean hyperlinkBoundsUndefined = errorInfo.getHyperlinkBounds() == null;
        Dimension dimensionBefore = null;
        if (hyperlinkBoundsUndefined) {
          dimensionBefore = computePreferredSize(false);
        }
        append("details", new SimpleTextAttributes(null, PlatformColors.BLUE, null, style));
        if (hyperlinkBoundsUndefined) {
          Dimension dimensionAfter = computePreferredSize(false);
          Rectangle b = new Rectangle(dimensionBefore.width, 0, dimensionAfter.width - dimensionBefore.width, dimensionAfter.height);
          errorInfo.setHyperlinkBounds(b);
        }
      }
      else {
        customizeCell(myProject, this, node);
      }
    }
  }

  /**
   * Visible only when the selection yields a task set; the menu text includes that set's name, and
   * Enter is its shortcut.
   */
  private class RunAction extends AnAction implements DumbAware {

    private RunAction() {
      super("Run", null, AllIcons.Actions.Execute);
      setShortcutSet(CommonShortcuts.ENTER);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      e.getPresentation().setEnabledAndVisible(taskSet != null);
      if (taskSet != null) {
        e.getPresentation().setText("Run '" + taskSet.getName() + "'");
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      if (taskSet != null) {
        new JsbtExecutor(myProject, myService, taskSet).run();
        fireAction();
      }
    }
  }

  /**
   * Visible whenever a task set exists, but enabled only when the executor reports it can debug;
   * the later setEnabled call overrides the enabled flag set just before.
   */
  private class DebugAction extends AnAction implements DumbAware {

    private DebugAction() {
      super("Debug", null, AllIcons.Actions.StartDebugger);
      setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK)));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      e.getPresentation().setEnabledAndVisible(taskSet != null);
      if (taskSet != null) {
        e.getPresentation().setText("Debug '" + taskSet.getName() + "'");
        JsbtExecutor executor = new JsbtExecutor(myProject, myService, taskSet);
        e.getPresentation().setEnabled(executor.canDebug());
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      if (taskSet != null) {
        JsbtExecutor executor = new JsbtExecutor(myProject, myService, taskSet);
        executor.debug();
        fireAction();
      }
    }
  }

  /**
   * Opens the executor's settings editor for the selected task set; unlike Run and Debug, it does
   * not fire the action callbacks.
   */
  private class EditRunSettingsAction extends AnAction implements DumbAware {

    private EditRunSettingsAction() {
      super("Edit", null, AllIcons.Actions.EditSource);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      Presentation presentation = e.getPresentation();
      presentation.setEnabledAndVisible(taskSet != null);
      if (taskSet != null) {
        presentation.setText("Edit '" + taskSet.getName() + "' settings...");
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtTaskSet taskSet = createTaskSetFromSelectedNodes();
      if (taskSet != null) {
        JsbtExecutor executor = new JsbtExecutor(myProject, myService, taskSet);
        executor.editSettings();
      }
    }
  }

  /**
   * Shown only for a single selected build file node. The reload is not silent, so the task
   * children are replaced by a loading node until the fetch answers.
   */
  private class ReloadTasks extends AnAction implements DumbAware {

    private ReloadTasks() {
      super("Reload tasks", null, AllIcons.Actions.Refresh);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      e.getPresentation().setEnabledAndVisible(structure != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      if (nodes.size() == 1) {
        DefaultMutableTreeNode node = ContainerUtil.getFirstItem(nodes);
        if (node != null) {
          reloadTasksFor(node, false);
        }
      }
    }
  }

  /**
   * An added file is appended and selected; a selected file is only selected. When a removed
   * file's node was selected, the selection moves to its next sibling, or to the previous one if
   * it was last; the sibling is found before removal, while it is still reachable.
   */
  private class MyJsbtFileListener implements JsbtFileListener {
    @Override
    public void onBuildfileAdded(@NotNull VirtualFile buildfile) {
      addBuildfile(buildfile);
      selectBuildfile(buildfile);
    }

    @Override
    public void onBuildfileSelected(@NotNull VirtualFile buildfile) {
      selectBuildfile(buildfile);
    }

    @Override
    public void onBuildfileRemoved(@NotNull VirtualFile buildfile) {
      DefaultMutableTreeNode buildfileNode = findBuildfileNode(buildfile);
      if (buildfileNode != null) {
        DefaultMutableTreeNode nodeToSelect = null;
        if (myTree.isPathSelected(JsbtTree.toPath(buildfileNode))) {
          nodeToSelect = buildfileNode.getNextSibling();
          if (nodeToSelect == null) {
            nodeToSelect = buildfileNode.getPreviousSibling();
          }
        }
        myTreeModel.removeNodeFromParent(buildfileNode);
        if (nodeToSelect != null) {
          myTree.setSelectionPath(JsbtTree.toPath(nodeToSelect));
        }
      }
    }
  }

  /**
   * Always visible; enabled only for a single selected node that is either a fetch error node, in
   * which case the text becomes "Show error details" and it opens the error, or a node that yields
   * a source descriptor. It has F4 as its shortcut.
   */
  private class JumpToSourceAction extends AnAction {
    private static final String JUMP_TO_SOURCE = "Jump to Source";

    private JumpToSourceAction() {
      super(JUMP_TO_SOURCE, null, null);
      setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      boolean enabled = false;
      if (nodes.size() == 1) {
        DefaultMutableTreeNode node = nodes.get(0);
        StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(node);
        if (errorInfo != null) {
          e.getPresentation().setText("Show error details");
          enabled = true;
        } else {
          e.getPresentation().setText(JUMP_TO_SOURCE);
          OpenFileDescriptor descriptor = createDescriptor(node);
          if (descriptor != null) {
            enabled = true;
          }
        }
      }
      e.getPresentation().setVisible(true);
      e.getPresentation().setEnabled(enabled);
    }

    @Nullable
    private OpenFileDescriptor createDescriptor(@NotNull DefaultMutableTreeNode node) {
      JsbtFileStructure structure = JsbtTree.getUserObject(node, JsbtFileStructure.class);
      if (structure != null) {
        return new OpenFileDescriptor(myProject, structure.getBuildfile());
      }
      return createJumpToSourceDescriptor(myProject, node);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();
      if (nodes.size() == 1) {
        DefaultMutableTreeNode node = nodes.get(0);
        StructureFetchErrorInfo errorInfo = StructureFetchErrorInfo.getUserObject(node);
        if (errorInfo != null) {
          showError(myProject, errorInfo.getException());
        } else {
          OpenFileDescriptor descriptor = createDescriptor(node);
          if (descriptor != null) {
            descriptor.navigate(true);
            fireAction();
          }
        }
      }
    }
  }

  /**
   * Opens the task listing settings for the single selected build file; on OK it silently reloads
   * every build file, including those without errors.
   */
  private class ShowTaskListSetting extends AnAction implements DumbAware {

    private ShowTaskListSetting() {
      super(myService.getName() + " Settings...", null, AllIcons.General.GearPlain);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      Presentation presentation = e.getPresentation();
      presentation.setEnabledAndVisible(structure != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JsbtFileStructure structure = getSelectedBuildfileStructure();
      if (structure != null) {
        boolean ok = myService.showTaskListingSettingsDialog(myProject, structure.getBuildfile());
        if (ok) {
          reloadTasksForAllBuildfiles(true, false);
        }
      }
    }
  }
}
