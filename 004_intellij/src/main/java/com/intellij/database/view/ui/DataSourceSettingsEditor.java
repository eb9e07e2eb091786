/*
 * Keeps one list model that holds the data sources followed by the drivers, and a details panel
 * that shows the settings page of the selected item. Pages are created the first time an item is
 * shown and cached in myConfigurables, with their components in myComponents. Removing a data
 * source only records it. applyEditorTo then drops each removed source from the settings if it was
 * added in the dialog, or from its manager otherwise, before applying the modified pages. Pages
 * call back through the controller methods to report errors, ask whether an object was removed,
 * navigate and store user data.
 */
package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ScrollPaneFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources dialog's editor: the list of data sources (the project's and those added in the dialog), then the
 * JDBC drivers, beside the settings page of the selected one. A data source is added from a driver's template and
 * removed with "-"; apply applies each page the user changed and removes the data sources removed in the dialog.
 */
public class DataSourceSettingsEditor extends SettingsEditor<DataSourceSettings> implements DataSourceEditorController {
  private final DataSourceSettings mySettings;
  private final UserDataHolderBase myUserData = new UserDataHolderBase();
  /**
   * Holds DbDataSourceElement and DatabaseDriver objects mixed together. The renderer and
   * showSelected branch on the item's type.
   */
  private final DefaultListModel<Object> myListModel = new DefaultListModel<Object>();
  private final JList<Object> myList = new JList<Object>(myListModel);
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private final JLabel myErrorLabel = new JLabel();
  /**
   * Keys are list items, either data source elements or drivers. The LinkedHashMap keeps the order
   * in which pages were first created, so apply and dispose visit pages in that order.
   */
  private final Map<Object, Configurable> myConfigurables = new LinkedHashMap<Object, Configurable>();
  private final Map<Configurable, JComponent> myComponents = new LinkedHashMap<Configurable, JComponent>();
  /**
   * Holds both the removed elements and their delegates, so isObjectRemoved answers for either
   * form. The ordered list below is what applyEditorTo walks.
   */
  private final Set<Object> myRemoved = new HashSet<Object>();
  private final List<DbDataSourceElement> myRemovedElements = new ArrayList<DbDataSourceElement>();

  public DataSourceSettingsEditor(@NotNull DataSourceSettings settings) {
    mySettings = settings;
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        // Anything that is not a driver is cast to DbDataSourceElement, so the model must hold
        // only those two kinds of item.
        String name = value instanceof DatabaseDriver ? ((DatabaseDriver)value).getName() : ((DbDataSourceElement)value).getName();
        if (StringUtil.isEmpty(name)) name = "<unnamed>";
        return super.getListCellRendererComponent(list, name, index, selected, focused);
      }
    });
    myList.addListSelectionListener(e -> {
      // Skips the intermediate events of a selection still being dragged, so a page is built only
      // for the final selection.
      if (!e.getValueIsAdjusting()) showSelected();
    });
    JButton remove = new JButton("-");
    remove.setToolTipText("Remove the data source");
    remove.addActionListener(e -> removeSelected());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(remove);
    JPanel left = new JPanel(new BorderLayout());
    left.add(buttons, BorderLayout.NORTH);
    left.add(ScrollPaneFactory.createScrollPane(myList), BorderLayout.CENTER);
    JPanel root = new JPanel(new BorderLayout());
    root.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, myDetails), BorderLayout.CENTER);
    root.add(myErrorLabel, BorderLayout.SOUTH);
    return root;
  }

  @Override
  protected void resetEditorFrom(@NotNull DataSourceSettings settings) {
    // The list is rebuilt from scratch. Data sources removed in the dialog but not yet applied
    // stay hidden.
    myListModel.clear();
    for (DbDataSourceElement element : settings.getDataSources()) {
      if (!myRemovedElements.contains(element)) myListModel.addElement(element);
    }
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getAllDrivers()) {
      // Only DatabaseDriverImpl drivers are listed, since only those get a settings page in
      // getDriverConfigurable.
      if (driver instanceof DatabaseDriverImpl) myListModel.addElement(driver);
    }
    DbDataSourceElement current = settings.getCurrentDataSource();
    // The current data source is reselected if it is still listed. Otherwise the first row is
    // selected, for example after the current one was removed.
    if (current != null && myListModel.contains(current)) myList.setSelectedValue(current, true);
    else if (!myListModel.isEmpty()) myList.setSelectedIndex(0);
  }

  @Override
  protected void applyEditorTo(@NotNull DataSourceSettings settings) throws ConfigurationException {
    // Removals run before any page is applied.
    for (DbDataSourceElement element : myRemovedElements) {
      // A source added in the dialog has not reached a manager yet, so it is only dropped from the
      // settings.
      if (settings.getNewDataSources().contains(element)) settings.removeNewDataSource(element);
      else element.getDbManager().removeDataSource(element);
    }
    // Clearing the list keeps a later apply from removing the same sources again and stops
    // isAnyEditorModified from reporting them.
    myRemovedElements.clear();
    for (Configurable configurable : myConfigurables.values()) {
      // Pages of removed sources were taken out of myConfigurables in removeSelected, so they are
      // not applied here.
      if (configurable.isModified()) configurable.apply();
    }
  }

  /** Adds a new data source made from the template (a driver) and selects it, as choosing it in the add popup does. */
  @NotNull
  public DbDataSourceElement addDataSource(@NotNull DataSourceTemplate template) {
    DbPsiFacade facade = mySettings.getFacade();
    DataSourceInfo dataSource = template.createDataSource(facade.getProject(), null, null);
    DbDataSourceElement element = null;
    // The first manager whose templates, searched through their sub-configurations too, contain
    // this exact template object keeps the new data source.
    for (DbPsiManager manager : facade.getDbManagers()) {
      if (!offers(manager.getDataSourceTemplates(), template)) continue;
      element = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dataSource, manager);
      break;
    }
    // When no manager offers the template, nothing is added to the settings or the list.
    if (element == null) throw new IllegalStateException("no manager keeps data sources of " + template.getName());
    mySettings.addNewDataSource(element);
    mySettings.setCurrentDataSource(element);
    // getDataSources() already counts the new source at the end, so its size minus one is the new
    // source's index among the data sources. Subtracting the hidden removed ones puts it after the
    // last listed source and before the drivers. For example, 3 sources with 1 removed plus the
    // new one gives 4 - 1 - 1 = 2.
    myListModel.add(mySettings.getDataSources().size() - 1 - myRemovedElements.size(), element);
    // Selecting the new source fires showSelected, which creates and shows its page.
    myList.setSelectedValue(element, true);
    return element;
  }

  private static boolean offers(@NotNull List<DataSourceTemplate> templates, @NotNull DataSourceTemplate template) {
    for (DataSourceTemplate candidate : templates) {
      // Templates are matched by identity, so only the very template object offered by a manager
      // counts.
      if (candidate == template || offers(candidate.getSubConfigurations(), template)) return true;
    }
    return false;
  }

  private void removeSelected() {
    // Drivers can't be removed here. With a driver or nothing selected, "-" does nothing.
    if (!(myList.getSelectedValue() instanceof DbDataSourceElement)) return;
    DbDataSourceElement element = (DbDataSourceElement)myList.getSelectedValue();
    myRemovedElements.add(element);
    myRemoved.add(element);
    // The delegate is recorded too, so pages that ask about the underlying object also see it as
    // removed.
    myRemoved.add(element.getDelegate());
    // The page is dropped and disposed so that apply won't apply it and dispose won't dispose it
    // twice.
    Configurable configurable = myConfigurables.remove(element);
    if (configurable != null) {
      myComponents.remove(configurable);
      configurable.disposeUIResources();
    }
    myListModel.removeElement(element);
  }

  private void showSelected() {
    // Clears the previous page and its error before showing the new selection.
    myDetails.removeAll();
    myErrorLabel.setText(null);
    Object selected = myList.getSelectedValue();
    Configurable configurable = selected instanceof DbDataSourceElement ? getConfigurable((DbDataSourceElement)selected)
                              : selected instanceof DatabaseDriverImpl ? getDriverConfigurable((DatabaseDriverImpl)selected) : null;
    if (configurable != null) {
      // Tracking the current data source lets resetEditorFrom select it again.
      if (selected instanceof DbDataSourceElement) mySettings.setCurrentDataSource((DbDataSourceElement)selected);
      myDetails.add(myComponents.get(configurable), BorderLayout.CENTER);
      // beforeShowNotify runs each time the page is shown, not only when it is created.
      if (configurable instanceof AbstractDataSourceConfigurable) ((AbstractDataSourceConfigurable)configurable).beforeShowNotify();
    }
    // Swing needs a revalidate and a repaint after children are swapped for the new page to lay
    // out and appear.
    myDetails.revalidate();
    myDetails.repaint();
  }

  /** The settings page of the data source, made and reset the first time it is asked for. */
  @NotNull
  public Configurable getConfigurable(@NotNull DbDataSourceElement element) {
    Configurable configurable = myConfigurables.get(element);
    if (configurable == null) {
      configurable = element.getDbManager().createDataSourceEditor(element);
      // The controller is set before the component is created and reset, so the page can reach it
      // during both steps.
      if (configurable instanceof AbstractDataSourceConfigurable) ((AbstractDataSourceConfigurable)configurable).setController(this);
      myComponents.put(configurable, configurable.createComponent());
      // reset() loads the data source's current settings into the new component.
      configurable.reset();
      if (configurable instanceof AbstractDataSourceConfigurable) {
        // an edit on the page is the user's activity there
        final AbstractDataSourceConfigurable page = (AbstractDataSourceConfigurable)configurable;
        page.addStateListener(page::onUserActivity);
      }
      // The page is cached only after it is fully set up.
      myConfigurables.put(element, configurable);
    }
    return configurable;
  }

  /** The settings page of the driver, made the first time it is asked for. */
  @NotNull
  private Configurable getDriverConfigurable(@NotNull DatabaseDriverImpl driver) {
    Configurable configurable = myConfigurables.get(driver);
    if (configurable == null) {
      // Driver pages get this editor as their controller. Unlike data source pages, they are not
      // reset here.
      configurable = new DatabaseDriverConfigurable(mySettings.getFacade().getProject(), driver, this);
      myComponents.put(configurable, configurable.createComponent());
      myConfigurables.put(driver, configurable);
    }
    return configurable;
  }

  /** The component of the page shown now; null when none is. */
  @Nullable
  public JComponent getSelectedComponent() {
    Configurable configurable = getSelectedConfigurable();
    return configurable == null ? null : myComponents.get(configurable);
  }

  /** The page shown now. */
  @Nullable
  public Configurable getSelectedConfigurable() {
    Object selected = myList.getSelectedValue();
    // Returns null when the selected item has no page yet.
    return selected == null ? null : myConfigurables.get(selected);
  }

  @Nullable
  public String getHelpTopic() {
    Configurable configurable = getSelectedConfigurable();
    return configurable == null ? null : configurable.getHelpTopic();
  }

  public boolean isAnyEditorModified() {
    // A pending removal counts as a change even when no page was edited.
    if (!myRemovedElements.isEmpty()) return true;
    for (Configurable configurable : myConfigurables.values()) {
      if (configurable.isModified()) return true;
    }
    return false;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myList;
  }

  /** The message of the last error a page reported; null when none is shown. */
  @Nullable
  public String getErrorText() {
    return myErrorLabel.getText();
  }

  @Override
  public void navigateTo(Object element) {
    for (int i = 0; i < myListModel.size(); i++) {
      Object candidate = myListModel.get(i);
      // Items are matched by identity, either the list item itself or a data source whose delegate
      // is the target. The first match wins, and with no match the selection is left unchanged.
      if (candidate == element || candidate instanceof DbDataSourceElement && ((DbDataSourceElement)candidate).getDelegate() == element) {
        myList.setSelectedIndex(i);
        return;
      }
    }
  }

  @Override
  public void showErrorNotification(@NotNull Configurable configurable, @Nullable Exception e) {
    // The exception's simple class name becomes the text and its message the detail, so an
    // SQLException with message "timeout" shows "SQLException: timeout".
    showErrorNotification(configurable, e == null ? null : e.getClass().getSimpleName(), e == null ? null : e.getMessage(), null);
  }

  @Override
  public void showErrorNotification(@NotNull Configurable configurable, @Nullable String text, @Nullable String message, @Nullable Runnable onForwardAction) {
    // Errors from a page that is not the one shown are ignored.
    if (configurable != getSelectedConfigurable()) return;
    if (text == null && message == null) {
      myErrorLabel.setText(null);
      return;
    }
    // Tags are stripped before display, so "<b>Bad</b> url" becomes "Bad url".
    String plain = message == null ? null : message.replaceAll("<[^>]*>", "");
    // A null text becomes "". When the stripped message is empty, only the text is shown, without
    // a colon.
    myErrorLabel.setText(StringUtil.notNullize(text) + (StringUtil.isEmpty(plain) ? "" : ": " + plain));
  }

  @NotNull
  @Override
  public DatabaseCredentials getSecretService() {
    return DatabaseCredentials.getInstance();
  }

  @Override
  public boolean isObjectRemoved(Object o) {
    // Answers for both removed elements and their delegates.
    return myRemoved.contains(o);
  }

  @Nullable
  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserData.putUserData(key, value);
  }

  @Override
  protected void disposeEditor() {
    // Pages of removed sources were already disposed in removeSelected, so each remaining page is
    // disposed once.
    for (Configurable configurable : myConfigurables.values()) configurable.disposeUIResources();
    myConfigurables.clear();
    myComponents.clear();
  }
}
