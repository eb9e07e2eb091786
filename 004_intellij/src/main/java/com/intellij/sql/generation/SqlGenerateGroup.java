/*
 * Builds an action group of five SQL generators (Oracle package, Oracle package body, function,
 * procedure, block) that each insert a live template at the caret. They share one base class:
 * update() calls isAvailable, which moves the caret to an injected SQL fragment when there is one,
 * then checks the dialect through isFileSupported and the caret position through isInContext.
 * invoke() then takes the dialect's template text, registers each variable with a constant default
 * and starts the template with reformatting on. Subclasses supply only the template text, the
 * variable defaults, the menu text and, for blocks and Oracle, their own context or dialect
 * checks.
 */
package com.intellij.sql.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.SqlBlockElementImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlGenerateGroup extends ActionGroup {
  @Override
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    // Fresh action instances are created on every call, so the children keep no state between menu
    // openings.
    return new AnAction[]{new OraclePackage(), new OraclePackageBody(), new Function(), new Procedure(), new Block()};
  }

  private abstract static class GenerateActionBase extends CodeInsightAction implements CodeInsightActionHandler {
    @Override
    public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
      TemplateManager manager = TemplateManager.getInstance(project);

      // When the caret sits in SQL injected into another language, the injected file's language
      // wins over the host file's language.
      PsiElement at = getInjected(file, editor.getCaretModel().getOffset());
      Language language = at == null ? file.getLanguage() : at.getContainingFile().getLanguage();

      final SqlLanguageDialect sqlLanguage = language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
      // Non-SQL languages end the action silently, with no template and no error.
      if (sqlLanguage == null) return;

      String text = getTemplateText(sqlLanguage);
      if (text != null) {
        // Variables are written as $name$ in the text, and $END$ marks where the caret lands once
        // all variables are filled in.
        Template template = manager.createTemplate("", "", text);
        final Map<String, String> vars = getVariables();
        for (Map.Entry<String, String> entry : vars.entrySet()) {
          // The true flag makes the template stop at each variable so the user can edit its
          // constant default, for example Function's name "name" and type "int".
          template.addVariable(entry.getKey(), new ConstantNode(entry.getValue()), true);
        }
        // Reformatting after expansion fits the fixed indentation in the template strings to the
        // surrounding code style.
        template.setToReformat(true);

        manager.startTemplate(editor, template);
      }
    }

    @Nullable
    protected abstract String getTemplateText(@NotNull SqlLanguageDialect language);

    @NotNull
    abstract Map<String, String> getVariables();

    @Override
    @NotNull
    protected CodeInsightActionHandler getHandler() {
      // The action is its own handler, so invoke above runs when the action fires.
      return this;
    }

    @Override
    public boolean startInWriteAction() {
      // Inserting the template changes the document, so the handler must run inside a write
      // action.
      return true;
    }

    @Override
    public void update(final AnActionEvent e) {
      // The base update runs first; this override then hides the entry entirely when unavailable,
      // rather than only disabling it.
      super.update(e);
      final boolean available = isAvailable(e);
      final Presentation presentation = e.getPresentation();
      if (!available) {
        presentation.setEnabledAndVisible(false);
      } else {
        presentation.setText(getText());
        presentation.setDescription(getDescription());
      }
    }

    protected boolean isAvailable(@NotNull AnActionEvent e) {
      final PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
      final Editor editor = e.getData(CommonDataKeys.EDITOR);
      // The host file must itself be a SqlFile, even when the caret is inside injected SQL.
      if (!(file instanceof SqlFile) || editor == null) return false;

      int offset = editor.getCaretModel().getOffset();
      final PsiElement injected = getInjected(file, offset);
      final PsiFile containingFile = injected != null ? injected.getContainingFile() : file;

      // Both the file type and the dialect check apply to the injected file when there is one, not
      // to the host.
      if (!(containingFile instanceof SqlFile) || !isFileSupported((SqlFile)containingFile)) return false;

      // findElementAt may return null, for example at the very end of the file, and onTopLevel
      // treats null as top level.
      final PsiElement element = injected != null ? injected : file.findElementAt(offset);
      if (!isInContext(element)) return false;

      return true;
    }

    @Nullable
    private PsiElement getInjected(@NotNull PsiFile file, int offset) {
      return InjectedLanguageManager.getInstance(file.getProject()).findInjectedElementAt(file, offset);
    }

    protected boolean isInContext(@Nullable PsiElement element) {
      return onTopLevel(element);
    }

    @NotNull
    abstract String getText();

    @NotNull
    protected String getDescription() {
      // For example, "Package body" becomes "Creates package body".
      return "Creates " + StringUtil.toLowerCase(getText());
    }

    protected boolean isFileSupported(@NotNull SqlFile file) {
      // A dialect is supported exactly when this generator has template text for it, so dialects
      // with no template hide the action.
      return getTemplateText(file.getSqlLanguage()) != null;
    }
  }

  public static class Function extends GenerateActionBase {
    @Override
    @Nullable
    protected String getTemplateText(@NotNull SqlLanguageDialect language) {
      if (language == SqlDialects.ORACLE || language == SqlDialects.ORACLE_PLUS) {
        return "CREATE OR REPLACE FUNCTION $name$() RETURN $type$ AS\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;\n" +
          "/";
      } else if (language == SqlDialects.POSTGRES) {
        // In template text "$$" stands for a literal dollar sign, so "$$$$" produces the "$$"
        // dollar-quoting that PostgreSQL function bodies use.
        return "CREATE OR REPLACE FUNCTION $name$()\n" +
          "RETURNS $type$ AS $$$$\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;\n" +
          "$$$$ LANGUAGE 'plpgsql';";
      } else if (language == SqlDialects.MYSQL || language == SqlDialects.TSQL || language == SqlDialects.DB2) {
        return "CREATE FUNCTION $name$() RETURNS $type$\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;";
      }
      else if (language == SqlDialects.SYBASE) {
        return "CREATE FUNCTION $name$() RETURNS $type$ AS\n";
      }
      return null;
    }

    @Override
    @NotNull
    protected Map<String, String> getVariables() {
      // stringMap reads the array as alternating key and value, giving name mapped to "name" and
      // type mapped to "int".
      return ContainerUtil.stringMap(new String[]{"name", "name", "type", "int"});
    }

    @Override
    @NotNull
    String getText() {
      return "Function";
    }
  }

  public static class Procedure extends GenerateActionBase {

    @Override
    protected String getTemplateText(@NotNull SqlLanguageDialect language) {
      if (language == SqlDialects.ORACLE || language == SqlDialects.ORACLE_PLUS) {
        return "CREATE OR REPLACE PROCEDURE $name$() AS\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;\n" +
          "/";
      } else if (language == SqlDialects.MYSQL || language == SqlDialects.DB2) {
        return "CREATE PROCEDURE $name$()\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;";
      } else if (language == SqlDialects.TSQL) {
        return "CREATE PROCEDURE $name$() AS\n" +
          "BEGIN\n" +
          "  $END$\n" +
          "END;";
      }
      else if (language == SqlDialects.SYBASE) {
        return "CREATE PROCEDURE $name$() AS\n" +
          "  $END$";
      }
      return null;
    }

    @Override
    @NotNull
    protected Map<String, String> getVariables() {
      // Only $name$ is a variable here; $END$ needs no entry.
      return ContainerUtil.stringMap(new String[]{"name", "name"});
    }

    @Override
    @NotNull
    String getText() {
      return "Procedure";
    }
  }

  public static class Block extends GenerateActionBase {

    @Override
    protected String getTemplateText(@NotNull SqlLanguageDialect language) {
      // The list includes POSTGRES_PL but not POSTGRES, so plain PostgreSQL files get no block
      // generator.
      if (language == SqlDialects.ORACLE || language == SqlDialects.ORACLE_PLUS ||
          language == SqlDialects.DB2 ||
          language == SqlDialects.TSQL ||
          language == SqlDialects.SYBASE ||
          language == SqlDialects.POSTGRES_PL) {
        return "BEGIN\n" +
          "  $END$\n" +
          "END;";
      }
      return null;
    }

    @Override
    @NotNull
    protected Map<String, String> getVariables() {
      // An empty map means the template places only the caret at $END$ and has no stops.
      return ContainerUtil.newHashMap();
    }

    @Override
    @NotNull
    String getText() {
      return "Block";
    }

    // a block may also be nested directly inside another block statement
    @Override
    protected boolean isInContext(@Nullable PsiElement element) {
      // For example, a caret on an element whose parent is a BEGIN ... END block statement still
      // offers Block, while Function and Procedure are not offered there.
      return super.isInContext(element) ||
             element != null && element.getParent() instanceof SqlBlockStatementImpl;
    }
  }

  /**
   * The Oracle subclasses return template text for any dialect, so dialect support here is checked
   * against the two Oracle dialects directly instead of through getTemplateText.
   */
  abstract static class Oracle extends GenerateActionBase {
    @Override
    protected boolean isFileSupported(@NotNull SqlFile file) {
      return file.getSqlLanguage() == SqlDialects.ORACLE ||
             file.getSqlLanguage() == SqlDialects.ORACLE_PLUS;
    }
  }

  public static class OraclePackage extends Oracle {

    @Override
    @NotNull
    protected String getTemplateText(@NotNull SqlLanguageDialect language) {
      // $name$ appears twice as one variable, so what the user types in the header is mirrored
      // after END.
      return "CREATE OR REPLACE PACKAGE $name$ AS\n" +
        "  $END$ \n" +
        "END $name$;\n" +
        "/";
    }

    @Override
    @NotNull
    protected Map<String, String> getVariables() {
      // The package name defaults to "new_package"; the body generator uses the same default so
      // matching names come out by default.
      return ContainerUtil.stringMap(new String[]{"name", "new_package"});
    }

    @Override
    @NotNull
    String getText() {
      return "Package";
    }
  }

  public static class OraclePackageBody extends Oracle {

    @Override
    @NotNull
    protected String getTemplateText(@NotNull SqlLanguageDialect language) {
      return "CREATE OR REPLACE PACKAGE BODY $name$ AS\n" +
        "  $END$\n" +
        "END $name$;\n" +
        "/";
    }

    @Override
    @NotNull
    protected Map<String, String> getVariables() {
      return ContainerUtil.stringMap(new String[]{"name", "new_package"});
    }

    @Override
    @NotNull
    String getText() {
      return "Package body";
    }
  }

  // top level means directly in the file or in a block element; no element counts as top level
  private static boolean onTopLevel(@Nullable PsiElement element) {
    if (element == null) return true;

    final PsiElement parent = element.getParent();
    return parent instanceof SqlFile || parent instanceof SqlBlockElementImpl;
  }
}
