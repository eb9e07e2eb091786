/*
 * Builds the Database tool window's tree lazily and serves its data to actions. The first
 * getComponent call creates the JTree, its colouring renderer and an AbstractTreeBuilder over
 * DatabaseStructure. The same call subscribes to the facade's modification count, so every change
 * queues a rebuild on the event thread. The static helpers find the project's single view through
 * its service, and select and the tool window code go through it. getData answers the view's own
 * keys, then the tree selection, then the selected node's descriptor; the panel forwards its
 * lookups there, so actions started inside the tree reach this view.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database tool window's view: the tree of the project's database elements (DatabaseStructure, each shown by its
 * node descriptor, in the colour assigned to it), built again when the elements change. It gives itself to the actions
 * run on it under DATABASE_VIEW_KEY, and its selection as their elements.
 */
public class DatabaseView implements DataProvider {
  /**
   * getSelectedElements checks this key first: when the context carries the view, the tree's
   * selection is used instead of the PSI keys.
   */
  public static final DataKey<DatabaseView> DATABASE_VIEW_KEY = DataKey.create("DATABASE_VIEW_KEY");

  private final Project myProject;
  /**
   * This is the same object DatabaseStructure reads, so changing FLATTEN or SHOW_TABLE_CONSTRAINTS
   * takes effect on the tree's next update.
   */
  private final DatabaseViewOptions myViewOptions = new DatabaseViewOptions();
  /**
   * Both fields are null until getComponent runs, which sets them together; getTreeBuilder calls
   * getComponent first so it never returns null.
   */
  private AbstractTreeBuilder myTreeBuilder;
  private JComponent myComponent;

  public DatabaseView(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static DatabaseView getDatabaseView(@NotNull Project project) {
    return project.getService(DatabaseView.class);
  }

  /** The project's Database tool window, made with the view in it when first asked for. */
  @NotNull
  public static ToolWindow getDatabaseToolWindow(@NotNull Project project) {
    ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindow window = manager.getToolWindow(ToolWindowId.DATABASE_VIEW);
    if (window == null) {
      // The window is registered only when missing; getComponent here builds the view's tree if it
      // does not exist yet.
      window = manager.registerToolWindow(ToolWindowId.DATABASE_VIEW, false, ToolWindowAnchor.LEFT, project, true);
      Content content = ContentFactory.getInstance().createContent(getDatabaseView(project).getComponent(), "", false);
      window.getContentManager().addContent(content);
      window.getContentManager().setSelectedContent(content);
    }
    return window;
  }

  /** Shows the elements selected in the view (the tool window activated when requestFocus is set). */
  public static void select(@NotNull Project project, boolean requestFocus, @NotNull DbElement... elements) {
    ToolWindow window = getDatabaseToolWindow(project);
    // getDatabaseToolWindow runs first so the window and its tree exist before the builder is
    // asked to select.
    getDatabaseView(project).getTreeBuilder().select(elements, null);
    if (requestFocus) window.activate(null);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DatabaseViewOptions getViewOptions() {
    return myViewOptions;
  }

  /** The builder of the view's tree. */
  @NotNull
  public AbstractTreeBuilder getTreeBuilder() {
    // This call is made only for its side effect: it creates myTreeBuilder on the first call.
    getComponent();
    return myTreeBuilder;
  }

  /** The view's component: its tree, made on first call and built again whenever the database elements change. */
  @NotNull
  public synchronized JComponent getComponent() {
    // The method is synchronized and checks for an existing component first, so a view gets one
    // panel and one tree builder; later calls return that same panel.
    if (myComponent != null) return myComponent;
    JTree tree = new JTree(new DefaultTreeModel(null));
    // The root is the DbPsiFacade, hidden here, so the data sources show as top-level nodes with
    // expand handles.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object descriptor = ((DefaultMutableTreeNode)value).getUserObject();
        // Nodes whose user object is not a presentable descriptor are left blank.
        if (!(descriptor instanceof PresentableNodeDescriptor)) return;
        PresentationData presentation = ((PresentableNodeDescriptor)descriptor).getPresentation();
        setIcon(presentation.getIcon(false));
        for (PresentableNodeDescriptor.ColoredFragment fragment : presentation.getColoredText()) append(fragment.getText(), fragment.getAttributes());
        setToolTipText(presentation.getTooltip());
        Object element = ((NodeDescriptor)descriptor).getElement();
        // An element is coloured only when the project's colour settings enable inDatabaseView.
        // Selected rows keep the normal selection background. setOpaque is needed because Swing
        // paints a component's background only when it is opaque.
        Color color = element instanceof DbElement && DatabaseColorManager.getLocalColorManager(myProject).getState().inDatabaseView ?
                      DatabaseColorManager.getColor((DbElement)element) : null;
        if (color != null && !selected) {
          setOpaque(true);
          setBackground(color);
        }
      }
    });
    DbPsiFacade facade = DbPsiFacade.getInstance(myProject);
    // Siblings sort by descriptor weight, then by their string form; two nodes of equal weight,
    // "orders" and "items", come out as items, orders.
    myTreeBuilder = new AbstractTreeBuilder(tree, (DefaultTreeModel)tree.getModel(), new DatabaseStructure(facade, myViewOptions),
                                            Comparator.<NodeDescriptor>comparingInt(NodeDescriptor::getWeight).thenComparing(String::valueOf));
    facade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        // The rebuild is posted with invokeLater, so queueUpdate runs on the event thread and not
        // inside the facade's notification.
        ApplicationManager.getApplication().invokeLater(() -> myTreeBuilder.queueUpdate());
      }
    }, myProject);
    // The panel is a DataProvider so that lookups starting from the tool window's component reach
    // this view's getData.
    class Panel extends JPanel implements DataProvider {
      Panel() {
        super(new BorderLayout());
        add(ScrollPaneFactory.createScrollPane(tree), BorderLayout.CENTER);
      }

      @Nullable
      @Override
      public Object getData(@NonNls @NotNull String dataId) {
        return DatabaseView.this.getData(dataId);
      }
    }
    return myComponent = new Panel();
  }

  /**
   * The selected elements of the class: those of the view's tree when the context has the view, else the elements
   * the context gives (its array, else its element).
   */
  @NotNull
  public static <T> Set<T> getSelectedElements(@NotNull DataContext dataContext, @NotNull Class<T> elementClass) {
    DatabaseView view = DATABASE_VIEW_KEY.getData(dataContext);
    // When the view is in the context, its tree selection is the answer even if that selection is
    // empty.
    if (view != null) return view.getTreeBuilder().getSelectedElements(elementClass);
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    // Without an array, the single PSI_ELEMENT is wrapped. If that element is null, addIfNotNull
    // drops it and the result is empty.
    if (elements == null) elements = new PsiElement[]{CommonDataKeys.PSI_ELEMENT.getData(dataContext)};
    // A LinkedHashSet keeps the context's order and drops duplicates.
    Set<T> result = new LinkedHashSet<T>();
    for (PsiElement element : elements) {
      ContainerUtil.addIfNotNull(result, elementClass.isInstance(element) ? elementClass.cast(element) : null);
    }
    return result;
  }

  /**
   * The view itself, the project's database elements, its selected elements and their delete provider, and what the
   * selected node's descriptor gives (where to navigate).
   */
  @Nullable
  @Override
  public Object getData(@NonNls String dataId) {
    // The fixed keys are answered first. Other ids go to the tree selection's array, and only then
    // to the selected node's descriptor.
    if (DATABASE_VIEW_KEY.is(dataId)) return this;
    if (CommonDataKeys.PROJECT.is(dataId)) return myProject;
    if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) return DbPsiFacade.getInstance(myProject);
    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) return new DdlActions.DatabaseDeleteProvider(myProject);
    if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) {
      Set<DbElement> selected = getTreeBuilder().getSelectedElements(DbElement.class);
      // Returns null rather than an empty array when no database element is selected.
      return selected.isEmpty() ? null : selected.toArray(PsiElement.EMPTY_ARRAY);
    }
    // getSelectionPath gives only the first selected path, so with several rows selected only that
    // node's descriptor is asked.
    TreePath path = getTreeBuilder().getTree().getSelectionPath();
    Object descriptor = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return descriptor instanceof DataProvider ? ((DataProvider)descriptor).getData(dataId) : null;
  }
}
