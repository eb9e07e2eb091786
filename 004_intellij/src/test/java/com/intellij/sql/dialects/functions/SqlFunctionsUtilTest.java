/*
 * Tests how SqlFunctionsUtil turns function-definition lines into SqlFunctionDefinition entries,
 * which the tests look up by upper-case name. Single lines cover the grammar: brackets for
 * optional parts, braces and bars for choices, ... for repetition, keywords, type and name
 * parameters, merged prototypes for a repeated name, and trailing attributes. FunctionsDialect
 * lets loadFunctionDefinition read a small test file beside this class. shippedFunctionFilesParse
 * reads the generic and sqlite files line by line.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlock;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Prototype;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class SqlFunctionsUtilTest {
  /** A dialect whose functions.txt lies beside this test. */
  static class FunctionsDialect extends SqlLanguageDialect {
    /**
     * Every override below returns an empty set or map, false, or the generic dialect, so only the
     * function file affects the loader.
     */
    FunctionsDialect() {
      super("SqlFunctionsUtilTest");
    }

    @Override public boolean isReservedKeyword(IElementType type) { return false; }
    @Override public Map<String, SqlFunctionDefinition> getSupportedFunctions() { return Map.of(); }
    @Override public boolean isOperatorSupported(IElementType type) { return false; }
    @Override public Set<String> getKeywords() { return Set.of(); }
    @Override public Set<String> getSystemVariables() { return Set.of(); }
    @Override public DatabaseDialect getDatabaseDialect() { return GenericDialect.INSTANCE; }
  }

  /**
   * Lines go in order into one LinkedHashMap, so a later line with a name already present adds a
   * prototype to that entry, and insertion order is kept.
   */
  private static Map<String, SqlFunctionDefinition> parse(String... lines) {
    Map<String, SqlFunctionDefinition> functions = new LinkedHashMap<>();
    for (String line : lines) SqlFunctionsUtil.parseLine(line, functions);
    return functions;
  }

  @Test
  public void optionalChoiceKeywordAndValue() {
    // [{BOTH|LEADING|TRAILING}] becomes one optional choice whose alternatives are one-item
    // sequences; [c] is an optional value, FROM is a keyword and s is a plain value, four
    // parameters in all.
    Prototype trim = parse("trim([{BOTH|LEADING|TRAILING}] [c] FROM s)").get("TRIM").getPrototypes().get(0);
    assertThat(trim.getParameters()).hasSize(4);
    assertThat(trim.getParameters().get(0).toString()).isEqualTo("OPTIONAL[CHOICE[SEQUENCE[BOTH], SEQUENCE[LEADING], SEQUENCE[TRAILING]]]");
    assertThat(trim.getParameters().get(1).toString()).isEqualTo("OPTIONAL[c]");
    assertThat(trim.getParameters().get(2)).isInstanceOf(SqlFunctionDefinition.Keyword.class);
    // isExactlyInstanceOf rules out any subclass of ValueParameter, so s must be a plain value.
    assertThat(trim.getParameters().get(3)).isExactlyInstanceOf(SqlFunctionDefinition.ValueParameter.class);
  }

  @Test
  public void repetitionRepeatsTheItemBeforeIt() {
    Prototype coalesce = parse("COALESCE(x, y, ...)").get("COALESCE").getPrototypes().get(0);
    // Commas stay as parameters, and ... wraps the comma and y before it into a REPEATED block,
    // giving four items: x, the comma, y, and the block at index 3.
    assertThat(coalesce.getParameters().toString()).isEqualTo("[x, ,, y, REPEATED[,, y]]");
    assertThat(((ParameterBlock)coalesce.getParameters().get(3)).getKind()).isEqualTo(ParameterBlock.Kind.REPEATED);
  }

  @Test
  public void typeAndNameArgumentsAndMergedForms() {
    // The two COUNT lines merge into one definition with prototype ids 0 and 1. A bare attribute
    // such as aggregate reads as true, and key=value keeps its value. CURRENT_DATE, with no
    // parentheses, gets a definition with no prototypes.
    Map<String, SqlFunctionDefinition> functions = parse("CAST(x AS type)", "COUNT(*) aggregate", "COUNT([DISTINCT] name) analytic=yes",
                                                         "CURRENT_DATE");
    assertThat(functions.get("CAST").getPrototypes().get(0).getParameters().get(2)).isInstanceOf(SqlFunctionDefinition.TypeParameter.class);
    SqlFunctionDefinition count = functions.get("COUNT");
    assertThat(count.getPrototypes()).extracting(Prototype::getPrototypeId).containsExactly(0, 1);
    // In the second COUNT prototype, index 0 is the optional DISTINCT and index 1, name, is a
    // ReferenceParameter; in CAST, the word type at index 2 is a TypeParameter.
    assertThat(count.getPrototypes().get(1).getParameters().get(1)).isInstanceOf(SqlFunctionDefinition.ReferenceParameter.class);
    assertThat(count.getDialectAttribute("aggregate")).isEqualTo("true");
    assertThat(count.getDialectAttribute("analytic")).isEqualTo("yes");
    assertThat(functions.get("CURRENT_DATE").getPrototypes()).isEmpty();
  }

  @Test
  public void brokenLineIsRejectedAndTheFileReadOn() {
    // An unclosed parenthesis and a ... with nothing before it each throw
    // IllegalArgumentException.
    assertThatThrownBy(() -> parse("ABS(x")).isInstanceOf(IllegalArgumentException.class);
    assertThatThrownBy(() -> parse("F(, ...)")).isInstanceOf(IllegalArgumentException.class).hasMessageContaining("nothing to repeat");
    // Loading the test file must read past its broken lines and keep only LOWER and UPPER.
    Map<String, SqlFunctionDefinition> functions = SqlFunctionsUtil.loadFunctionDefinition(new FunctionsDialect());
    assertThat(functions).containsOnlyKeys("LOWER", "UPPER");
  }

  @Test
  public void functionsAreFoundInAnyCase() {
    Map<String, SqlFunctionDefinition> functions = SqlFunctionsUtil.loadFunctionDefinition(new FunctionsDialect());
    // Lower-case and mixed-case lookups return the same definition object, so the returned map
    // ignores the case of keys.
    assertThat(functions.get("lower")).isSameAs(functions.get("LOWER")).isNotNull();
    assertThat(functions.get("Upper")).isNotNull();
  }

  @Test
  public void shippedFunctionFilesParse() throws Exception {
    for (String dialect : new String[]{"generic", "sqlite"}) {
      Map<String, SqlFunctionDefinition> functions = new LinkedHashMap<>();
      String resource = "/com/intellij/sql/dialects/" + dialect + "/functions.txt";
      // The leading slash makes getResourceAsStream resolve from the classpath root, not from this
      // class's package.
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(resource), StandardCharsets.UTF_8))) {
        for (String line; (line = reader.readLine()) != null; ) {
          // Blank lines and lines starting with # are skipped, and each line is trimmed before
          // parsing; here, any line that throws fails the test.
          if (!line.isBlank() && !line.startsWith("#")) SqlFunctionsUtil.parseLine(line.trim(), functions);
        }
      }
      assertThat(functions).containsKeys("CAST", "COUNT", "COALESCE");
      // Each shipped file must define COUNT in two forms, giving two prototypes.
      assertThat(functions.get("COUNT").getPrototypes()).hasSize(2);
    }
  }
}
