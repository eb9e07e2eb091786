package com.intellij.database.console;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.execution.console.ConsoleRootType;
import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root of the files of database consoles: each console file lies in a folder named by the id of its data
 * source.
 */
public class DbConsoleRootType extends ConsoleRootType {
  protected DbConsoleRootType() {
    super("databaseConsoles", "Database Consoles");
  }

  @NotNull
  public static DbConsoleRootType getInstance() {
    return RootType.findByClass(DbConsoleRootType.class);
  }

  @NotNull
  @Override
  public String getDefaultFileExtension() {
    return "sql";
  }

  /** A console file is SQL of its data source's dialect. */
  @Nullable
  @Override
  public Language substituteLanguage(@NotNull Project project, @NotNull VirtualFile file) {
    DbDataSourceElement dataSource = getDataSource(project, file);
    return dataSource == null ? null : DbImplUtil.getSqlDialect(project, dataSource);
  }

  /** A console file opened in the editor gets its console on the file's data source. */
  @Override
  public void fileOpened(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    DatabaseEditorHelper.configureConsole(file, source);
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    return file != null && ScratchFileService.getInstance().getRootType(file) instanceof DbConsoleRootType;
  }

  /** The data source whose id names the folder of the console file. */
  @Nullable
  public static DbDataSourceElement getDataSource(@NotNull Project project, @Nullable VirtualFile file) {
    VirtualFile parent = file == null ? null : file.getParent();
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    return parent == null || facade == null ? null : facade.findDataSource(parent.getName());
  }
}
