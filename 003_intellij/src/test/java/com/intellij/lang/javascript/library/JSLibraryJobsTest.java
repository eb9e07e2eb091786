/*
 * Runs host on fresh copies of the jslibraries project through BuildToolProjects. It checks the
 * jsLibraries verb's printed list of predefined libraries and the rewritten
 * .idea/jsLibraryMappings.xml. A test may first overwrite the mappings file with its own old or
 * new names. It then runs the verb once to convert, and sometimes again to see that nothing is
 * converted a second time.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.buildTools.BuildToolProjects;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The predefined libraries offered for a project, and the conversion of the library mappings of the test project
 * "jslibraries" (old names of the predefined libraries) at the start.
 */
public class JSLibraryJobsTest {
  @Test
  public void anOldMappingsFileIsConvertedOnceToTheMergedNamesOfTheOfferedLibraries() throws Exception {
    Path project = BuildToolProjects.copyResources("jslibraries", false);
    BuildToolProjects.Run run = BuildToolProjects.start(project, "jsLibraries");
    // Each offered library prints as [x] when on and [ ] when off, followed by its files. "web ->
    // ..." is the web directory's mapping, now given in merged names.
    assertThat(run.out()).contains("converted the project: The predefined JavaScript libraries of the project are merged",
                                   "[x] HTML: AJAX.js, DHTML.js, DOMCore.js, DOMEvents.js, DOMTraversalAndRange.js, DOMXPath.js, E4X.js\n",
                                   "[x] HTML5 / ECMAScript 5: EcmaScript5.js, HTML5.js\n", "[ ] ECMAScript 6: EcmaScript6.js\n", "[ ] WebGL: WebGL.js\n",
                                   "web -> HTML, HTML5 / ECMAScript 5\n");
    // The file on disk is rewritten: the directory mapping uses merged names, old names such as
    // AJAX and DHTML are gone, and no exclusion entry is left.
    assertThat(project.resolve(".idea/jsLibraryMappings.xml")).content()
      .contains("<file url=\"file://$PROJECT_DIR$/web\" libraries=\"{HTML, HTML5 / ECMAScript 5}\"", "<includedPredefinedLibrary name=\"HTML5 / ECMAScript 5\" />")
      .doesNotContain("AJAX", "DHTML", "excludedPredefinedLibrary");
    // A second start on the converted project must not report a conversion, so the conversion runs
    // only once.
    assertThat(BuildToolProjects.start(project, "jsLibraries").out()).doesNotContain("converted");
  }

  @Test
  public void aMergedLibraryStaysExcludedOnlyWhenAllItsOldLibrariesWere() throws Exception {
    Path project = BuildToolProjects.copyResources("jslibraries", false);
    StringBuilder excluded = new StringBuilder();
    // All nine old names are written as excluded, replacing the project's own mappings. HTML,
    // which merges only excluded names, must come out off.
    for (String name : new String[]{"AJAX", "DHTML", "DOM Core", "DOM Events", "DOM Traversal And Range", "DOM XPath", "EcmaScript",
      "EcmaScript Additional", "HTML 5"}) {
      excluded.append("<excludedPredefinedLibrary name=\"").append(name).append("\" />");
    }
    Files.writeString(project.resolve(".idea/jsLibraryMappings.xml"),
                      "<project><component name=\"JavaScriptLibraryMappings\">" + excluded + "</component></project>");
    BuildToolProjects.Run run = BuildToolProjects.start(project, "jsLibraries");
    // HTML5 / ECMAScript 5 merges "HTML 5" and "EcmaScript L5": one of two excluded, so it stays on
    assertThat(run.out()).contains("[ ] HTML: ", "[x] HTML5 / ECMAScript 5: ");
  }

  @Test
  public void anOldIncludedLibraryIsConvertedButMergedNamesAreLeftAsTheyAre() throws Exception {
    Path project = BuildToolProjects.copyResources("jslibraries", false);
    Path mappings = project.resolve(".idea/jsLibraryMappings.xml");
    Files.writeString(mappings, "<project><component name=\"JavaScriptLibraryMappings\"><includedPredefinedLibrary name=\"AJAX\" /></component></project>");
    // A single old included name, AJAX, makes the start convert the file, which then includes the
    // merged HTML in its place.
    assertThat(BuildToolProjects.start(project, "jsLibraries").out()).contains("converted the project");
    assertThat(mappings).content().contains("<includedPredefinedLibrary name=\"HTML\" />").doesNotContain("AJAX");
    // Now only merged names are present, one of them excluded. No conversion happens, and that
    // exclusion is kept, so the library prints as off.
    Files.writeString(mappings, "<project><component name=\"JavaScriptLibraryMappings\"><includedPredefinedLibrary name=\"HTML\" />" +
                                "<excludedPredefinedLibrary name=\"HTML5 / ECMAScript 5\" /></component></project>");
    assertThat(BuildToolProjects.start(project, "jsLibraries").out()).doesNotContain("converted").contains("[ ] HTML5 / ECMAScript 5: ");
  }
}
