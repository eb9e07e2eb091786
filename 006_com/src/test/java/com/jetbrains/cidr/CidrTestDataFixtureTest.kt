/*
 * Tests CidrTestDataFixture: copying test data from a folder or a zip without .idea folders, a
 * symlinked mode that links the target to a copy beside it, and the temp files and folders it
 * creates, edits and deletes on tearDown. The data is read from src/test/resources/cidr, relative
 * to the working directory.
 */
package com.jetbrains.cidr

import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.After
import org.junit.Test
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CidrTestDataFixtureTest {
  private val testData = Path.of("src/test/resources/cidr")
  private val fixture = CidrTestDataFixture(testData)

  /**
   * Runs after each test so that the temp files and folders the fixture made are removed.
   */
  @After
  fun tearDown() = fixture.tearDown()

  @Test
  fun copiesAFolderAndAZipWithoutTheirIdeaFolders() {
    val project = fixture.copyTestData(fixture.getTestDataFile("project"), fixture.createTempIODir())
    assertThat(File(project, "main.c")).exists()
    assertThat(File(project, ".idea")).doesNotExist()

    val zip = fixture.createTempIOFile(".zip")
    // The zip is built at run time from the same data files, including a file under .idea, so that
    // extraction has an .idea entry to skip.
    ZipOutputStream(Files.newOutputStream(zip.toPath())).use { out ->
      for (name in listOf("project/main.c", "project/.idea/misc.xml")) {
        out.putNextEntry(ZipEntry(name))
        out.write(Files.readAllBytes(testData.resolve(name)))
      }
    }
    val toDir = fixture.createTempIODir()
    fixture.copyTestData(zip, toDir)
    assertThat(File(toDir, "project/main.c")).hasContent("int main() { return 0; }")
    assertThat(File(toDir, "project/.idea")).doesNotExist()
  }

  @Test
  fun aSymlinkedProjectPointsAtTheCopyBesideIt() {
    // With true, the returned path is a symlink named project that points at a sibling named
    // project plus REAL_PROJECT_DIR_SUFFIX, which holds the copy.
    val project = CidrTestDataFixture(testData, true).copyTestData(fixture.getTestDataFile("project"), fixture.createTempIODir())
    assertThat(Files.isSymbolicLink(project.toPath())).isTrue()
    assertThat(Files.readSymbolicLink(project.toPath()).toString()).isEqualTo("project" + CidrTestDataFixture.REAL_PROJECT_DIR_SUFFIX)
    assertThat(File(project, "main.c")).exists()
  }

  @Test
  fun aSymlinkedZipIsTheFolderItWasExtractedTo() {
    val zip = fixture.createTempIOFile(".zip")
    ZipOutputStream(Files.newOutputStream(zip.toPath())).use { out ->
      out.putNextEntry(ZipEntry("main.c"))
      out.write("int main() { return 0; }".toByteArray())
    }
    // The target folder does not exist yet; the returned link still resolves to the extracted
    // content.
    val project = CidrTestDataFixture(testData, true).copyTestData(zip, File(fixture.createTempIODir(), "to"))
    assertThat(Files.isSymbolicLink(project.toPath())).isTrue()
    assertThat(File(project, "main.c")).exists()
  }

  @Test
  fun makesAndEditsTempFilesAndRemovesThemOnTearDown() {
    val dir = fixture.createTempDir()
    val file = fixture.createFile(dir, "a.c", "int a;")
    // The two-argument form appends, and the three-argument form replaces the text it finds,
    // giving "long a;\nint b;".
    CidrTestDataFixture.updateFileText(file, "\nint b;")
    CidrTestDataFixture.updateFileText(file, "int a;", "long a;")
    assertThat(String(file.contentsToByteArray())).isEqualTo("long a;\nint b;")
    // Text that is not found throws, with the missing text in the message.
    assertThatThrownBy { CidrTestDataFixture.updateFileText(file, "short", "char") }.hasMessageContaining("short not found")

    val ioFile = fixture.createTempIOFile(".c")
    CidrTestDataFixture.writeIOFileText(ioFile, "x")
    // written, and dated 3 seconds on, so that it counts as newer
    assertThat(ioFile.lastModified()).isGreaterThan(System.currentTimeMillis() + 2000)
    // The pattern "x" matches the whole content, so the file then holds y.
    CidrTestDataFixture.updateIOFileRegexpText(ioFile, "x", "y")
    assertThat(ioFile).hasContent("y")

    // Called here and again after the test, so tearDown must cope with a second call.
    fixture.tearDown()
    assertThat(File(dir.path)).doesNotExist()
    assertThat(ioFile).doesNotExist()
  }
}
