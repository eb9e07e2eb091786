/*
 * Checks what each call in a PHP file resolves to across namespaces, a use alias, self, parent and
 * method calls on typed or newly created objects. Two files are written into a temporary folder, a
 * project is opened on it, every call in app.php is collected and each is written as call ->
 * class::method, function name or none, then compared in order.
 */
package com.jetbrains.php;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import host.HostProject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class PhpResolveTest {
  @Test
  public void callsResolveThroughNamespacesUseAliasesAndTheClassesOfWhatTheyAreCalledOn() throws Exception {
    Path folder = Files.createTempDirectory("php");
    Files.writeString(folder.resolve("lib.php"), "<?php\nnamespace Lib;\nfunction helper() {}\nclass Base { function base() {} }\n");
    // App defines its own strlen, so the unqualified call must pick \App\strlen, while
    // func_get_args has no App definition and must fall back to the global function; missing
    // exists nowhere and resolves to nothing.
    Files.writeString(folder.resolve("app.php"),
      "<?php\nnamespace App;\nuse Lib\\Base as Root;\n" +
      "function strlen($s) {}\n" +
      "class Child extends Root {\n" +
      "  function own(Root $r) { $r->base(); self::own($r); parent::base(); $x = new Child(); $x->own($r); }\n" +
      "}\n" +
      "strlen('a'); \\Lib\\helper(); func_get_args(); Root::base(); missing();\n");
    Project project = new HostProject(folder);
    PsiFile file = com.intellij.psi.PsiManager.getInstance(project).findFile(
      com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(folder.resolve("app.php").toString()));

    List<String> resolved = new ArrayList<>();
    for (FunctionReference call : calls(file, new ArrayList<>())) {
      PsiElement target = call.resolve();
      // A method is named by its containing class, so $r->base() through the alias Root and
      // parent::base() both read \Lib\Base::base.
      resolved.add(call.getName() + " -> " + (target instanceof Method ? ((Method)target).getContainingClass().getFQN() + "::" + ((Method)target).getName()
                                              : target instanceof Function ? ((Function)target).getFQN() : "none"));
    }
    // containsExactly also fixes the order, which follows the walk in calls.
    assertThat(resolved).containsExactly(
      "base -> \\Lib\\Base::base", "own -> \\App\\Child::own", "base -> \\Lib\\Base::base", "own -> \\App\\Child::own",
      "strlen -> \\App\\strlen", "helper -> \\Lib\\helper", "func_get_args -> \\func_get_args", "base -> \\Lib\\Base::base",
      "missing -> none");
  }

  /**
   * Walks the tree depth first and adds each call after the calls inside it, so a call nested in
   * another call's arguments comes before the outer one; result is the accumulator handed in and
   * also returned.
   */
  private static List<FunctionReference> calls(PsiElement element, List<FunctionReference> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      calls(child, result);
      if (child instanceof FunctionReference) result.add((FunctionReference)child);
    }
    return result;
  }
}
