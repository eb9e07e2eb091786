package com.intellij.database.console;

import host.Main;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * A .csv file opened from the start (the openFile verb) shows its rows in CsvTableFileEditor's grid, quoted values
 * (commas, doubled quotes, a line break) read whole, and cells edited in the grid are written back to the file.
 */
public class CsvEditorJobsTest {
  private Path myDir;

  @After
  public void closeProject() throws Exception {
    if (myDir != null) Main.run(new java.util.ArrayList<>(List.of(Files.createTempDirectory("after").toString())));
  }

  @Test
  public void opensACsvFileAsATableAndWritesAnEditedCellBack() throws Exception {
    myDir = Files.createTempDirectory("csv");
    Files.createDirectories(myDir.resolve(".idea"));
    Path file = myDir.resolve("people.csv");
    Files.writeString(file, "id,name,note\n1,Ann,\"likes, commas\"\n2,O'Brien,\"said \"\"hi\"\"\"\n3,Cy,\"two\nlines\"\n4,Di,plain\n");
    String out = ConsoleJobsTest.start(myDir, "openFile", "people.csv", "cell=1,2", "value=a \"b\", c", "cell=4,2. name", "value=Dee", "save");
    assertThat(out).contains("editor: CsvTableFileEditor",
                             "  1. id | 2. name | 3. note\n  id | name | note\n  1 | Ann | likes, commas\n  2 | O'Brien | said \"hi\"\n" +
                             "  3 | Cy | two\nlines\n  4 | Di | plain\n",
                             "  1 | Ann | a \"b\", c\n", "  4 | Dee | plain\n");
    // the two rows changed, each written as CSV; a row that got shorter moved the later one
    assertThat(Files.readString(file, StandardCharsets.UTF_8))
      .isEqualTo("id,name,note\n1,Ann,\"a \"\"b\"\", c\"\n2,O'Brien,\"said \"\"hi\"\"\"\n3,Cy,\"two\nlines\"\n4,Dee,plain\n");
  }
}
