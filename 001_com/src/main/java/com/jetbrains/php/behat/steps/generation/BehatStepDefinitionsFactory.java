/*
 * Singleton factory that builds the text of a Behat step definition for a Gherkin step. It maps
 * the step keyword to its English base form and describes any multiline argument, either a
 * PyString's text or a table's header names. It then delegates to one fixed snippet provider. If
 * the provider throws anything, it logs a warning and returns a placeholder definition whose
 * pattern is the escaped step name.
 */
package com.jetbrains.php.behat.steps.generation;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.CucumberLanguageService;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;
import org.jetbrains.plugins.cucumber.psi.GherkinPystring;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.psi.GherkinTable;
import org.jetbrains.plugins.cucumber.psi.GherkinTableCell;
import org.jetbrains.plugins.cucumber.psi.GherkinTableRow;

public class BehatStepDefinitionsFactory {
  /**
   * The single provider used for every snippet this factory makes.
   */
  private static final BehatStepDefinitionsSnippetProvider myProvider = new BehatForceStepDefinitionsSnippetProvider();

  private static final Logger LOG = Logger.getInstance(BehatStepDefinitionsFactory.class.getName());
  private static final BehatStepDefinitionsFactory myInstance = new BehatStepDefinitionsFactory();
  private static final String TO_STRING_CELL_DELIMITER = ", ";
  /**
   * Prefix of the table description built in getMultiLineArgClass.
   */
  private static final String TABLE_TO_STRING_PREFIX = "table.hashes.keys # => [";

  private BehatStepDefinitionsFactory() {
  }

  public static BehatStepDefinitionsFactory getInstance() {
    return myInstance;
  }

  public String makeSnippet(@NotNull final GherkinStep step, @NotNull final Set<String> occupiedMethodNames) {
    GherkinKeywordProvider keywordProvider = CucumberLanguageService.getInstance(step.getProject()).getKeywordProvider();
    // Maps a localized keyword to its English base form; an unknown keyword falls back to "When".
    String baseKeyword = keywordProvider.getBaseKeyword("en", step.getKeyword().getText());
    String keyword = baseKeyword == null ? "When" : baseKeyword;

    String stepName = step.getStepName();
    BehatMultilineArgument multilineArgClass = getMultiLineArgClass(step);

    try {
      return myProvider.makeSnippet(step, keyword, stepName, multilineArgClass, occupiedMethodNames);
    }
    catch (Throwable e) {
      LOG.warn("Snippet provider wasn't able to process keyword=[" + keyword + "]," +
               " stepName=[" + stepName + "]," +
               " multilineArg=[" + multilineArgClass + "]. Exception message: " + e.getMessage() + "(" + e.getClass().getName() + ")." +
               "Default dummy implementation will be used", e);
      return generateStupidDefinition(keyword, stepName);
    }
  }

  @Nullable
  private static BehatMultilineArgument getMultiLineArgClass(@NotNull GherkinStep step) {
    GherkinPystring pystring = step.getPystring();
    if (pystring != null) {
      return new BehatMultilineArgument(BehatMultilineArgument.Type.PY_STRING_NODE, pystring.getText());
    }

    GherkinTable table = step.getTable();
    if (table != null) {
      GherkinTableRow headerRowElement = table.getHeaderRow();

      StringBuilder sb = new StringBuilder(TABLE_TO_STRING_PREFIX);
      // Header "| name | age |" yields "table.hashes.keys # => [:name, :age]"; no header, or only
      // blank cell names, yields "table.hashes.keys # => []".
      if (headerRowElement != null && headerRowElement.getPsiCells().size() > 0) {
        boolean smthAdded = false;
        for (GherkinTableCell cell : headerRowElement.getPsiCells()) {
          String cellName = cell.getName();
          if (cellName != null && cellName.length() > 0) {
            smthAdded = true;
            sb.append(':').append(cellName).append(TO_STRING_CELL_DELIMITER);
          }
        }
        // Drops the trailing ", " left by the loop, and only does so when at least one name was
        // appended.
        if (smthAdded) {
          sb.delete(sb.length() - TO_STRING_CELL_DELIMITER.length(), sb.length());
        }
      }

      sb.append("]");
      return new BehatMultilineArgument(BehatMultilineArgument.Type.TABLE_NODE, sb.toString());
    }

    return null;
  }

  /**
   * The placeholder always uses the method name stepDefinition and ignores occupied names, so it
   * can clash with existing methods; its body throws PendingException.
   */
  private static String generateStupidDefinition(@NotNull final String keyword, @NotNull final String stepName) {
    String regexpText = "/^" + StringUtil.escapeToRegexp(stepName) + "$/";

    return "/**\n" +
      "* @" + keyword + " " + regexpText + "\n */\n" +
      "public function stepDefinition() {\n" +
      "throw new PendingException();\n" +
      "}";
  }
}
