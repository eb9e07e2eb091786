/*
 * Connects the diagram framework to database elements under the id "DATABASE". Each provider holds
 * one shared instance of its visibility, element, content, relationship and file-resolution
 * helpers, and the constructor links the element manager back to it. A new data model is built per
 * diagram from its starting element. Elements are stored as text: the data source id, then the
 * element type and qualified name, and that text is resolved back by searching the data source's
 * children. No relationships are given here, so all edges come from the data model's foreign keys.
 * Node contents are split into key columns and other columns.
 */
package com.intellij.database.diagram;

import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbUtil;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramElementsProvider;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipManager;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.EmptyDiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.extras.providers.DiagramDnDProvider;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;

import icons.DatabaseIcons;

import java.util.List;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDiagramProvider extends DiagramProvider<DbElement> {
  /**
   * Must fit the pattern declared on getID: letters, digits, underscore and hyphen.
   */
  public static final String ID = "DATABASE";

  private static final DiagramCategory COLUMNS = new DiagramCategory("Columns", DatabaseIcons.Col, true);
  private static final DiagramCategory ID_COLUMNS = new DiagramCategory("Key columns", DatabaseIcons.ColGoldKey, true);
  /**
   * Key columns are listed before the other columns.
   */
  private static final DiagramCategory[] CATEGORIES = new DiagramCategory[]{ID_COLUMNS, COLUMNS};

  private final EmptyDiagramVisibilityManager myVisibilityManager = new EmptyDiagramVisibilityManager();
  private final DbDiagramElementManager myElementManager = new DbDiagramElementManager();
  private final DiagramNodeContentManager myCategoryManager = new AbstractDiagramNodeContentManager() {
    @Override
    public DiagramCategory[] getContentCategories() {
      return CATEGORIES;
    }

    @Override
    public boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation) {
      // Columns are split by isPrimary, so each column falls into exactly one category. Non-column
      // items fall into neither.
      if (COLUMNS.equals(category)) {
        return element instanceof DbColumnElement && !((DbColumnElement)element).isPrimary();
      }
      else if (ID_COLUMNS.equals(category)) {
        return element instanceof DbColumnElement && ((DbColumnElement)element).isPrimary();
      }
      return false;
    }
  };

  private final DiagramVfsResolver<DbElement> myVfsResolver = new DiagramVfsResolver<DbElement>() {
    @Override
    public String getQualifiedName(DbElement element) {
      // A data source gives just its unique id. Any other element adds a dot, its type name, a
      // colon and its qualified name.
      return element.getDataSource().getUniqueId() + (element instanceof DbDataSourceElement ? "" :
                                                      "." + element.getType().getName() + ":" + DbUtil.getQualifiedName(element));
    }

    @Override
    public DbElement resolveElementByFQN(String fqn, Project project) {
      // Text before the first dot is taken as the data source id. With no dot, the data source
      // itself is returned, and if none is found the result is null.
      int idx = fqn.indexOf('.');
      DbDataSourceElement db = DbPsiFacade.getInstance(project).findDataSource(idx == -1 ? fqn : fqn.substring(0, idx));
      if (db == null || idx == -1) return db;
      final String qname = fqn.substring(idx + 1);
      final Ref<DbElement> elementRef = Ref.create(null);

      final Processor<DbElement> processor = new Processor<DbElement>() {
        @Override
        public boolean process(DbElement dbElement) {
          // The text after the first dot is compared with the same type-and-name form that
          // getQualifiedName builds. On a match, the element is stored and false is returned so
          // the search stops.
          if (qname.equals(dbElement.getType().getName() + ":" + DbUtil.getQualifiedName(dbElement))) {
            elementRef.set(dbElement);
            return false;
          }
          return dbElement.processDbChildren(this);
        }
      };

      db.processDbChildren(processor);
      // Null when nothing under the data source matches.
      return elementRef.get();
    }
  };

  private final DiagramRelationshipManager<DbElement> myRelationshipManager = new DiagramRelationshipManager<DbElement>() {
    @Override
    @Nullable
    public DiagramRelationshipInfo getDependencyInfo(DbElement e1, DbElement e2, DiagramCategory
      category) {
      // No dependency relationships are reported. Edges come only from foreign keys in the data
      // model.
      return null;
    }

    @Override
    public DiagramCategory[] getContentCategories() {
      return DiagramCategory.EMPTY_ARRAY;
    }
  };

  private final DiagramExtras<DbElement> myExtras = new DiagramExtras<DbElement>() {

    private final DiagramDnDProvider<DbElement> DND_PROVIDER = new DiagramDnDProvider<DbElement>() {
      public boolean isAcceptedForDnD(Object element, Project project) {
        // Drag-and-drop accepts exactly the elements that can be diagram nodes. Each accepted
        // element is wrapped as a one-element array.
        return DbDiagramElementManager.isAcceptedAsNodeImpl(element);
      }

      public DbElement[] wrapToModelObject(Object element, Project project) {
        return new DbElement[]{(DbElement)element};
      }
    };

    @Override
    public DiagramElementsProvider<DbElement>[] getElementsProviders() {
      return DiagramElementsProvider.EMPTY_ARRAY;
    }

    @Override
    public DiagramDnDProvider<DbElement> getDnDProvider() {
      return DND_PROVIDER;
    }

    @Override
    @Nullable
    public Object getData(String dataId, List<DiagramNode<DbElement>> list, DiagramBuilder builder) {
      if (PlatformDataKeys.HELP_ID.is(dataId)) {
        // Help requests get this fixed help id, and every other data id goes to the default
        // handling.
        return "reference.persistencediagram";
      }

      return super.getData(dataId, list, builder);
    }
  };

  public DbDiagramProvider() {
    // The element manager needs this provider set before use, which is why the link is made right
    // at construction.
    myElementManager.setUmlProvider(this);
  }

  @Override
  @Pattern("[a-zA-Z0-9_-]*")
  public String getID() {
    return ID;
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    return myVisibilityManager;
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return myCategoryManager;
  }

  @Override
  public DiagramElementManager<DbElement> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<DbElement> getVfsResolver() {
    return myVfsResolver;
  }

  @Override
  public DiagramRelationshipManager<DbElement> getRelationshipManager() {
    return myRelationshipManager;
  }

  @Override
  public DiagramDataModel<DbElement> createDataModel(@NotNull Project project,
                                                     @Nullable DbElement element,
                                                     @Nullable final VirtualFile file,
                                                     DiagramPresentationModel presentationModel) {
    // The file and presentation model are not used. Only the project, the starting element and
    // this provider go into the model.
    return new DbDiagramDataModel(project, element, this);
  }

  @Override
  @NotNull
  public DiagramExtras<DbElement> getExtras() {
    return myExtras;
  }

  @Override
  public String getActionName(boolean popup) {
    return "Visualisation";
  }

  @Override
  public String getPresentableName() {
    return "DB Diagrams";
  }
}
