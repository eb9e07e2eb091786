/*
 * Checks the PhpMethodParametersCountMismatch inspection by running the program's start entry on a
 * fresh copy of the test project and reading its printed report. The first test runs with the
 * default options and checks which calls are reported and which are excused. The second test first
 * turns two options off through the inspectionOptions verb, then inspects again and expects the
 * excused declarations to be reported.
 */
package com.jetbrains.php.lang.inspections;

import java.nio.file.Path;

import org.junit.Test;

import static com.jetbrains.php.lang.inspections.PhpInspectionProjects.start;
import static org.assertj.core.api.Assertions.assertThat;

public class PhpMethodParametersCountMismatchInspectionTest {
  /**
   * Each report line is the quoted declaration name, this text, then the passed and declared
   * counts, as in "add" ... 3 arguments, the declaration takes 2.
   */
  private static final String MISMATCH = "PhpMethodParametersCountMismatch: The call passes ";

  @Test
  public void callsWithMoreArgumentsThanDeclaredAreReported() throws Exception {
    // Each test works on its own copy because option changes are kept in the project's profile and
    // would otherwise carry over to the next test.
    Path project = PhpInspectionProjects.copy();

    String out = start(project, "inspect", "calls.php");

    // a function and a method; func_get_args after a return is never reached
    assertThat(out).contains("\"add\" " + MISMATCH + "3 arguments, the declaration takes 2",
                             "\"step\" " + MISMATCH + "2 arguments, the declaration takes 1",
                             "\"early\" " + MISMATCH + "2 arguments, the declaration takes 1");
    // variadic last parameter, last parameter $_ and func_get_args in the body, with the options on
    assertThat(out).doesNotContain("\"total\"", "\"first\"", "\"joined\"");
    // a func_get_args of the namespace is not PHP's
    assertThat(start(project, "inspect", "src/lookalike.php")).contains("\"reads\" " + MISMATCH + "2 arguments, the declaration takes 1");
  }

  @Test
  public void optionsOffReportTheUnderscoreAndFuncGetArgsFunctionsToo() throws Exception {
    Path project = PhpInspectionProjects.copy();

    // Naming the two checkbox labels flips them from their default on to off; the printed panel
    // shows "[ ]" for the result.
    String options = start(project, "inspectionOptions", "PhpMethodParametersCountMismatch",
                           "Disable for functions/methods with last parameter $_",
                           "Disable for functions/methods with func_get_arg/func_get_args call");

    assertThat(options).contains("[ ] Disable for functions/methods with last parameter $_", "options kept in the profile");
    // The same project copy is inspected after the options changed, so the saved profile is what
    // now lets first and joined be reported.
    String out = start(project, "inspect", "calls.php");
    assertThat(out).contains("\"first\" " + MISMATCH + "3 arguments, the declaration takes 2",
                             "\"joined\" " + MISMATCH + "3 arguments, the declaration takes 1");
    // total stays unreported because its last parameter is variadic, and neither option being
    // turned off governs that case.
    assertThat(out).doesNotContain("\"total\"");
  }
}
