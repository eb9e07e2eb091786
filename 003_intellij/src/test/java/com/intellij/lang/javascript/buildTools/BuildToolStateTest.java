/*
 * Checks the state beneath the build tool jobs by calling it directly, without starting the host.
 * A GulpTreeLayoutManager's state is saved and loaded back, and invalid stored layouts are
 * dropped. A Grunt listing with unusable settings fails before running anything.
 * NodeConsoleAdditionalFilter turns a console line into a link target, with or without a column.
 */
package com.intellij.lang.javascript.buildTools;

import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.grunt.GruntTaskStructureUtil;
import com.intellij.lang.javascript.buildTools.gulp.GulpTreeLayout;
import com.intellij.lang.javascript.buildTools.gulp.GulpTreeLayoutManager;
import com.intellij.javascript.nodejs.NodeConsoleAdditionalFilter;
import com.intellij.execution.filters.FileHyperlinkParsedData;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The rules under the jobs: stored tree layouts, the settings check before a Grunt listing, and console links.
 */
public class BuildToolStateTest {
  /**
   * Parses the text with SAXBuilder and returns its root element, the form loadState takes.
   */
  private static Element xml(String text) throws Exception {
    return new SAXBuilder().build(new StringReader(text)).getRootElement();
  }

  @Test
  public void treeLayoutRoundTripsAndDropsBadPositionsAndPlacelessLayouts() throws Exception {
    GulpTreeLayoutManager manager = new GulpTreeLayoutManager();
    // Two selected nodes: a file row with a null task and a task row in the same file.
    manager.add(new GulpTreeLayout("Gulp", new java.awt.Point(3, 4), List.of(Pair.create("/p/gulpfile.js", null), Pair.create("/p/gulpfile.js", "build"))));
    GulpTreeLayoutManager loaded = new GulpTreeLayoutManager();
    // loadState on a new manager reads back what getState wrote.
    loaded.loadState(manager.getState());
    GulpTreeLayout layout = loaded.getLayout("Gulp");
    assertThat(layout.getScrollPaneViewPosition()).isEqualTo(new java.awt.Point(3, 4));
    assertThat(layout.getSelectedNodes()).containsExactly(Pair.create("/p/gulpfile.js", null), Pair.create("/p/gulpfile.js", "build"));

    // x = -5 makes the scroll position invalid, so it is dropped. A layout whose place is blank is
    // not kept at all.
    loaded.loadState(xml("<layouts><layout place='Gulp'><scroll-view-position x='-5' y='2'/></layout><layout place=' '/></layouts>"));
    assertThat(loaded.getLayout("Gulp").getScrollPaneViewPosition()).isNull();
    assertThat(loaded.getLayout(" ")).isNull();
    // A manager with no layouts gives no state.
    assertThat(new GulpTreeLayoutManager().getState()).isNull();
  }

  @Test
  public void gruntListingWithUnusableSettingsRunsNothingAndNamesEachSetting() throws Exception {
    Path dir = Files.createTempDirectory("grunt");
    // An empty Gruntfile is enough, because the settings are checked before the file is used.
    VirtualFile gruntfile = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("Gruntfile.js"), "").toString());
    // A grunt-cli package path that does not exist; the call must throw instead of returning a
    // structure.
    assertThatThrownBy(() -> GruntTaskStructureUtil.fetchStructure("node", "", dir.resolve("none").toString(), gruntfile, Map.of(), true))
      .isInstanceOfSatisfying(JsbtTaskFetchException.class, e -> {
        assertThat(e.hasInvalidSettings()).isTrue();
        // No process ran, so there is no failed fetch to report, only the invalid settings.
        assertThat(e.getFetchFail()).isNull();
        // One message per bad setting, node interpreter first, then grunt-cli.
        assertThat(e.getInvalidSettings()).extracting(s -> s.getErrorMessage())
          .containsExactly("Please specify node interpreter correctly", "Please specify grunt-cli package correctly");
      });
  }

  @Test
  public void consoleLinkTakesTheColumnWhenThereIsOne() {
    FileHyperlinkParsedData withColumn = NodeConsoleAdditionalFilter.parse(">> /p/Gruntfile.js:17:5 clean done");
    assertThat(withColumn.getFilePath()).isEqualTo("/p/Gruntfile.js");
    assertThat(withColumn.getDocumentLine()).isEqualTo(16);
    assertThat(withColumn.getDocumentColumn()).isEqualTo(4);
    // The link ends right after the column, at offset 23.
    assertThat(withColumn.getHyperlinkEndOffset()).isEqualTo(">> /p/Gruntfile.js:17:5".length());
    FileHyperlinkParsedData withoutColumn = NodeConsoleAdditionalFilter.parse("a.js:10 x");
    // Without a column the column is -1, and the link ends after the line number: "a.js:10" is 7
    // characters.
    assertThat(withoutColumn.getDocumentColumn()).isEqualTo(-1);
    assertThat(withoutColumn.getHyperlinkEndOffset()).isEqualTo(7);
    // A log line with no file position gives no link.
    assertThat(NodeConsoleAdditionalFilter.parse("Running \"clean\" task")).isNull();
  }
}
