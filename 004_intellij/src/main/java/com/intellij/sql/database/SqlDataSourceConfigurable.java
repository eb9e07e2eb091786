package com.intellij.sql.database;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbUIUtil;
import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ComboBoxFieldPanel;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.util.Consumer;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceConfigurable extends AbstractDataSourceConfigurable<SqlDbManager, SqlDataSourceImpl> {
  private JPanel myRootPanel;
  private final JList myDdlList;
  private JPanel myDdlListPanel;
  private FieldPanel myNameField;
  private ComboBoxFieldPanel myParentField;

  private final boolean myOnCreate;

  private final SqlDataSourceImpl myTempDataSource;

  protected SqlDataSourceConfigurable(SqlDbManager manager, Project project, SqlDataSourceImpl dataSource, boolean onCreate) {
    super(manager, dataSource, project);

    $$$setupUI$$$();

    myTempDataSource = dataSource.copy();
    myOnCreate = onCreate;

    myNameField.setLabelText("Name:");
    myNameField.createComponent();
    myNameField.setChangeListener(new Runnable() {
      @Override
      public void run() {
        fireStateChanged();
      }
    });

    myParentField.setLabelText("Parent Data Source:");
    myParentField.createComponent();
    myParentField.getComboBox().setEditable(false);

    myDdlList = new JBList(new DefaultListModel());

    myDdlList.setCellRenderer(new ColoredListCellRenderer() {
      @Override
      protected void customizeCellRenderer(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        String url = (String)value;

        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) {
          append(file.getPath(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          setIcon(file.isDirectory() ? PlatformIcons.FOLDER_ICON : VirtualFilePresentation.getIcon(file));
        }
        else {
          append(VfsUtilCore.urlToPath(url), SimpleTextAttributes.ERROR_ATTRIBUTES);
          setIcon(null);
        }
      }
    });

    myDdlListPanel.add(ToolbarDecorator.createDecorator(myDdlList).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        doChooseFiles((DefaultListModel)myDdlList.getModel());
      }
    }).createPanel(), BorderLayout.CENTER);

    reset();
  }

  @NotNull
  @Override
  public SqlDataSourceImpl getTempDataSource() {
    saveData(myTempDataSource);
    return myTempDataSource;
  }

  private void doChooseFiles(@NotNull final DefaultListModel model) {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        return super.isFileVisible(file, showHiddenFiles) && (file.isDirectory() || file.getFileType() == SqlFileType.INSTANCE);
      }
    };

    descriptor.setRoots(ProjectRootManager.getInstance(myProject).getContentRoots());
    descriptor.setTitle(SqlMessages.message("dialog.title.choose.ddl.files"));
    FileChooser.chooseFiles(descriptor, myProject, null, new Consumer<List<VirtualFile>>() {
      @Override
      public void consume(List<VirtualFile> files) {
        for (VirtualFile f : files) {
          model.addElement(f.getUrl());
        }
      }
    });
  }

  public static boolean checkGenericDialectUsage(final Project project, Collection<String> urls) {
    VirtualFileManager fileManager = VirtualFileManager.getInstance();
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    final Ref<VirtualFile> selectFile = Ref.create(null);
    final ArrayList<VirtualFile> files = new ArrayList<VirtualFile>(urls.size());

    for (String url : urls) {
      VirtualFile file = fileManager.findFileByUrl(url);
      if (file != null) {
        files.add(file);

        if (selectFile.isNull() && mappings.getMapping(file) == SqlDialects.GENERIC) {
          selectFile.set(file);
        }
      }
    }

    if (selectFile.isNull()) return true;

    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        if (project.isDisposed()) return;

        final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);

        SingleConfigurableEditor editor = new SingleConfigurableEditor(project, configurable) {
          @Override
          protected ValidationInfo doValidate() {
            for (VirtualFile file : files) {
              if (configurable.getNewMapping(file) == SqlDialects.GENERIC) {
                return new ValidationInfo(
                  SqlMessages.message("generic.sql.dialect.usage.error.message", VfsUtilCore.urlToPath(file.getPresentableUrl()),
                                      StringUtil.escapeXml(SqlDialects.GENERIC.getDisplayName())));
              }
            }

            return super.doValidate();
          }

          @Override
          protected boolean postponeValidation() {
            return false;
          }
        };

        configurable.selectFile(selectFile.get());

        editor.show();
      }
    });

    return true;
  }

  @Override
  @Nls
  public String getDisplayName() {
    return getNameValue();
  }

  private String getNameValue() {
    return myNameField.getText().trim();
  }

  @Override
  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    return myRootPanel;
  }

  public void saveData(@NotNull SqlDataSourceImpl dataSource) {
    ListModel model = myDdlList.getModel();
    List<String> urls = ContainerUtil.newArrayList();
    for (int i = 0, len = model.getSize(); i < len; ++i) {
      urls.add((String)model.getElementAt(i));
    }

    dataSource.setName(getNameValue());
    dataSource.setParent((DataSourceInfo) myParentField.getComboBox().getSelectedItem());
    dataSource.setUrls(urls);
  }

  @Override
  public void apply() throws ConfigurationException {
    checkGenericDialectUsage(myProject, getTempDataSource().getUrls());

    saveData(myDataSource);

    if (isNewDataSource()) {
      myManager.processAddOrRemove(myDataSource, true);
    }
  }

  @Override
  public void reset() {
    myNameField.setText(myDataSource.getName());

    DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(myProject);

    List<DbDataSourceElement> dataSources = ContainerUtil.newArrayList(dbPsiFacade.getDataSources());

    if (!myOnCreate) {
      Iterator<DbDataSourceElement> it = dataSources.iterator();
      while (it.hasNext()) {
        DbDataSourceElement element = it.next();
        if (element.getDelegate() == myDataSource) {
          it.remove();
        }
      }
    }

    DbUIUtil.configureDataSourceComboBox(myParentField.getComboBox(), dataSources, true);
    DataSourceInfo parentDataSource = myDataSource.getParentDataSource();
    myParentField.getComboBox().setSelectedItem(parentDataSource == null ? null : dbPsiFacade.findDataSource(parentDataSource.getUniqueId()));


    DefaultListModel listModel = new DefaultListModel();
    for (String url : myDataSource.getUrls()) {
      listModel.addElement(url);
    }
    myDdlList.setModel(listModel);
  }

  @Override
  public void disposeUIResources() {

  }

  @Override
  public boolean isModified() {
    if (isNewDataSource()) return true;
    SqlDataSourceImpl tmp = getTempDataSource();
    if (!StringUtil.equals(tmp.getName(), myDataSource.getName())) return true;
    return !tmp.equalConfiguration(myDataSource);
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    final JPanel rootPanel;
    rootPanel = new JPanel();
    myRootPanel = rootPanel;
    rootPanel.setLayout(new BorderLayout(0, 0));
    final JPanel ddlListPanel;
    ddlListPanel = new JPanel();
    myDdlListPanel = ddlListPanel;
    ddlListPanel.setLayout(new BorderLayout(0, 0));
    ddlListPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    rootPanel.add(ddlListPanel, BorderLayout.CENTER);
    ddlListPanel.setBorder(IdeBorderFactory.PlainSmallWithoutIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                             ResourceBundle.getBundle("messages/SqlBundle").getString("title.border.ddl.files"),
                                                                             TitledBorder.DEFAULT_JUSTIFICATION,
                                                                             TitledBorder.DEFAULT_POSITION, null, null));
    final Container southPanel;
    southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout(0, 0));
    rootPanel.add(southPanel, BorderLayout.SOUTH);
    final ComboBoxFieldPanel parentField;
    parentField = new ComboBoxFieldPanel();
    myParentField = parentField;
    southPanel.add(parentField, BorderLayout.SOUTH);
    final FieldPanel nameField;
    nameField = new FieldPanel();
    myNameField = nameField;
    rootPanel.add(nameField, BorderLayout.NORTH);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }
}
