/*
 * Builds the form for defining one table column: a name, an SQL-aware type editor, a default-value
 * expression editor, and Nullable, Unique, Primary key and Auto inc check boxes. The constructor
 * stores the project, dialect and data source first. It then runs the layout code, which creates
 * the three editors through createUIComponents. Finally setupControls fills in starting values and
 * hides Auto inc when the dialect has no auto-increment. Callers read the entered values through
 * the getters and can register one DocAdapter that is told about every edit and every check box
 * toggle.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.FocusChangeListener;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.EditorSettingsProvider;
import com.intellij.ui.EditorTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatabaseColumnPanel{

  private EditorTextField myNameField;
  private JLabel myNameLabel;
  private JLabel myTypeLabel;
  private JPanel myMainPanel;
  private EditorTextField myTypeEditor;
  private JCheckBox myNullableCheckBox;
  private JLabel myDefaultLabel;
  private JCheckBox myUniqueCheckBox;
  private JCheckBox myPrimaryKeyCheckBox;
  private EditorTextField myDefaultField;
  private JCheckBox myAutoIncCheckBox;

  /**
   * createUIComponents reads these three fields, so they must hold their values before the layout
   * code runs.
   */
  private final Project myProject;
  private final DatabaseDialect myDialect;
  private final DbDataSourceElement myDataSource;



  public DatabaseColumnPanel(final Project project, DatabaseDialect dialect, DbDataSourceElement dataSource) {
    myProject = project;
    myDialect = dialect;
    myDataSource = dataSource;
    // Must run after the three assignments above, because it calls createUIComponents, which uses
    // myProject, myDialect and myDataSource to build the type and default editors.
    $$$setupUI$$$();

    // Runs after the layout code because that code sets the name and type editors to empty text;
    // the starting values written here would otherwise be wiped out.
    setupControls();
  }

  private void setupControls() {
    // The builder comes from the data source, so the starting name and type are written in that
    // source's SQL form.
    final DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource);

    myNameField.setText(builder.identifier("column_name").getStatement());
    // clear() empties the builder first; without it the type statement would still begin with the
    // "column_name" identifier appended just above.
    myTypeEditor.setText(builder.clear().type("int").getStatement());
    myNameLabel.setLabelFor(myNameField);
    myTypeLabel.setLabelFor(myTypeEditor);
    myDefaultLabel.setLabelFor(myDefaultField);
    // Overrides the setVisible(true) made during layout, so dialects without auto-increment never
    // show the check box.
    myAutoIncCheckBox.setVisible(myDialect.supportsAutoIncrement());
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  /**
   * Focus starts in the name editor, and the focus listener then selects its starting text.
   */
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /**
   * Called as the first step of the layout code, so the three editors exist before they are
   * configured and added to the grid.
   */
  private void createUIComponents() {
    final SqlPsiFacade psiFacade = SqlPsiFacade.getInstance(myProject);
    final Language sqlDialect = DbSqlUtil.getSqlDialect(myDialect);
    myNameField = new EditorTextField();
    // The type editor parses its text as an SQL type and the default editor as an SQL expression,
    // both in the dialect's language and tied to the data source; both start empty.
    myTypeEditor = DatabaseDialogsHelper.createLanguageEditorField(psiFacade.createTypeElementFragment(sqlDialect, myDataSource, ""));
    myDefaultField = DatabaseDialogsHelper.createLanguageEditorField(psiFacade.createExpressionFragment(sqlDialect, myDataSource, ""));

    // One provider is shared by all three editors, and each editor gets its own focus listener
    // when its settings are customised.
    final EditorSettingsProvider listenerProvider = new EditorSettingsProvider() {
      public void customizeSettings(EditorEx editor) {
        editor.addFocusListener(new FocusChangeListener() {
          public void focusGained(Editor editor) {
            // Selects the whole text, from offset 0 to the document length. With the starting text
            // "column_name", typing right after focusing replaces all of it.
            editor.getSelectionModel().setSelection(0, editor.getDocument().getTextLength());
          }

          public void focusLost(Editor editor) {
          }
        });
      }};
    myNameField.addSettingsProvider(listenerProvider);
    myTypeEditor.addSettingsProvider(listenerProvider);
    myDefaultField.addSettingsProvider(listenerProvider);
  }

  /**
   * Returns the text exactly as typed, so an untouched form yields the builder's starting name.
   */
  public String getColumnName() {
    return myNameField.getText();
  }

  public String getColumnType() {
    return myTypeEditor.getText();
  }

  public String getColumnDefault() {
    return myDefaultField.getText();
  }

  /**
   * The check box getters hand out the live components, so callers read or change their state
   * directly.
   */
  public JCheckBox getUniqueCheckBox() {
    return myUniqueCheckBox;
  }

  public JCheckBox getNullableCheckBox() {
    return myNullableCheckBox;
  }

  public JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  public EditorTextField getDefaultField() {
    return myDefaultField;
  }

  public EditorTextField getTypeEditor() {
    return myTypeEditor;
  }

  public EditorTextField getNameEditor() {
    return myNameField;
  }

  public JCheckBox getAutoIncCheckBox() {
    return myAutoIncCheckBox;
  }

  /**
   * The one adapter serves as both document listener and item listener, so any text edit or check
   * box toggle reaches it. It should be called only once; adding it twice would notify it twice.
   */
  public void addListener(DatabaseDialogsHelper.DocAdapter docAdapter) {
    myTypeEditor.addDocumentListener(docAdapter);
    myDefaultField.addDocumentListener(docAdapter);
    // The name editor is reached through its document, while the type and default editors register
    // through the field.
    myNameField.getDocument().addDocumentListener(docAdapter);
    myNullableCheckBox.addItemListener(docAdapter);
    myUniqueCheckBox.addItemListener(docAdapter);
    myPrimaryKeyCheckBox.addItemListener(docAdapter);
    myAutoIncCheckBox.addItemListener(docAdapter);
  }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must come first: the name, type and default editors are used below and are only created
        // by this call.
        createUIComponents();
        myMainPanel = new JPanel();
        // Three rows and four columns. Row 0 holds the name and type label–editor pairs, row 1 the
        // default pair plus the check box strip, and row 2 a spacer.
        myMainPanel.setLayout(new GridLayoutManager(3, 4, new Insets(4, 8, 4, 8), -1, -1, false, false));
        myNameField.setEnabled(true);
        // This empty text is temporary; setupControls later replaces it with the builder's column
        // name.
        myNameField.setText("");
        myMainPanel.add(myNameField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel1 = new JPanel();
        // The check box strip has five cells: a stretching spacer in cell 0, then Nullable,
        // Unique, Primary key and Auto inc.
        panel1.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Spans columns 2 and 3 of row 1, sitting under the type label and type editor.
        myMainPanel.add(panel1, new GridConstraints(1, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myNullableCheckBox = new JCheckBox();
        myNullableCheckBox.setSelected(false);
        myNullableCheckBox.setText("Nullable");
        myNullableCheckBox.setMnemonic('N');
        myNullableCheckBox.setDisplayedMnemonicIndex(0);
        panel1.add(myNullableCheckBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myUniqueCheckBox = new JCheckBox();
        myUniqueCheckBox.setText("Unique");
        myUniqueCheckBox.setMnemonic('U');
        myUniqueCheckBox.setDisplayedMnemonicIndex(0);
        panel1.add(myUniqueCheckBox, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPrimaryKeyCheckBox = new JCheckBox();
        myPrimaryKeyCheckBox.setText("Primary key");
        myPrimaryKeyCheckBox.setMnemonic('P');
        myPrimaryKeyCheckBox.setDisplayedMnemonicIndex(0);
        panel1.add(myPrimaryKeyCheckBox, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // Wants to grow horizontally, so it takes the spare width and pushes the check boxes to
        // the right edge.
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        myAutoIncCheckBox = new JCheckBox();
        myAutoIncCheckBox.setVisible(true);
        myAutoIncCheckBox.setText("Auto inc");
        myAutoIncCheckBox.setMnemonic('I');
        // Index 5 of "Auto inc" is the "i" of "inc", matching mnemonic 'I'.
        myAutoIncCheckBox.setDisplayedMnemonicIndex(5);
        panel1.add(myAutoIncCheckBox, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myDefaultLabel = new JLabel();
        myDefaultLabel.setText("Default:");
        // Index 2 of "Default:" is the "f"; with setLabelFor in setupControls, the mnemonic moves
        // focus to the default editor.
        myDefaultLabel.setDisplayedMnemonic('F');
        myDefaultLabel.setDisplayedMnemonicIndex(2);
        myMainPanel.add(myDefaultLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myTypeLabel = new JLabel();
        myTypeLabel.setText("Type:");
        myTypeLabel.setDisplayedMnemonic('Y');
        myTypeLabel.setDisplayedMnemonicIndex(1);
        // Gives the type label a preferred size of 77×14 pixels.
        myMainPanel.add(myTypeLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(77, 14), null));
        myTypeEditor.setText("");
        myMainPanel.add(myTypeEditor, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myNameLabel = new JLabel();
        myNameLabel.setText("Name:");
        myNameLabel.setDisplayedMnemonic('A');
        myNameLabel.setDisplayedMnemonicIndex(1);
        myMainPanel.add(myNameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        // Fills row 2 and wants to grow vertically, so extra height goes below the fields instead
        // of stretching them.
        myMainPanel.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        myDefaultField.setText("");
        myMainPanel.add(myDefaultField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myNameLabel.setLabelFor(myNameField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {return myMainPanel;}
}
