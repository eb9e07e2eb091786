/*
 * Console toolbar control that shows the JDBC console's current schema and opens a popup listing
 * the data source's schemas. Picking a schema sends the dialect's set-schema statement through the
 * console's data producer within the console's current transaction. update hides the control
 * unless the dialect can switch schemas or the data source supports authentication.
 * scheduleSchemaSwitch serves editor files: it switches at once if a JdbcConsole is attached to
 * the file, and otherwise registers the statement as a console startup statement. The dialect is
 * always guessed from the data source, falling back to GenericDialect.
 */
package com.intellij.database.run.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DatabaseSchema;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.util.DbImplUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

public class ChooseSchemaAction extends IconWithTextAction implements DumbAware {
  @Override
  public void actionPerformed(AnActionEvent e) {
    JdbcConsole console = ObjectUtils.tryCast(AbstractQueryLanguageConsole.getConsole(e), JdbcConsole.class);
    JComponent button = (JComponent)e.getPresentation().getClientProperty("customComponent");
    // The popup is sized from the button and shown beneath it, so there must be a button that is
    // currently on screen.
    if (button == null || !button.isShowing() || console == null) return;
    showPopup(console, button, e.getDataContext());
  }

  @Override
  public void update(AnActionEvent e) {
    JdbcConsole console = ObjectUtils.tryCast(AbstractQueryLanguageConsole.getConsole(e), JdbcConsole.class);
    JComponent button = (JComponent)e.getPresentation().getClientProperty("customComponent");
    DatabaseDialectEx dialect = console == null ? null : getDialect(console);
    // Because && binds tighter than ||, the action is hidden when there is no console, or when the
    // dialect cannot switch schemas and authentication is unsupported. getDialect never returns
    // null, so a null dialect means there is no console.
    if (dialect == null || !canSwitchSchemas(dialect) && !DbImplUtil.isAuthSupported(console.getDataSource())) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    // nullize turns an empty string into null, so both a null and an empty current schema display
    // "<schema>".
    String text = StringUtil.notNullize(StringUtil.nullize(console.getCurrentSchema()), "<schema>");
    e.getPresentation().setEnabledAndVisible(true);
    // Passing false treats the text as plain, so characters in a schema name are not read as
    // mnemonic markers.
    e.getPresentation().setText(text, false);
    if (button != null) {
      button.setToolTipText("Switch current schema or user");
      ((ActionButtonWithText)button).setHorizontalTextPosition(SwingConstants.LEFT);
    }
    // The arrow is chosen to match the Darcula or the default theme, and the same icon is used
    // when disabled.
    Icon i = UIUtil.isUnderDarcula() ? AllIcons.General.ComboArrow : AllIcons.General.ComboBoxButtonArrow;
    e.getPresentation().setDisabledIcon(i);
    e.getPresentation().setIcon(i);
  }

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    return ShowQueryAction.alightProperly(super.createCustomComponent(presentation));
  }

  private static void showPopup(final JdbcConsole console, JComponent button, DataContext context) {
    final DatabaseDialectEx dialect = getDialect(console);
    final boolean canSwitchSchema = canSwitchSchemas(dialect);
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    // selectQuery holds the current schema name, which is used to preselect the matching popup
    // entry.
    String selectQuery = console.getCurrentSchema();
    AnAction selected = null;
    if (canSwitchSchema) {
      Set<String> used = ContainerUtil.newHashSet();
      for (final DatabaseSchemaInfo schema : console.getDataSource().getSchemas()) {
        String targetName = getTargetName(dialect, schema);
        // Blank names are skipped and the set drops duplicates; for example, two schemas with
        // catalog "db1" yield a single entry "db1", bound to the first of them.
        if (!StringUtil.isEmptyOrSpaces(targetName) && used.add(targetName)) {
          AnAction action = new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
              switchTo(console, dialect, schema);
            }
          };
          action.getTemplatePresentation().setText(targetName, false);
          action.getTemplatePresentation().setDescription(String.format("Switch to '%s'", targetName));
          actionGroup.add(action);
          // This preselection match is case-sensitive, whereas switchTo compares names
          // case-insensitively.
          if (Comparing.equal(targetName, selectQuery)) {
            selected = action;
          }
        }
      }
    }

    // The separator and the "Connect As..." entry are always added, even when no schema entries
    // were created.
    actionGroup.addSeparator();
    actionGroup.addAction(new AnAction("Connect As...") {
      @Override
      public void update(AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(canSwitchUser(console, dialect));
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        switchUser(console);
      }
    });

    // Conditions.is(selected) makes the popup preselect the entry for the current schema.
    ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
      null, actionGroup, context, false, false, false, null, 30, Conditions.is(selected));
    // The popup is made at least as large as the button it drops from.
    popup.setMinimumSize(button.getSize());
    popup.showUnderneathOf(button);
  }

  private static String getTargetName(DatabaseDialectEx dialect, DatabaseSchemaInfo schema) {
    // For the Transact-SQL and MySQL families the switch target is the catalog; every other family
    // uses the schema name.
    return dialect.getFamilyId().isTransactSql() || dialect.getFamilyId().isMysql() ? schema.getCatalog() : schema.getName();
  }

  // probes with a dummy schema whether the dialect can produce a schema switch statement at all
  private static boolean canSwitchSchemas(DatabaseDialectEx dialect) {
    return dialect.sqlSetCurrentSchema(new DatabaseSchema("no", "way")) != null;
  }

  @NotNull
  private static DatabaseDialectEx getDialect(@NotNull JdbcConsole console) {
    // Falls back to GenericDialect when the dialect cannot be guessed, so callers never receive
    // null.
    return ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(console.getDataSource()), GenericDialect.INSTANCE);
  }

  private static void switchTo(JdbcConsole console, DatabaseDialectEx dialect, DatabaseSchemaInfo schema) {
    // Switching to the schema that is already current, compared case-insensitively, sends nothing.
    if (Comparing.strEqual(console.getCurrentSchema(), getTargetName(dialect, schema), true)) return;
    String sql = dialect.sqlSetCurrentSchema(schema);
    // A null statement means the dialect cannot express the switch, so nothing is sent.
    if (sql == null) return;
    // The statement runs in the console's current transaction through its message bus data
    // producer.
    console.getMessageBus().getDataProducer().processRequest(DataRequest.newRequest(console, console.getCurrentTx(), sql));
  }

  private static boolean canSwitchUser(@NotNull JdbcConsole console, @NotNull DatabaseDialectEx dialect) {
    return false;
  }

  private static void switchUser(@NotNull JdbcConsole console) {

  }

  public static void scheduleSchemaSwitch(@NotNull VirtualFile file,
                                          @NotNull DataSourceInfo dataSource,
                                          @NotNull DatabaseSchemaInfo schema) {
    // With a JdbcConsole already attached to the file, the switch happens immediately through
    // switchTo.
    AbstractQueryLanguageConsole tryCreate = AbstractQueryLanguageConsole.getConsole(file);
    if (tryCreate instanceof JdbcConsole) {
      JdbcConsole console = (JdbcConsole)tryCreate;
      switchTo(console, getDialect(console), schema);
    }
    else {
      // Without a console, the dialect is guessed from the data source cast to
      // DatabaseConnectionInfo, again falling back to GenericDialect.
      DatabaseDialectEx dialect = ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect((DatabaseConnectionInfo)dataSource),
                                                      GenericDialect.INSTANCE);
      String sql = dialect.sqlSetCurrentSchema(schema);
      if (sql != null) {
        // The statement is stored so that a console opened later for this file runs it at startup.
        DatabaseEditorHelper.addConsoleStartupStatements(file, sql);
      }
    }
  }
}
