/*
 * Edits the list of result extractors kept in DatabaseSettings, shown as a list with an add button
 * beside an editor for the selected entry. The list holds clones of the stored states, so edits
 * stay local until apply copies clones back. Before the selection changes, and before any modified
 * check or apply, pending editor changes are written into the item the editor was showing.
 */
package com.intellij.database.settings;

import com.intellij.database.run.actions.CopyAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.util.Consumer;
import com.intellij.util.containers.HashSet;
import com.intellij.util.text.UniqueNameGenerator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class DatabaseExportPropertiesComponent implements ConfigurableUi<DatabaseSettings> {
  private final ExtractorSettingsComponent myExtractorComponent;
  private final JBList myExtractorList;
  private final JPanel myPanel;
  /**
   * The list item the editor panel currently shows, or null when nothing is selected; editor
   * contents are written back to it before it is replaced.
   */
  private DatabaseSettings.BaseState myCurrentExtractorSettings;

  public DatabaseExportPropertiesComponent() {
    myExtractorComponent = new ExtractorSettingsComponent();
    myExtractorList = new JBList(new CollectionListModel<DatabaseSettings.BaseState>());
    myPanel = new JPanel(new BorderLayout());

    myExtractorList.setVisibleRowCount(12);
    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myExtractorList);
    // Opens a popup of all copy actions. The chosen action creates a new state, named after the
    // action's text and made unique among existing names, which is then appended, selected and
    // scrolled into view.
    decorator.setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        createCopyActionChooser(CopyAction.getAllCopyActions(), new Consumer<CopyAction>() {
          @Override
          public void consume(final CopyAction action) {
            Set<String> existingNames = new HashSet<String>();
            for (DatabaseSettings.BaseState state : getExtractorsModel().getItems()) {
              existingNames.add(state.name);
            }
            DatabaseSettings.BaseState state = action.createState();
            state.name = UniqueNameGenerator.generateUniqueName(action.getTemplatePresentation().getText(), existingNames);
            // The size before the add is the new item's index.
            int selectionIndex = getExtractorsModel().getSize();
            getExtractorsModel().add(state);
            myExtractorList.setSelectedIndex(selectionIndex);
            myExtractorList.ensureIndexIsVisible(selectionIndex);
          }
        }).show(button.getPreferredPopupPoint());
      }
    });
    myExtractorList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(@NotNull JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        DatabaseSettings.BaseState prio = (DatabaseSettings.BaseState)value;
        // Entries with a blank name show their type instead.
        setText(StringUtil.isEmptyOrSpaces(prio.name) ? prio.type : prio.name);
        return this;
      }
    });
    myExtractorList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(@NotNull ListSelectionEvent e) {
        updateExtractorsPanel();
      }
    });
    myPanel.add(decorator.createPanel(), BorderLayout.WEST);
    myPanel.add(myExtractorComponent.getComponent(), BorderLayout.CENTER);
  }

  /**
   * Wraps each copy action in one that mirrors its presentation and, when run, passes the original
   * action to the consumer; the popup supports speed search.
   */
  private static ListPopup createCopyActionChooser(List<CopyAction> actions, final Consumer<CopyAction> onActionChoosen) {
    DefaultActionGroup group = new DefaultActionGroup("", true);
    for (final CopyAction action : actions) {
      group.add(new AnAction() {
        @Override
        public void update(@NotNull AnActionEvent e) {
          e.getPresentation().copyFrom(action.getTemplatePresentation());
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          onActionChoosen.consume(action);
        }
      });
    }
    return JBPopupFactory.getInstance()
      .createActionGroupPopup(null, group, SimpleDataContext.getProjectContext(null), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true);
  }

  private void updateExtractorsPanel() {
    // Order matters: pending edits must reach the previously shown item before the field moves to
    // the newly selected one.
    applyCurrentExtractorSettings();
    myCurrentExtractorSettings = (DatabaseSettings.BaseState)myExtractorList.getSelectedValue();
    myExtractorComponent.getComponent().setVisible(myCurrentExtractorSettings != null);
    if (myCurrentExtractorSettings != null) {
      myExtractorComponent.reset(myCurrentExtractorSettings);
    }
  }

  private void applyCurrentExtractorSettings() {
    if (myCurrentExtractorSettings != null && myExtractorComponent.isModified(myCurrentExtractorSettings)) {
      myExtractorComponent.apply(myCurrentExtractorSettings);
    }
  }

  private CollectionListModel<DatabaseSettings.BaseState> getExtractorsModel() {
    return (CollectionListModel<DatabaseSettings.BaseState>) myExtractorList.getModel();
  }

  public JBList getExtractorJList() {
    return myExtractorList;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Flushes the editor first so unsaved edits count, then compares the stored list with the
    // edited one by equals.
    applyCurrentExtractorSettings();
    return !settings.getExtractors().equals(getExtractorsModel().getItems());
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    applyCurrentExtractorSettings();
    // Stored settings receive clones, so later edits in the page don't change them until the next
    // apply.
    settings.getExtractors().clear();
    for (DatabaseSettings.BaseState state : getExtractorsModel().getItems()) {
      settings.getExtractors().add(state.clone());
    }
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    CollectionListModel<DatabaseSettings.BaseState> model = getExtractorsModel();
    model.removeAll();
    // Cleared before refreshing so the editor's contents are not written into an item that was
    // just removed.
    myCurrentExtractorSettings = null;
    for (DatabaseSettings.BaseState state : settings.getExtractors()) {
      model.add(state.clone());
    }
    updateExtractorsPanel();
    JBList list = getExtractorJList();
    // Selecting the first entry fires the selection listener, which loads it into the editor.
    if (list.getSelectedIndex() == -1 && list.getItemsCount() > 0) {
      list.setSelectedIndex(0);
    }
  }
}
