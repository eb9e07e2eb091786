/*
 * Tests template-name references end to end on a fresh copy of the test project. The first test
 * runs the start's resolve verb at an offset and compares what it prints. The others run lex only
 * to load the project, then take the PSI file from its PSI manager and call the last FileReference
 * of a directive directly. Each test copies the project again, so written files and renames don't
 * carry over to other tests.
 */
package com.jetbrains.php.blade.injection;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.jetbrains.php.blade.BladeProjects;
import host.HostProject;
import host.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BladeFileReferenceSetTest {
  @Test
  public void resolvesTemplateNamesToTheirFilesThroughTheStart() throws Exception {
    Path project = BladeProjects.copy();
    String welcome = "resources/views/welcome.blade.php";
    String text = Files.readString(project.resolve(welcome));
    // indexOf finds the first match of each pattern. The expected ranges show these are two
    // separate occurrences of "index", at 214 and 274.
    int plain = text.indexOf("index', [");
    int namespaced = text.indexOf("index')");

    // Each printed line gives the segment's text, its range in the file and the target path
    // relative to the project.
    assertThat(BladeProjects.start(project, "resolve", welcome, String.valueOf(plain)).out())
      .isEqualTo("\"index\" [214,219) -> resources/views/admin/users/index.blade.php\n");
    assertThat(BladeProjects.start(project, "resolve", welcome, String.valueOf(namespaced)).out())
      .isEqualTo("\"index\" [274,279) -> resources/views/admin/users/index.blade.php\n");
    // An offset in a middle segment resolves to the folder of that name, printed with a trailing
    // slash.
    assertThat(BladeProjects.start(project, "resolve", welcome, String.valueOf(text.indexOf("users.index"))).out())
      .isEqualTo("\"users\" [208,213) -> resources/views/admin/users/\n");
  }

  @Test
  public void offersBladeTemplatesByTheirNames() throws Exception {
    Path project = BladeProjects.copy();
    // A non-template PHP file and a subfolder are placed next to index.blade.php so the variant
    // filtering can be checked.
    Files.writeString(project.resolve("resources/views/admin/users/helpers.php"), "<?php\n");
    Files.createDirectories(project.resolve("resources/views/admin/users/parts"));
    FileReference last = lastReference(project, "resources/views/welcome.blade.php", "@include('admin.users.index'");

    List<String> variants = new ArrayList<>();
    for (Object variant : last.getVariants()) variants.add(variant.toString());

    // Blade templates are offered by their name without .blade.php, and other PHP files are not
    // offered at all.
    assertThat(variants).contains("index").doesNotContain("index.blade.php", "helpers.php");
    // Checked against the joined text, so "parts" only has to appear somewhere inside a variant's
    // string form.
    assertThat(String.join(" ", variants)).contains("parts");
  }

  @Test
  public void renamesToTheDottedPathFromTheViewsRoot() throws Exception {
    Path project = BladeProjects.copy();
    String dashboard = "resources/views/admin/dashboard.blade.php";
    // The template holds only the directive, so the whole text can be compared after the rename.
    Files.writeString(project.resolve(dashboard), "@include('admin.users.index')\n");
    FileReference last = lastReference(project, dashboard, "@include('admin.users.index'");

    // The expected text shows the new target written as a dotted path from the views root,
    // shared.list, without the .blade.php suffix.
    last.handleElementRename("../shared/list.blade.php");

    PsiFile file = last.getElement().getContainingFile();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    assertThat(document.getText()).isEqualTo("@include('shared.list')\n");
  }

  /** The last file reference of the directive's parameters in the template. */
  private static FileReference lastReference(Path project, String template, String directive) throws Exception {
    // Run only to load the project into Main; its output is not used.
    BladeProjects.start(project, "lex", template);
    HostProject hostProject = (HostProject)Main.getProject();
    PsiFile file = PsiManager.getInstance(hostProject).findFile(LocalFileSystem.getInstance().findFileByPath(project.resolve(template).toString()));
    // Minus 2 skips the closing quote: for "...index'" the offset lands on the final x of index,
    // inside the last segment.
    int offset = file.getText().indexOf(directive) + directive.length() - 2;
    // Climbs from the leaf until an element has references, then takes the last one, which covers
    // the final name segment.
    for (PsiElement e = file.findElementAt(offset); e != null; e = e.getParent()) {
      PsiReference[] references = e.getReferences();
      if (references.length > 0) return (FileReference)references[references.length - 1];
    }
    throw new AssertionError("no references in " + directive);
  }
}
