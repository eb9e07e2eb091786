/*
 * Checks which dialect a script gets. The first test replaces the copied project's
 * .idea/sqldialects.xml with a mapping for a folder and a file, runs start, then reads each
 * script's language from the project. The second test asks SqlLanguageSubstitutor about in-memory
 * files whose original file or stated language decides the dialect.
 */
package com.intellij.sql.parser;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.dialects.sqlite.SqliteDialect;
import com.intellij.sql.psi.SqlLanguageSubstitutor;
import com.intellij.testFramework.LightVirtualFile;
import host.Main;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * How a script's dialect is chosen: the project's mapping of the file or of its folder, else the default dialect;
 * a copy in memory takes the dialect of its original.
 */
public class SqlDialectChoiceTest {
  private static VirtualFile vfile(Path project, String name) {
    return LocalFileSystem.getInstance().findFileByPath(project.resolve(name).toString());
  }

  private static String language(Path project, String name) {
    // Returns the language ID of the PSI file for name in the project copy.
    return PsiManager.getInstance(Main.getProject()).findFile(vfile(project, name)).getLanguage().getID();
  }

  @Test
  public void theMappingOfTheFileOrItsFolderElseTheDefault() throws Exception {
    Path project = SqlProjects.copy();
    Files.createDirectories(project.resolve("lite"));
    Files.writeString(project.resolve("lite/a.sql"), "SELECT 1;\n");
    Files.writeString(project.resolve("unknown.sql"), "SELECT 1;\n");
    // The new mapping replaces the whole file, so shop.sqlite.sql loses whatever mapping it had.
    // lite maps a folder, and unknown.sql names a dialect that does not exist.
    Files.writeString(project.resolve(".idea/sqldialects.xml"),
                      "<project version=\"4\">\n" +
                      "  <component name=\"SqlDialectMappings\">\n" +
                      "    <file url=\"file://$PROJECT_DIR$/lite\" value=\"SQLite\" />\n" +
                      "    <file url=\"file://$PROJECT_DIR$/unknown.sql\" value=\"NoSuchDialect\" />\n" +
                      "  </component>\n" +
                      "</project>\n");
    SqlProjects.start(project, "parse", "lite/a.sql");

    // a.sql has no mapping of its own and takes its folder's. An unknown dialect name and a
    // missing mapping both give GenericSQL.
    assertThat(language(project, "lite/a.sql")).isEqualTo("SQLite");
    assertThat(language(project, "unknown.sql")).isEqualTo("GenericSQL");
    assertThat(language(project, "shop.sqlite.sql")).isEqualTo("GenericSQL");
  }

  @Test
  public void aCopyInMemoryTakesTheDialectOfItsOriginal() throws Exception {
    Path project = SqlProjects.copy();
    SqlProjects.start(project, "parse", "shop.sqlite.sql");

    // The copy has no mapping and no language set, so it can get SQLite only through its original,
    // which this unchanged project copy maps to SQLite.
    LightVirtualFile copy = new LightVirtualFile("copy.sql", "SELECT 1;");
    copy.setOriginalFile(vfile(project, "shop.sqlite.sql"));
    assertThat(SqlLanguageSubstitutor.getSqlLanguageDialect(copy, Main.getProject())).isSameAs(SqliteDialect.INSTANCE);
    LightVirtualFile stated = new LightVirtualFile("stated.sql", "SELECT 1;");
    stated.setLanguage(SqliteDialect.INSTANCE);
    assertThat(SqlLanguageSubstitutor.getSqlLanguageDialect(stated, Main.getProject())).isSameAs(SqliteDialect.INSTANCE);
    // A file on disk with neither an original nor a stated language must resolve to GenericSQL
    // here.
    assertThat(SqlLanguageSubstitutor.getSqlLanguageDialect(vfile(project, "shop.sql"), Main.getProject()).getID()).isEqualTo("GenericSQL");
  }
}
