/*
 * Checks the PhpMissingDocComment inspection through the start entry on fresh copies of the test
 * project. One test reads the report under the default options. One applies both quick fixes by
 * offset and checks the rewritten file. One ticks option checkboxes, saves a screenshot of the
 * panel and checks that the newly enabled kinds are reported.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.jetbrains.php.lang.inspections.PhpInspectionProjects;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class PhpMissingDocCommentInspectionTest {
  /**
   * Batch output follows this with " for " and the kind of declaration, and then one indented
   * "fix:" line for each offered fix.
   */
  private static final String MISSING = "PhpMissingDocComment: Missing PHPDoc comment";

  @Test
  public void declarationsWithoutDocAreReportedAsTheirOptionsSay() throws Exception {
    Path project = PhpInspectionProjects.copy();

    String out = PhpInspectionProjects.start(project, "inspect", "docs.php");

    // area is the only one expected to offer the copy fix as well; it is listed together with the
    // generate fix, in that order.
    assertThat(out).contains("\"greet\" " + MISSING + " for function", "\"answer\" " + MISSING + " for function",
                             "\"Shape\" " + MISSING + " for class",
                             "\"area\" " + MISSING + " for method\n    fix: Generate PHPDoc comment\n    fix: Copy PHPDoc from the base declaration");
    // constants, fields and class constants are off; tick and reset take nothing and return nothing
    assertThat(out).doesNotContain("\"VERSION\"", "\"SIDES\"", "\"$side\"", "\"tick\"", "\"reset\"");
    // With the onTheFly argument the line ends right after the message, without the " for
    // function" suffix.
    assertThat(PhpInspectionProjects.start(project, "inspect", "docs.php", "onTheFly")).contains("\"greet\" " + MISSING + "\n");
  }

  @Test
  public void fixesAddAGeneratedDocOrTheBaseMethodsDoc() throws Exception {
    Path project = PhpInspectionProjects.copy();

    // fix=NAME@OFFSET applies the named fix to the problem at that offset; offset uses the first
    // occurrence of the text, so the text must first appear at the declaration meant.
    PhpInspectionProjects.start(project, "inspect", "docs.php",
                                      "fix=Generate PHPDoc comment@" + PhpInspectionProjects.offset(project, "docs.php", "greet"));
    // This offset is computed only after the first run has already inserted greet's comment, so it
    // accounts for the shifted text.
    PhpInspectionProjects.start(project, "inspect", "docs.php", "fix=Copy PHPDoc from the base declaration@" +
                                                                      PhpInspectionProjects.offset(project, "docs.php", "area() {"));

    String text = Files.readString(project.resolve("docs.php"));
    // The generated comment lists the parameter and return type; the copied one is re-indented to
    // the method's four spaces.
    assertThat(text).contains("/**\n * @param string $name\n * @return string\n */\nfunction greet(",
                              "    /**\n     * The area of the shape.\n     * @return float\n     */\n    public function area() {");
    // A new inspection of the rewritten file no longer reports the two documented declarations.
    assertThat(PhpInspectionProjects.start(project, "inspect", "docs.php")).doesNotContain("\"greet\"", "\"area\"");
  }

  @Test
  public void optionsPanelCheckboxesChangeWhatIsReported() throws Exception {
    Path project = PhpInspectionProjects.copy();

    // The screenshot= argument names where the panel image is written; the file only has to exist
    // and be non-empty.
    Path shot = Files.createTempDirectory("shot").resolve("options.png");
    // The #1 and #2 suffixes pick the first and second checkbox that share the same label.
    String options = PhpInspectionProjects.start(project, "inspectionOptions", "PhpMissingDocComment", "Constant", "Field",
                                                       "Class constant", "Skip those without parameters and return value#1",
                                                       "Skip those without parameters and return value#2", "screenshot=" + shot);

    assertThat(options).contains("[x] Constant (0,0 ", "[x] Field (", "[ ] Skip those without parameters and return value (");
    assertThat(shot).isNotEmptyFile();
    String out = PhpInspectionProjects.start(project, "inspect", "docs.php");
    // After the toggles, constants, class constants, fields and the parameterless tick and reset
    // are all reported.
    assertThat(out).contains("\"VERSION\" " + MISSING + " for constant", "\"SIDES\" " + MISSING + " for class constant",
                             "\"$side\" " + MISSING + " for field", "\"tick\" " + MISSING + " for function",
                             "\"reset\" " + MISSING + " for method");
  }
}
