package com.intellij.database.script;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.sql.dialects.postgresql.PostgresqlDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import host.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rules of the script model the console runs by (the one SqlPsiFacade makes of an SQL file): its statements, text
 * the parser can't read among them; ? parameters numbered across the script; the values given replacing the
 * parameters' text, one without a value keeping it; an offset after a statement on its line belonging to it, and one
 * before a comment above a statement or after a semicolon on the line below it; the model following the file's document
 * while a listener is kept.
 */
public class ScriptModelRulesTest {
  @Test
  public void statementsParametersAndTheirValues() throws Exception {
    Main.run(new ArrayList<>(List.of(Files.createTempDirectory("script").toString())));
    String text = "select ? + ?;  \nupdate t set a = :v where b = ?;\nselec x;";
    PsiFile file = PsiFileFactory.getInstance(Main.getProject()).createFileFromText("s.sql", PostgresqlDialect.INSTANCE, text, false, false);
    ScriptModel model = SqlPsiFacade.getInstance(Main.getProject()).createScriptModel(file);

    assertThat(model.getStatementsCount()).isEqualTo(3);
    assertThat(model.getStatementText(2, Conditions.alwaysTrue())).isEqualTo("selec x");
    assertThat(model.getParameterNames(0)).containsExactlyInAnyOrder("1", "2");
    assertThat(model.getParameterNames(1)).isEqualTo(Set.of(":v", "3"));
    assertThat(model.getStatementAt(text.indexOf(";  ") + 2)).isZero();
    // a selection of whole lines that ends where the next statement starts runs only the statements it holds
    TextRange firstLine = new TextRange(0, text.indexOf("update"));
    assertThat(model.subModel(ScriptModelUtil.getRange(model, firstLine)).getStatementsCount()).isEqualTo(1);

    model.setParameterValue(1, ":v", "'x'");
    model.setParameterValue(0, "1", "40");
    assertThat(model.getStatementText(1, Conditions.alwaysFalse())).isEqualTo("update t set a = 'x' where b = ?");
    assertThat(model.getStatementText(0, Conditions.alwaysFalse())).isEqualTo("select 40 + ?");
    assertThat(model.getStatementText(0, Conditions.alwaysTrue())).isEqualTo("select ? + ?");
  }

  @Test
  public void anOffsetBeforeACommentedStatementOrAfterASemicolonOnTheNextLineBelongsToThatStatement() throws Exception {
    Main.run(new ArrayList<>(List.of(Files.createTempDirectory("script").toString())));
    String text = "\n-- first\nselect 1\n;\nselect 2;\n\n-- third\nselect 3;";
    PsiFile file = PsiFileFactory.getInstance(Main.getProject()).createFileFromText("s.sql", PostgresqlDialect.INSTANCE, text, false, false);
    ScriptModel model = SqlPsiFacade.getInstance(Main.getProject()).createScriptModel(file);

    assertThat(model.getStatementAt(0)).isZero();
    assertThat(model.getStatementAt(text.indexOf("\n;") + 2)).isZero();
    assertThat(model.getStatementAt(text.indexOf("\n-- third"))).isEqualTo(2);
  }

  @Test
  public void aModelFollowsTheFilesDocumentOnlyWhileItsListenerIsKept() throws Exception {
    Path project = Files.createTempDirectory("script");
    Files.writeString(project.resolve("s.sql"), "select 1;");
    Main.run(new ArrayList<>(List.of(project.toString())));
    PsiFile file = PsiManager.getInstance(Main.getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve("s.sql").toString()));
    Document document = FileDocumentManager.getInstance().getDocument(file.getVirtualFile());
    ScriptModel dropped = SqlPsiFacade.getInstance(Main.getProject()).createScriptModel(file);
    FileBasedScriptModel model = (FileBasedScriptModel)SqlPsiFacade.getInstance(Main.getProject()).createScriptModel(file);
    Disposable parent = Disposer.newDisposable();
    List<Integer> heard = new ArrayList<>();
    model.addListener(source -> heard.add(source.getStatementsCount()), parent);

    ApplicationManager.getApplication().runWriteAction(() -> document.insertString(document.getTextLength(), "\nselect 2;"));
    assertThat(heard).containsExactly(2);
    assertThat(dropped.getStatementsCount()).isEqualTo(1);
    Disposer.dispose(parent);
    ApplicationManager.getApplication().runWriteAction(() -> document.insertString(document.getTextLength(), "\nselect 3;"));
    assertThat(model.getStatementsCount()).isEqualTo(2);
  }
}
