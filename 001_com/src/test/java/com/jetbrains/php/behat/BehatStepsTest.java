/*
 * Covers step definitions. For a context file, behatSteps prints the pattern of each context
 * method; for a feature file, it prints the method each step resolves to. behatCreateStep writes a
 * definition for the undefined step on a given feature line into a context class. The last two
 * tests call the two pattern policies directly: one turns turnip patterns into Java regular
 * expressions, the other handles slash-delimited regular expressions.
 */
package com.jetbrains.php.behat;

import com.jetbrains.php.behat.steps.BehatRegexPatternPolicy;
import com.jetbrains.php.behat.steps.BehatTurnipPatterPolicy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatStepsTest {
  @Test
  public void patternsOfTheContextMethodsInBothForms() throws Exception {
    Path project = BehatProjects.configured();

    BehatProjects.Run run = BehatProjects.start(project, "behatSteps", "features/bootstrap/FeatureContext.php");

    // A turnip placeholder becomes an alternation of a double-quoted, a single-quoted or a bare
    // word, and an optional (s) becomes (?:s)?, while regex annotations only lose their
    // delimiters.
    assertThat(run.out()).contains(
      "FeatureContext::anEmptyBasket ^an empty basket$",
      "FeatureContext::iAddApples ^I add (\\d+) apples$",
      "FeatureContext::iAddPears ^I add (\"[^\"]*\"|'[^']*'|[-\\w.]+) pears$",
      "FeatureContext::theBasketHolds ^the basket holds (\"[^\"]*\"|'[^']*'|[-\\w.]+) apple(?:s)?$");
    // "1 apple" matches because the s is optional, and a step with no matching pattern is printed
    // as undefined.
    assertThat(BehatProjects.start(project, "behatSteps", "features/basket.feature").out()).contains(
      "Then the basket holds 1 apple -> FeatureContext::theBasketHolds",
      "When I weigh the basket -> undefined");
  }

  @Test
  public void outlineStepsMatchWithTheExamplesValues() throws Exception {
    Path project = BehatProjects.configured();

    // Outline steps are matched with the Examples values put in for their <placeholders>, so
    // <count> resolves to the \d+ method.
    assertThat(BehatProjects.start(project, "behatSteps", "features/crate.feature").out()).contains(
      "When I add <count> apples -> FeatureContext::iAddApples", "Then the crate is <state> -> undefined");
  }

  @Test
  public void undefinedOutlineStepGetsBehatsSnippet() throws Exception {
    Path project = BehatProjects.configured();

    // The number is the feature line of the undefined outline step. The snippet carries a concrete
    // Examples value, "open", in its pattern.
    BehatProjects.start(project, "behatCreateStep", "features/crate.feature", "5");

    assertThat(Files.readString(project.resolve("features/bootstrap/FeatureContext.php")))
      .contains("     * @Then /^the crate is open$/\n     */\n    public function theCrateIsOpen()\n");
  }

  @Test
  public void undefinedStepGetsADefinitionInANewContextOfTheBootstrapFolder() throws Exception {
    Path project = BehatProjects.configured();
    // With no bootstrap folder left, the command has to create the folder and a new FeatureContext
    // that extends BehatContext and imports it.
    Files.delete(project.resolve("features/bootstrap/FeatureContext.php"));
    Files.delete(project.resolve("features/bootstrap"));

    BehatProjects.Run run = BehatProjects.start(project, "behatCreateStep", "features/basket.feature", "19");

    Path context = project.resolve("features/bootstrap/FeatureContext.php");
    assertThat(run.exitCode()).isZero();
    assertThat(Files.readString(context)).startsWith("<?php\n\nuse Behat\\Behat\\Context\\BehatContext;")
      .contains("use Behat\\Behat\\Context\\BehatContext;\n\nclass FeatureContext extends BehatContext {\n" +
                "    /**\n" +
                "     * @When /^I weigh the basket$/\n" +
                "     */\n" +
                "    public function iWeighTheBasket()\n");
    // the step is defined now, by the new method
    assertThat(BehatProjects.start(project, "behatSteps", "features/basket.feature").out())
      .contains("When I weigh the basket -> FeatureContext::iWeighTheBasket", "When I add 3 apples -> undefined");
  }

  @Test
  public void qualifiedClassOfTheSnippetIsImportedWhenTheProjectHasIt() throws Exception {
    Path project = BehatProjects.configured();
    // Declaring PendingException in the project, under its namespace, makes the snippet import it
    // with a use line and throw it by its short name.
    Files.writeString(project.resolve("PendingException.php"),
                      "<?php\nnamespace Behat\\Behat\\Tester\\Exception;\n\nclass PendingException extends \\RuntimeException {}\n");

    BehatProjects.start(project, "behatCreateStep", "features/basket.feature", "19");

    assertThat(Files.readString(project.resolve("features/bootstrap/FeatureContext.php")))
      .contains("use Behat\\Behat\\Tester\\Exception\\PendingException;\n",
                "    public function iWeighTheBasket()\n    {\n        throw new PendingException();\n    }\n");
  }

  @Test
  public void takenMethodNameGetsANumberAndArgumentsComeFromTheStep() throws Exception {
    Path project = BehatProjects.configured();
    // The quoted number becomes ([^"]*) and the parameter $arg1. The name iAddApples is already
    // taken by a context method, so 2 is appended.
    Files.writeString(project.resolve("features/quoted.feature"), "Feature: Quoted\n  Scenario: Adding\n    When I add \"3\" apples\n");

    BehatProjects.start(project, "behatCreateStep", "features/quoted.feature", "3");

    assertThat(Files.readString(project.resolve("features/bootstrap/FeatureContext.php")))
      .contains("     * @When /^I add \"([^\"]*)\" apples$/\n     */\n    public function iAddApples2($arg1)\n");
  }

  @Test
  public void definedStepHasNoCreateStepFix() throws Exception {
    Path project = BehatProjects.configured();
    String context = Files.readString(project.resolve("features/bootstrap/FeatureContext.php"));

    // The step here is already defined, so the command exits with 1 and leaves the context file
    // byte for byte unchanged.
    assertThat(BehatProjects.start(project, "behatCreateStep", "features/basket.feature", "10").exitCode()).isEqualTo(1);
    assertThat(Files.readString(project.resolve("features/bootstrap/FeatureContext.php"))).isEqualTo(context);
  }

  @Test
  public void snippetOfADecimalNumberDefinesItsStep() throws Exception {
    Path project = BehatProjects.configured();
    Files.writeString(project.resolve("features/price.feature"), "Feature: Price\n  Scenario: Paying\n    Then it costs 4.50 euros\n");

    BehatProjects.start(project, "behatCreateStep", "features/price.feature", "3");

    // The pattern made for "4.50" has to match the decimal so that the step counts as defined
    // afterwards; the method name drops the number and becomes itCostsEuros.
    assertThat(BehatProjects.start(project, "behatSteps", "features/price.feature").out())
      .contains("Then it costs 4.50 euros -> FeatureContext::itCostsEuros\n");
  }

  @Test
  public void withoutBehatTheDefinitionIsMadeFromTheStepText() throws Exception {
    Path project = BehatProjects.configured();
    BehatProjects.start(project, "behatSettings", "path=no/such/behat");

    BehatProjects.start(project, "behatCreateStep", "features/basket.feature", "20");

    // With no usable Behat, the snippet is built from the step text: a literal pattern, the
    // generic name stepDefinition, and a PendingException body.
    assertThat(Files.readString(project.resolve("features/bootstrap/FeatureContext.php")))
      .contains("* @Then /^it weighs 2 kilograms$/", "public function stepDefinition() {", "throw new PendingException();");
  }

  @Test
  public void turnipPatternsTurnIntoRegularExpressions() {
    BehatTurnipPatterPolicy turnip = BehatTurnipPatterPolicy.INSTANCE;

    // A slash-delimited string is left to the regex policy.
    assertThat(turnip.isApplicable("/^I have (\\d+)$/")).isFalse();
    // :count accepts 3 or "three", apple(s) makes the s optional, and basket/bag gives two
    // alternatives. The pattern is anchored, so "box" and a trailing "." both fail.
    String regex = turnip.process("I put :count apple(s) in the basket/bag");
    assertThat("I put 3 apples in the bag").matches(regex);
    assertThat("I put \"three\" apple in the basket").matches(regex);
    assertThat("I put 3 apples in the box").doesNotMatch(regex);
    assertThat("I put 3 apples in the bag.").doesNotMatch(regex);
  }

  @Test
  public void regexPatternsLoseTheirDelimitersAndKeepTheCaseFlag() {
    BehatRegexPatternPolicy policy = BehatRegexPatternPolicy.INSTANCE;

    assertThat(policy.isApplicable("I have :x")).isFalse();
    // The delimiters are removed and the escaped slash is unescaped, and the trailing i flag makes
    // the result match without regard to case.
    assertThat(policy.process("/^I go to \\/home$/")).isEqualTo("^I go to /home$");
    assertThat("I AM HERE").matches(policy.process("/^i am here$/i"));
  }
}
