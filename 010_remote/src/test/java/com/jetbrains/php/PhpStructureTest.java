/*
 * Checks the PHP syntax tree built from source text: classes with their qualified names,
 * supertypes, doc comments, methods and doc tags, then two constructs, a typed constant and an
 * indented heredoc, which must not throw off the parse of the code after them. Each test opens a
 * project on a fresh temporary folder and builds the file from a string.
 */
package com.jetbrains.php;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import host.HostProject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class PhpStructureTest {
  @Test
  public void classesMethodsAndDocTagsOfAFile() throws Exception {
    Project project = new HostProject(Files.createTempDirectory("php"));
    // The text opens with HTML before <?php, and braces appear inside string literals ('{' in the
    // constant, "}" in the return) and escaped in the regex, so the class body must end at the
    // real closing brace and not at one of these.
    PsiFile file = PhpPsiElementFactory.createFile(project,
      "<html><?php\n" +
      "namespace App\\Steps;\n" +
      "use Some\\Thing;\n" +
      "interface Greets { function greet(); }\n" +
      "/** The context. */\n" +
      "final class Ctx extends Base implements Greets, \\Other\\Named\n" +
      "{\n" +
      "    const A = '{';\n" +
      "    private $x = array(1, 2);\n" +
      "    /**\n" +
      "     * Does it.\n" +
      "     * @Given /^I have (\\d+) \\{x\\}$/\n" +
      "     * @deprecated\n" +
      "     */\n" +
      "    public static function iHave($n) { if ($n) { return \"}\"; } }\n" +
      "    abstract protected function list();\n" +
      "}\n");

    List<PhpClass> classes = new ArrayList<>(PhpPsiUtil.findAllClasses(file));
    // Both types take the namespace in their names; the use statement and Base do not count as
    // classes of this file.
    assertThat(classes).extracting(PhpClass::getFQN).containsExactly("\\App\\Steps\\Greets", "\\App\\Steps\\Ctx");
    assertThat(classes.get(0).isInterface()).isTrue();
    PhpClass ctx = classes.get(1);
    // Supertypes are listed extends first, then implements, each as written: Base unqualified,
    // \Other\Named with its leading backslash.
    assertThat(ctx.getSuperNames()).containsExactly("Base", "Greets", "\\Other\\Named");
    assertThat(ctx.getDocComment().getText()).isEqualTo("/** The context. */");
    assertThat(ctx.getMethods()).extracting(Method::getName).containsExactly("iHave", "list");
    Method method = ctx.getMethods().iterator().next();
    // Only tags are kept, so the description line Does it. is not among them.
    List<PhpDocTag> tags = PhpPsiUtil.getChildren(method.getDocComment(), PhpDocTag.INSTANCEOF);
    assertThat(tags).extracting(PhpDocTag::getName).containsExactly("@Given", "@deprecated");
    // The @Given tag carries its whole regex as one child element, escapes included, while
    // @deprecated has no value at all.
    PsiElement[] value = tags.get(0).getChildren();
    assertThat(value).hasSize(1);
    assertThat(value[0].getText()).isEqualTo("/^I have (\\d+) \\{x\\}$/");
    assertThat(tags.get(1).getChildren()).isEmpty();
  }

  @Test
  public void aConstantWithAUnionTypeKeepsItsName() throws Exception {
    Project project = new HostProject(Files.createTempDirectory("php"));
    // The union type comes between const and the name, so the field must still be named A and not
    // after a part of the type.
    PsiFile file = PhpPsiElementFactory.createFile(project, "<?php\nclass C { const int|string A = 1; }\n");

    assertThat(PhpPsiUtil.findAllClasses(file).iterator().next().getFields()).extracting(Field::getName).containsExactly("A");
  }

  @Test
  public void anIndentedHeredocEndsAtItsLabel() throws Exception {
    Project project = new HostProject(Files.createTempDirectory("php"));
    // The closing label is indented four spaces; class After is only found if the heredoc ends at
    // that indented EOT and not later.
    PsiFile file = PhpPsiElementFactory.createFile(project, "<?php\n$a = <<<EOT\n    text\n    EOT;\nclass After {}\n");

    assertThat(PhpPsiUtil.findAllClasses(file)).extracting(PhpClass::getFQN).containsExactly("\\After");
  }
}
