/*
 * Finds the SQL a user wants to run, either a plain SQL file or SQL injected into another file,
 * and offers runners that execute it in JDBC consoles. findSqlFile locates the SQL file at the
 * caret; findScriptModel turns the selection into a ScriptModel and packs it into Info with the
 * host file, range and editor; getRunners builds one runner per open console and one per further
 * connectable local data source. Both runner kinds end in runInnerInner, which executes the model
 * and attaches the console to the editor's top-level file. Attachment lives in file user data as a
 * weak reference plus a data source key, and the data source id is also written to a VFS attribute
 * that getAttachedDataSourceId reads back.
 */
package com.intellij.database.console;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.RangedScriptModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.injected.editor.DocumentWindowImpl;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.injected.editor.EditorWindowImpl;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.openapi.wm.ex.StatusBarEx;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.reference.SoftReference;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.util.SqlUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Insets;
import java.awt.Point;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcConsoleProvider extends PersistenceConsoleProvider {

  /**
   * The data-context variant always reports no runners; runners are only offered for a concrete
   * PSI element.
   */
  public boolean hasRunners(@NotNull DataContext dataContext) {
    return false;
  }

  @Override
  public boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    // The cheap data source check comes first, so the PSI lookup is skipped in projects with no
    // local data sources.
    if (getDataSources(file.getProject()).isEmpty()) return false;
    return findSqlFile(file, element, editor) != null;
  }

  @NotNull
  public List<Runner> getRunners(@NotNull DataContext dataContext) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    return getRunners(findScriptModel(element.getContainingFile(), element, editor, false));
  }

  /**
   * Open consoles come first, then data sources not already served by one. Example: consoles on A
   * and B, local data sources A, B, C: the result is console runners for A and B and a query
   * runner for C, if C can be connected to. Because visited.add returns false for ids already
   * seen, a data source listed twice also gets only one runner.
   */
  private static List<Runner> getRunners(@Nullable Info info) {
    if (info == null || info.model.getStatementsCount() == 0) return Collections.emptyList();
    Project project = info.originalFile.getProject();
    List<LocalDataSource> dataSources = getDataSources(project);
    if (dataSources.isEmpty()) return Collections.emptyList();

    Set<String> visited = ContainerUtil.newHashSet();
    List<Runner> result = new ArrayList<Runner>();
    for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
      result.add(new MyConsoleRunner(console, info));
      visited.add(console.getDataSource().getUniqueId());
    }
    for (LocalDataSource dataSource : dataSources) {
      if (!visited.add(dataSource.getUniqueId()) || !DbImplUtil.canConnectTo(dataSource)) continue;
      // The new console is seeded with the whole script text of the selected sub-model.
      result.add(new MyQueryRunner(project, dataSource, info.model.getScriptText(), info));
    }
    return result;
  }

  /**
   * Keeps only elements whose delegate is a LocalDataSource; the others map to null and mapNotNull
   * drops them.
   */
  private static List<LocalDataSource> getDataSources(Project project) {
    return ContainerUtil.mapNotNull(DbPsiFacade.getInstance(project).getDataSources(), new NullableFunction<DbDataSourceElement, LocalDataSource>() {
      @Override
      public LocalDataSource fun(DbDataSourceElement dbDataSourceElement) {
        Object delegate = dbDataSourceElement.getDelegate();
        return delegate instanceof LocalDataSource ? (LocalDataSource)delegate : null;
      }
    });
  }

  /**
   * With exact set, the selection is used as it stands; otherwise it is widened to whole
   * statements. Returns null when exact is set and nothing is selected, when no SQL file is found,
   * or when an injected fragment has no top-level element touching the selection.
   */
  @Nullable
  private static Info findScriptModel(@NotNull final PsiFile file, @NotNull final PsiElement element, @Nullable Editor editor, boolean exact) {
    // Without an editor the selection is the empty range at offset 0.
    final TextRange selectionRange = editor == null ? TextRange.create(0, 0) : EditorUtil.getSelectionInAnyMode(editor);
    if (exact && selectionRange.isEmpty()) {
      return null;
    }
    final SqlFile sqlFile = findSqlFile(file, element, editor);
    if (sqlFile == null) return null;

    Project project = sqlFile.getProject();
    if (!InjectedLanguageManager.getInstance(project).isInjectedFragment(sqlFile)) {
      // For a host SQL file the model and range are both in that file's own offsets, so no mapping
      // is needed.
      ScriptModel model = ObjectUtils.assertNotNull(SqlPsiFacade.getInstance(project).createScriptModel(sqlFile));
      TextRange range = exact ? selectionRange : ScriptModelUtil.getRange(model, selectionRange);
      ScriptModel subModel = exact ? RangedScriptModel.exact(model, range) : model.subModel(range);
      if (editor != null) {
        // Selecting the range shows the user what is about to run.
        editor.getSelectionModel().setSelection(range.getStartOffset(), range.getEndOffset());
      }
      return new Info(sqlFile, sqlFile, subModel, range, (EditorEx)editor);
    }
    else {
      // injected SQL: build a standalone file from the unescaped fragment text
      final Document document = PsiDocumentManager.getInstance(project).getDocument(sqlFile);
      DocumentWindowImpl documentWindow = ObjectUtils.assertNotNull((DocumentWindowImpl)document);
      // A host editor reports offsets in host coordinates, so the selection is re-read through the
      // injected editor to get fragment offsets; an EditorWindow, or no editor, already yields the
      // right range.
      TextRange selectionRangeInjected = !(editor instanceof EditorWindow) && editor != null ? EditorUtil.getSelectionInAnyMode(
        InjectedLanguageUtil.getInjectedEditorForInjectedFile(editor, sqlFile)) : selectionRange;
      PsiElement[] rangeElements = new PsiElement[] {null, null};
      if (exact) {
        rangeElements[0] = sqlFile.findElementAt(selectionRangeInjected.getStartOffset());
        rangeElements[1] = sqlFile.findElementAt(selectionRangeInjected.getEndOffset());
      }
      else {
        // Takes the min start and max end of every top-level element touching the selection, with
        // -1 as the not-found mark. Example: elements [0,10), [11,25), [26,40) and selection
        // [12,27) strictly intersect the second and third, giving bounds 11 and 40. An empty
        // selection (a bare caret) uses the non-strict test, so a caret at 25 still picks [11,25).
        final int[] bounds = {-1, -1};
        SqlUtil.processTopLevelElements(sqlFile, new Processor<SqlElement>() {
          @Override
          public boolean process(SqlElement e) {
            TextRange range = e.getTextRange();
            if (selectionRangeInjected.isEmpty() ? range.intersects(selectionRangeInjected) : range.intersectsStrict(selectionRangeInjected)) {
              bounds[0] = bounds[0] == -1 ? range.getStartOffset() : Math.min(bounds[0], range.getStartOffset());
              bounds[1] = bounds[1] == -1 ? range.getEndOffset() : Math.max(bounds[1], range.getEndOffset());
            }
            return true;
          }
        });
        if (bounds[0] < 0 || bounds[1] < 0) return null;
        rangeElements[0] = sqlFile.findElementAt(bounds[0]);
        // The element at the end bound serves as an exclusive end marker; at the end of the
        // fragment it is null, which the text and selection code treat as the end.
        rangeElements[1] = sqlFile.findElementAt(bounds[1]);
      }
      String text = InjectedLanguageUtil.getUnescapedText(sqlFile, rangeElements[0], rangeElements[1]);
      // The unescaped text before the range is kept as a prefix so the new file preserves the
      // statements' offsets. Example: a 20-character prefix and 35-character text give the range
      // [20,55).
      String prefix = rangeElements[0] == null ? "" : InjectedLanguageUtil.getUnescapedText(sqlFile, null, rangeElements[0]);
      TextRange range = TextRange.from(prefix.length(), text.length());
      // Builds an in-memory SQL file named a.sql in the fragment's SQL dialect from the unescaped
      // prefix plus text, so escapes of the host language do not reach the database.
      SqlFile subFile = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", sqlFile.getSqlLanguage(), prefix + text, true, false);
      LightVirtualFile subVirtualFile = ObjectUtils.assertNotNull((LightVirtualFile)subFile.getVirtualFile());
      // Links the light file back to the host's virtual file.
      subVirtualFile.setOriginalFile(PsiUtilCore.getVirtualFile(sqlFile));
      if (editor != null && editor instanceof EditorImpl) {
        // Selection is set in host offsets via injectedToHost; the end uses the start of the end
        // marker element, or the fragment length when there is none.
        editor.getSelectionModel().setSelection(
          documentWindow.injectedToHost(rangeElements[0] == null ? 0 : rangeElements[0].getTextRange().getStartOffset()),
          documentWindow.injectedToHost(rangeElements[1] == null ? sqlFile.getTextLength() : rangeElements[1].getTextRange().getStartOffset())
        );
        // From here on the editor is a window over the fragment, so Info.editor works in fragment
        // coordinates.
        editor = EditorWindowImpl.create(documentWindow, (EditorImpl)editor, sqlFile);
      }
      ScriptModel model = SqlPsiFacade.getInstance(project).createScriptModel(subFile);
      ScriptModel subModel = exact ? RangedScriptModel.exact(model, range) : model.subModel(range);
      // originalFile is the host file, while file and model refer to the standalone copy.
      return new Info(file, subFile, subModel, range, (EditorEx) editor);
    }
  }

  @Nullable
  private static SqlFile findSqlFile(@NotNull PsiFile file, final PsiElement element, final Editor editor) {
    if (file instanceof SqlFile) return (SqlFile)file;
    int offset = editor != null ? editor.getCaretModel().getOffset() : element.getTextRange().getStartOffset();
    PsiElement elementAtNoCommit = InjectedLanguageUtil.findElementAtNoCommit(file, offset);
    PsiFile psiFile = elementAtNoCommit != null ? elementAtNoCommit.getContainingFile() : null;
    return psiFile instanceof SqlFile ? (SqlFile)psiFile : null;
  }

  /**
   * Everything a runner needs: the file the action started in, the SQL file the model was built
   * from, the statements to run, their range in that file and the editor, which may be null or an
   * injected window.
   */
  private static class Info {
    final PsiFile originalFile;
    final SqlFile file;
    final ScriptModel model;
    final TextRange range;
    final EditorEx editor;

    public Info(PsiFile originalFile, SqlFile file, ScriptModel model, TextRange range, EditorEx editor) {
      this.originalFile = originalFile;
      this.file = file;
      this.model = model;
      this.range = range;
      this.editor = editor;
    }
  }

  /**
   * Runs the statements in a new console opened on a data source that has no console yet.
   */
  public static class MyQueryRunner implements Runner {
    private final Project myProject;
    private final LocalDataSource myDataSource;
    private final CharSequence myText;
    private final Info myInfo;

    public MyQueryRunner(Project project, LocalDataSource dataSource, CharSequence text, Info info) {
      myProject = project;
      myDataSource = dataSource;
      myText = text;
      myInfo = info;
    }

    public String getDisplayName() {
      return myDataSource.getName();
    }

    public Icon getIcon() {
      return myDataSource.getIcon(0);
    }

    /**
     * No console exists for this data source until run creates one, unlike MyConsoleRunner, which
     * always reports true.
     */
    public boolean isAlreadyRunning() {
      return false;
    }

    @Nullable
    public PopupStep<?> getOptionsStep() {
      return null;
    }

    public Project getProject() {
      return myProject;
    }

    @Override
    public void run() {
      runInner(myDataSource, null, myText);
    }

    protected void runInner(@NotNull LocalDataSource dataSource,
                            @Nullable ConsoleRunConfiguration configuration,
                            @Nullable CharSequence text) {
      // The console is built with the query text, shown, and then runs the model in the same way
      // as an existing console.
      JdbcConsole console = JdbcConsole.newConsole(myProject).fromDataSource(dataSource).withQuery(text).build();
      console.showConsole(false);
      runInnerInner(console, myInfo);
    }
  }

  /**
   * Runs the statements in a console that is already open.
   */
  public static class MyConsoleRunner implements Runner {
    private final JdbcConsole myConsole;
    private final Info myInfo;

    public MyConsoleRunner(JdbcConsole console, Info info) {
      myConsole = console;
      myInfo = info;
    }

    public String getDisplayName() {
      return myConsole.getTitle();
    }

    public Icon getIcon() {
      return myConsole.getDataSource().getIcon(0);
    }

    public boolean isAlreadyRunning() {
      return true;
    }

    @Override
    public PopupStep<?> getOptionsStep() {
      return null;
    }

    public void run() {
      runInnerInner(myConsole, myInfo);
    }
  }

  /**
   * Execution only happens when beforeExecuteQueries accepts the model, but the console is
   * attached to the editor's file either way, provided an editor is known.
   */
  private static void runInnerInner(JdbcConsole console, Info info) {
    if (console.beforeExecuteQueries(info.model)) {
      console.executeQueries(info.editor, info.model);
    }
    if (info.editor != null) attachConsole(console, info.editor, info.originalFile);
  }

  public static class RunAction extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      // Disabled inside a console editor, outside a real file editor, when no SQL is at the caret,
      // or when the chosen range has no statements.
      boolean enabled;
      if (AbstractQueryLanguageConsole.getConsole(e) != null) {
        enabled = false;
      }
      else {
        Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
        PsiFile file = CommonDataKeys.PSI_FILE.getData(e.getDataContext());
        SqlFile sqlFile = file != null && editor != null && EditorUtil.isRealFileEditor(editor) ? findSqlFile(file, null, editor) : null;
        JdbcConsole console = getAttachedConsole(file);
        if (sqlFile != null) {
          Info info = findScriptModel(file, sqlFile, editor, console);
          enabled = info != null && info.model.getStatementsCount() > 0;
        }
        else {
          enabled = false;
        }
      }
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
      PsiFile file = CommonDataKeys.PSI_FILE.getData(e.getDataContext());
      SqlFile sqlFile = file != null && editor != null ? findSqlFile(file, null, editor) : null;
      if (sqlFile == null) return;
      JdbcConsole console = getAttachedConsole(file);
      Info info = findScriptModel(file, sqlFile, editor, console);
      // With no attached console the user picks a runner from getRunners; with one the statements
      // run there directly, skipped when the model is null.
      if (console == null) {
        RunQueryInConsoleIntentionAction.chooseAndRunRunners(getRunners(info), editor, e);
      }
      else if (info != null && console.beforeExecuteQueries(info.model)) {
        console.executeQueries(info.editor, info.model);
      }
    }

    /**
     * Widens the caret or selection to whole statements; subclasses override this to choose the
     * range differently.
     */
    protected Info findScriptModel(@NotNull PsiFile file, @NotNull PsiElement element, @Nullable Editor editor, JdbcConsole console) {
      return JdbcConsoleProvider.findScriptModel(file, element, editor, false);
    }
  }

  /**
   * Runs only the exact selection, so it is disabled when nothing is selected because
   * findScriptModel then returns null.
   */
  public static class RunSelectionAction extends RunAction {
    @Override
    protected Info findScriptModel(@NotNull PsiFile file, @NotNull PsiElement element, @Nullable Editor editor, JdbcConsole console) {
      return JdbcConsoleProvider.findScriptModel(file, element, editor, true);
    }
  }

  /**
   * Not a restore, so the data source id is persisted and the attach balloon may be shown.
   */
  public static void attachConsole(@Nullable JdbcConsole console, @NotNull Editor editor, @NotNull PsiFile file) {
    attachConsole(console, editor, file, false);
  }

  /**
   * A null console detaches: both user data keys are cleared, the stored id is set to null and the
   * status bar widget is removed.
   */
  public static void attachConsole(@Nullable JdbcConsole console, @NotNull Editor editor, @NotNull PsiFile file, boolean fromRestore) {
    // An editor that is itself a console never gets a console attached.
    if (AbstractQueryLanguageConsole.getConsole(editor) != null) return;
    // Data is stored on the top-level file, so injected fragments share the console of their host
    // file.
    PsiFile topLevelFile = InjectedLanguageManager.getInstance(file.getProject()).getTopLevelFile(file);
    if (console == null) {
      topLevelFile.putUserData(JDBC_CONSOLE, null);
      topLevelFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, null);
    }
    else {
      topLevelFile.putUserData(JDBC_CONSOLE, new WeakReference<JdbcConsole>(console));
      topLevelFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, DbPsiFacade.getInstance(console.getProject()).findDataSource(console.getDataSource().getUniqueId()));
    }
    // Restarting the daemon makes highlighting re-run with the new data source.
    DaemonCodeAnalyzer.getInstance(topLevelFile.getProject()).restart();
    // On restore the stored id is left as it is; otherwise it is rewritten, or cleared on detach.
    if (!fromRestore) setAttachedDataSourceId(topLevelFile.getVirtualFile(), console == null ? null : console.getDataSource().getUniqueId());

    StatusBar statusBar = WindowManager.getInstance().getStatusBar(file.getProject());
    if (statusBar == null) return;
    if (console == null) {
      statusBar.removeWidget("DatabaseConsoleWidget");
    }
    else {
      // The widget is added only once; the balloon appears only when it is first added and not
      // during a restore.
      if (statusBar.getWidget("DatabaseConsoleWidget") == null) {
        DatabaseConsoleWidget widget = new DatabaseConsoleWidget(file.getProject());
        statusBar.addWidget(widget, "before Position", file.getProject());
        if (!fromRestore) {
          JBPopupFactory.getInstance()
          .createBalloonBuilder(new JLabel("Console attached!"))
          .setFadeoutTime(5000)
          .setContentInsets(new Insets(15, 15, 15, 15))
          .createBalloon()
          .show(new RelativePoint(widget.getComponent(), new Point(widget.getComponent().getPreferredSize().width / 2, 0)), Balloon.Position.above);
        }
      }
    }
    ((StatusBarEx)statusBar).updateWidgets();
  }


  /**
   * VFS attribute holding the attached data source id, version 1, not fixed-size.
   */
  private static final FileAttribute ATTACHED_DATASOURCE_ATTR = new FileAttribute("datasource_uuid", 1, false);
  /**
   * Holds the console weakly, so the file's user data does not keep a closed console alive.
   */
  private static final Key<WeakReference<JdbcConsole>> JDBC_CONSOLE = Key.create("JDBC_CONSOLE");

  @Nullable
  public static JdbcConsole getAttachedConsole(@Nullable PsiFile file) {
    WeakReference<JdbcConsole> jdbcConsoleRef = file == null ? null : file.getUserData(JDBC_CONSOLE);
    JdbcConsole console = SoftReference.dereference(jdbcConsoleRef);
    // Returns null when nothing is attached, when the console has been collected, or when it has
    // been disposed.
    return console == null || Disposer.isDisposed(console) ? null : console;
  }

  private static void setAttachedDataSourceId(@NotNull VirtualFile file, @Nullable String uniqueId) {
    // Only files with an id can carry VFS attributes; others are silently skipped, and write
    // errors are logged rather than thrown.
    if (!(file instanceof VirtualFileWithId)) return;
    try {
      DbImplUtil.writeVFSAttribute(file, ATTACHED_DATASOURCE_ATTR, uniqueId);
    }
    catch (IOException ex) {
      AbstractQueryLanguageConsole.LOG.warn(ex);
    }
  }

  @Nullable
  public static String getAttachedDataSourceId(@NotNull VirtualFile file) {
    // Null for files without an id and when reading fails; the error is only logged.
    if (!(file instanceof VirtualFileWithId)) return null;
    try {
      return DbImplUtil.readVFSAttribute(file, ATTACHED_DATASOURCE_ATTR);
    }
    catch (IOException ex) {
      AbstractQueryLanguageConsole.LOG.warn(ex);
      return null;
    }
  }
}
