/*
 * Builds the menu for switching the SQL dialect of the file in the current editor or database
 * console. getChildren and update apply the same test: a valid SqlFile in the local file system
 * that either belongs to a JDBC console or has the SQL file type. For a console, each other
 * dialect becomes a ChangeTo2, which stores the choice as the data source's default dialect and
 * reparses the console file. Otherwise ChangeTo actions write a mapping for that one file, and
 * files inside the project content also get a "more..." entry that opens the dialect settings.
 */
package com.intellij.sql.dialects;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeDialectGroup extends ActionGroup implements DumbAware {
  @Override
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    // Without an event there is no data context to read the file from, so the group has no
    // children.
    if (e == null) return EMPTY_ARRAY;

    DataContext dataContext = e.getDataContext();
    PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
    VirtualFile virtualFile = psiFile == null ? null : psiFile.getVirtualFile();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);

    AbstractQueryLanguageConsole console;
    // The assignment inside the condition runs whenever the first four checks pass, so console is
    // definitely assigned everywhere inside this branch.
    if (virtualFile != null && psiFile.isValid() && psiFile instanceof SqlFile && virtualFile.isInLocalFileSystem() &&
        ((console = AbstractQueryLanguageConsole.getConsole(e)) instanceof JdbcConsole ||
         virtualFile.getFileType() == SqlFileType.INSTANCE)) {
      List<AnAction> children = ContainerUtil.newArrayList();
      if (console != null) {
        List<Language> languages = ContainerUtil.<Language>newArrayList(SqlDialectMappings.getAvailableDialects());
        Language current = ((SqlFile)psiFile).getSqlLanguage();
        // The file's current language is removed so the menu offers only other dialects; if it is
        // not among the available ones, remove changes nothing.
        languages.remove(current);
        Collections.sort(languages, LanguageUtil.LANGUAGE_COMPARATOR);
        for (Language language : languages) {
          children.add(new ChangeTo2((JdbcConsole)console, language));
        }
      }
      else {
        children.addAll(getChangeDialectActions(project, (SqlFile)psiFile, virtualFile));

        // The "more..." entry is added only for files under the project's content roots; without a
        // project, only the dialect list is shown.
        boolean inProject = project != null && ProjectRootManager.getInstance(project).getFileIndex().isInContent(virtualFile);
        if (inProject) {
          children.add(new Separator());
          children.add(new More(project, virtualFile));
        }
      }
      return children.toArray(new AnAction[children.size()]);
    }
    return AnAction.EMPTY_ARRAY;
  }

  /**
   * Returns one ChangeTo per available dialect except the file's current one, in
   * LANGUAGE_COMPARATOR order; removing after sorting gives the same order as removing first.
   */
  public static List<AnAction> getChangeDialectActions(Project project, SqlFile psiFile, VirtualFile virtualFile) {
    List<AnAction> children = new ArrayList<AnAction>();
    List<SqlLanguageDialect> dialects = new ArrayList<SqlLanguageDialect>(SqlDialectMappings.getAvailableDialects());
    Collections.sort(dialects, LanguageUtil.LANGUAGE_COMPARATOR);

    dialects.remove(psiFile.getSqlLanguage());
    for (SqlLanguageDialect dialect : dialects) {
      ChangeTo action = new ChangeTo(project, virtualFile, dialect);
      children.add(action);
    }
    return children;
  }

  @Override
  public void update(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
    VirtualFile virtualFile = psiFile == null ? null : psiFile.getVirtualFile();
    boolean enabled;
    if (virtualFile != null && psiFile.isValid() && psiFile instanceof SqlFile && virtualFile.isInLocalFileSystem() &&
        (AbstractQueryLanguageConsole.getConsole(e) instanceof JdbcConsole ||
         virtualFile.getFileType() == SqlFileType.INSTANCE)) {
      enabled = true;
      Language current = psiFile instanceof SqlFile ? ((SqlFile)psiFile).getSqlLanguage() : psiFile.getLanguage();
      // For a current dialect displayed as MyDialect this yields "Change 'MyDialect' dialect to";
      // a language that is not a SqlLanguageDialect gets "language" instead.
      String languageTitle = "'" + current.getDisplayName() + "' " + (current instanceof SqlLanguageDialect ? "dialect" : "language");
      e.getPresentation().setText("Change " + languageTitle + " to");
    }
    else {
      enabled = false;
    }
    // Visibility follows the enabled state, so an ineligible context hides the group rather than
    // greying it out.
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled);
  }

  public static void openDialectsConfigurable(Project project, VirtualFile virtualFile) {
    final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
    // The callback preselects the file in the settings page and is skipped when no file was given.
    ShowSettingsUtil.getInstance().editConfigurable(project, configurable, new Runnable() {
      public void run() {
        if (virtualFile != null) {
          configurable.selectFile(virtualFile);
        }
      }
    });
  }

  /**
   * Menu entry that opens the dialect settings for the project and file captured when the menu was
   * built.
   */
  private static class More extends AnAction implements DumbAware {
    private final Project myProject;
    private final VirtualFile myVirtualFile;

    private More(Project project, VirtualFile virtualFile) {
      myProject = project;
      myVirtualFile = virtualFile;
      getTemplatePresentation().setText("more...");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      ChangeDialectGroup.openDialectsConfigurable(myProject, myVirtualFile);
    }
  }

  private static class ChangeTo extends AnAction implements DumbAware {
    private final Project myProject;
    private final VirtualFile myFile;
    private final SqlLanguageDialect myDialect;

    ChangeTo(Project project, @Nullable VirtualFile file, @NotNull SqlLanguageDialect dialect) {
      super(dialect.getDisplayName());
      myProject = project;
      myFile = file;
      myDialect = dialect;
      String description = "Change default SQL dialect to '" + dialect.getDisplayName() + "'.";
      getTemplatePresentation().setDescription(description);
    }

    public void actionPerformed(AnActionEvent e) {
      // The mapping is keyed by the file captured when the menu was built, not by whatever file
      // the click event carries.
      SqlDialectMappings.getInstance(myProject).setMapping(myFile, myDialect);
    }
  }

  /**
   * Console variant: the choice is stored on the console's data source instead of as a per-file
   * mapping.
   */
  private static class ChangeTo2 extends AnAction implements DumbAware {
    private final JdbcConsole myConsole;
    private final Language myLanguage;

    ChangeTo2(JdbcConsole console, @NotNull Language language) {
      super(language.getDisplayName());
      myConsole = console;
      myLanguage = language;
      String description = "Change default SQL dialect to '" + language.getDisplayName() + "'.";
      getTemplatePresentation().setDescription(description);
    }

    public void actionPerformed(AnActionEvent e) {
      // The dialect is set first, the changed data source is then handed to the manager, and the
      // console file is reparsed last so its parse reflects the new dialect.
      LocalDataSource dataSource = myConsole.getTarget();
      dataSource.setDefaultDialect(myLanguage.getID());
      DataSourceManagerEx.getInstanceEx(myConsole.getProject()).updateDataSource(dataSource);
      FileContentUtilCore.reparseFiles(myConsole.getLanguageConsole().getVirtualFile());
    }
  }
}
