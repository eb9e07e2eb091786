/*
 * Test fixture that resolves test-data folders under the CIDR sources root, creates temporary
 * files and directories, edits file text, and copies or unzips test projects into a working
 * folder. Temporary items made through createTempIODir(true) or createTempIOFile are recorded in
 * myTempFiles, and tearDown deletes every recorded item, so tearDown has to run once the test is
 * done. Text edits come in two kinds: VFS edits run inside a write action, while "external" edits
 * write through java.io, push the modification time forward by three seconds, and the VirtualFile
 * variants then refresh the file so the VFS sees the change. copyTestData removes .idea
 * directories from the copy and, in symlinked mode, moves the project to a "-real" sibling and
 * leaves a relative symlink under the original name.
 */
package com.jetbrains.cidr;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.io.IoTestUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.io.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import junit.framework.TestCase;

import org.assertj.core.api.Assertions;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrTestDataFixture {

  @NotNull
  public String getId() {
    // Combines the runtime class name with the temp prefix, so a subclass that overrides
    // getUniqueTempPrefix changes both this id and its temp directory names; for this class as
    // shown the id is "CidrTestDataFixturecidr_test_".
    return getClass().getSimpleName() + getUniqueTempPrefix();
  }

  /**
   * Each resolver below builds its path again from CidrPathManager.getCidrSourcesRoot() on every
   * call and does not check that the folder exists.
   */
  @NotNull
  public static Path getRegressionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("regression-testData");
  }

  @NotNull
  public static Path getAsmTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-asm/tests/testData");
  }

  @NotNull
  public static Path getCustomCompilerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-custom-compiler/tests/testData");
  }

  @NotNull
  public static Path getCMakeTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/tests/testData");
  }
  @NotNull
  public static Path getCMakeClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/tests-classic/testData");
  }
  @NotNull
  public static Path getCMakePythonTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/python/tests/testData");
  }
  @NotNull
  public static Path getMakefileTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-makefile/tests/testData");
  }

  @NotNull
  public static Path getDoxygenTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/doxygen/tests/testData");
  }
  @NotNull
  public static Path getCMakePsiTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/psi/tests/testData");
  }
  @NotNull
  public static Path getCMakePsiClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/psi/tests-classic/testData");
  }
  @NotNull
  public static Path getCppDiagnosticsTestData() {
    // getParent() steps one level above the sources root, because the contrib tree is a sibling of
    // that root rather than a child of it.
    return CidrPathManager.getCidrSourcesRoot().getParent().resolve("contrib/cpp-diagnostics/cmake/testData");
  }

  @NotNull
  public static Path getClangdTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-clangd/tests/testData");
  }
  @NotNull
  public static Path getClangdClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-clangd/tests-classic/testData");
  }
  @NotNull
  public static Path getLangTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/testData");
  }
  @NotNull
  public static Path getModuleMapLanguageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/modulemap-language/tests/testData");
  }
  @NotNull
  public static Path getTranslateCodeTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-translateCode/tests/testData");
  }

  @NotNull
  public static Path getDfaTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-dfa/testData");
  }
  @NotNull
  public static Path getRunFileTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-runFile/tests/testData");
  }
  @NotNull
  public static Path getDebuggerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-debugger/core/tests/testData");
  }
  @NotNull
  public static Path getDebuggerMcpTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-debugger/mcp/tests/testData");
  }
  @NotNull
  public static Path getDebuggerCLionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-debugger/core/tests-clion/testData");
  }
  @NotNull
  public static Path getCoverageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-coverage/tests/testData");
  }
  @NotNull
  public static Path getCLionCoverageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-coverage/tests/testData");
  }
  @NotNull
  public static Path getCLionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion/main/testData");
  }

  @NotNull
  public static Path getCidrExecutionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-execution/tests/testData");
  }
  @NotNull
  public static Path getCLionExecutionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-execution/tests/testData");
  }
  @NotNull
  public static Path getCLionMCPTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-radler/mcp/tests/testData");
  }

  @NotNull
  public static Path getQmlTestData() {
    // The ".." segment stays in the resolved path until normalize() removes it; the other
    // resolvers return their paths without normalizing.
    return CidrPathManager.getCidrSourcesRoot().resolve("../plugins/qml/qml-common/testData").normalize();
  }
  @NotNull
  public static Path getProjectStatusTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-projectStatus/tests/testData");
  }
  @NotNull
  public static Path getWestTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-west/tests/testData");
  }
  @NotNull
  public static Path getToolchainsTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-toolchains/tests/testData");
  }
  @NotNull
  public static Path getToolchainsClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-toolchains/tests-classic/testData");
  }
  @NotNull
  public static Path getEmbeddedTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-embedded/tests/testData");
  }
  @NotNull
  public static Path getEmbeddedMcpTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-embedded/mcp/tests/testData");
  }
  @NotNull
  public static Path getPlatformioTestData() {
    return CidrPathManager.getCidrSourcesRoot().getParent().resolve("contrib/platformio/tests/testData");
  }
  @NotNull
  public static Path getOpenFolderTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-openfolder/tests/testData");
  }
  @NotNull
  public static Path getProjectModelClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-projectModel/tests-classic/testData");
  }
  @NotNull
  public static Path getCompDBTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-compdb/tests/testData");
  }
  @NotNull
  public static Path getCidrProfilingTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-profiling/tests/testData");
  }
  @NotNull
  public static Path getProfilingTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-profiling/tests/testData");
  }

  @NotNull
  public static Path getPackageManagerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-packageManager/tests/testData");
  }

  @NotNull
  public static Path getMesonTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-meson/tests/testData");
  }

  @NotNull
  public static Path getCLionRadlerJunit5TestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-radler/tests-junit5/testData");
  }

  /**
   * When true, copyTestData leaves the copied project behind a symlink instead of returning a
   * plain folder.
   */
  private final boolean myCreateSymLinkedProject;
  /**
   * Null means the fixture was built without test data; getTestDataDir and getTestDataFile then
   * throw instead of returning null.
   */
  @Nullable private final File myTestDataDir;

  public CidrTestDataFixture(@Nullable Path testDataDir) {
    this(testDataDir, false);
  }

  public CidrTestDataFixture(@Nullable Path testDataDir, boolean createSymlinkedProject) {
    // The Path is converted to a File once here, because the rest of the fixture works with
    // java.io.File.
    myTestDataDir = testDataDir != null? testDataDir.toFile() : null;
    myCreateSymLinkedProject = createSymlinkedProject;
  }

  public final boolean isSymlinked() { return myCreateSymLinkedProject; }

  @NotNull
  public final File getTestDataDir() {
    if (myTestDataDir == null) {
      throw new UnsupportedOperationException("No test data. Please override CidrTestCase.createTestDataFixture");
    }
    return myTestDataDir;
  }

  @NotNull
  public final File getTestDataFile(@NotNull final String testDataRelativePath) {
    // The relative path is resolved against the test data folder, so this throws the same
    // UnsupportedOperationException when there is no test data.
    return new File(getTestDataDir(), testDataRelativePath);
  }

  @NotNull
  public final VirtualFile createTempDir() {
    // The directory is tracked for deletion in tearDown and then looked up through the local VFS,
    // which fails the test if it cannot be found.
    return getVirtualFile(createTempIODir());
  }

  @NotNull
  public final File createTempIODir() {
    return createTempIODir(true);
  }

  @NotNull
  public String getUniqueTempPrefix() {
    // Used both for temp directory names and for getId; subclasses may override it.
    return "cidr_test_";
  }

  @NotNull
  public File createTempIODir(final boolean deleteOnTearDown) {
    File result;
    try {
      // The random UUID keeps directory names distinct across fixtures that share the same prefix.
      final String randomName = getUniqueTempPrefix() + UUID.randomUUID();
      // Passing false means the directory is not deleted when the JVM exits, so only tearDown
      // removes it. The canonical form resolves symlinks in the temp path, so the recorded and
      // returned file is the resolved location.
      result = FileUtil.createTempDirectory(randomName, null, false).getCanonicalFile();
      if (deleteOnTearDown) {
        // With deleteOnTearDown false the caller owns the directory and tearDown leaves it in
        // place.
        myTempFiles.add(result);
      }
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    return result;
  }

  public void tearDown() {
    // Deletes every recorded file and directory. The set is not cleared afterwards, so a second
    // call would try the same paths again.
    for (File each : myTempFiles) {
      FileUtil.delete(each);
    }
  }

  @NotNull
  public final VirtualFile createTempFile() {
    // An empty string yields an existing, zero-length file.
    return createTempFile("");
  }

  @NotNull
  public final VirtualFile createTempFile(@NotNull String content) {
    final File ioFile = createTempIOFile();
    return prepareFile(ioFile, content);
  }

  @NotNull
  public final VirtualFile createTempFile(@NotNull String content, @NotNull String suffix) {
    final File ioFile = createTempIOFile(suffix);
    return prepareFile(ioFile, content);
  }

  @NotNull
  private static VirtualFile prepareFile(@NotNull File ioFile, @NotNull String content) {
    try {
      // Content is encoded with the platform default charset before the VFS looks the file up.
      FileUtil.writeToFile(ioFile, content.getBytes(Charset.defaultCharset()));
      return getVirtualFile(ioFile);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @NotNull
  private static VirtualFile getVirtualFile(@NotNull File ioFile) {
    // refreshAndFindFileByPath makes the VFS notice a file that was just created on disk, and the
    // following refresh runs synchronously and recursively while reloading children, so a
    // directory's contents are visible at once.
    VirtualFile result = StandardFileSystems.local().refreshAndFindFileByPath(ioFile.getAbsolutePath());
    TestCase.assertNotNull("Could not find virtual file for " + ioFile.getPath(), result);
    VfsUtil.markDirtyAndRefresh(false, true, true, result);
    return result;
  }

  @NotNull
  public final File createTempIOFile() {
    return createTempIOFile("");
  }

  @NotNull
  public final File createTempIOFile(@NotNull String suffix) {
    return createTempIOFile("cidr_test_file_", suffix);
  }

  @NotNull
  public final File createTempIOFile(@NotNull String prefix, @NotNull String suffix) {
    File ioFile;
    try {
      // The true flag also schedules deletion at JVM exit, in addition to the tearDown tracking
      // below.
      ioFile = FileUtil.createTempFile(prefix, suffix, true);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    // Fails the test at once if the temp file was not actually created.
    Assertions.assertThat(ioFile).exists();
    myTempFiles.add(ioFile);
    return ioFile;
  }

  @NotNull
  public final VirtualFile createFile(@NotNull final VirtualFile dir,
                                @NotNull final String name,
                                @NotNull final String content) {
    try {
      // VFS changes must happen inside a write action. An existing child with the same name is
      // reused and its content overwritten rather than treated as an error.
      return WriteAction.computeAndWait(() -> {
        VirtualFile file = dir.findChild(name);
        if (file == null) {
          file = dir.createChildData(this, name);
        }
        file.setBinaryContent(content.getBytes(Charset.defaultCharset()));
        return file;
      });
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static void updateFileText(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    // The current text is read and the appended result saved in a single write action, so the new
    // text is the old text followed by append.
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, VfsUtilCore.loadText(file) + append));
  }

  public static void writeFileTextExternally(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    // Writes through java.io, bypassing the VFS. refresh(false, false) then runs a synchronous,
    // non-recursive refresh so the VirtualFile reflects the new disk content.
    writeIOFileText(VfsUtilCore.virtualToIoFile(file), text);
    file.refresh(false, false);
  }

  public static void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), append);
    file.refresh(false, false);
  }

  public static void writeIOFileText(@NotNull File file, @NotNull String text) throws IOException {
    FileUtil.writeToFile(file, text);
    // Bumping the timestamp makes the file's modification time differ from the earlier one even
    // when both writes fall within the file system's timestamp resolution.
    updateFileTimestamp(file);
  }

  public static void updateIOFileText(@NotNull File file, @NotNull String append) throws IOException {
    // Reads the existing text as UTF-8 before appending.
    final String text = FileUtil.loadFile(file, StandardCharsets.UTF_8);
    writeIOFileText(file, text + append);
  }

  public static void updateFileText(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith) throws IOException {
    final String original = VfsUtilCore.loadText(file);
    final String replaced = original.replace(replaceString, replaceWith);
    // Fails unless the text changed. That happens when replaceString is absent, and also when it
    // equals replaceWith: for example, replacing "a" with "a" leaves the text the same and fails.
    Assertions.assertThat(original).withFailMessage(replaceString + " not found in \n" + original).isNotEqualTo(replaced);
    // String.replace substitutes every literal occurrence, not only the first.
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  public static void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith) throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), replaceString, replaceWith);
    file.refresh(false, false);
  }

  public static void updateIOFileText(@NotNull File file, @NotNull String replaceString, @NotNull String replaceWith) throws IOException {
    // The true flag converts line separators while loading, so replaceString can use "\n" even
    // when the file on disk has other line endings.
    final String original = FileUtil.loadFile(file, "UTF-8", true);
    final String replaced = original.replace(replaceString, replaceWith);
    Assertions.assertThat(original).withFailMessage(replaceString + " not found in \n" + original).isNotEqualTo(replaced);
    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  /**
   * Each file's time moves 3000 ms past its own current value. The assertion fails the test if
   * setLastModified reports failure, for example for a missing file.
   */
  public static void updateFileTimestamp(File @NotNull ... files) {
    for (File file : files) {
      TestCase.assertTrue(file.setLastModified(file.lastModified() + 3000));
    }
  }

  public static void updateFileRegexpText(@NotNull VirtualFile file, @NotNull @RegExp String regexp, @NotNull String replaceWith) throws IOException {
    // Defaults to failing the test when the pattern has no match.
    updateFileRegexpText(file, regexp, replaceWith, true);
  }

  public static void updateFileRegexpText(@NotNull VirtualFile file, @NotNull @RegExp String regexp, @NotNull String replaceWith, boolean failIfNotFound) throws IOException {
    final String original = VfsUtilCore.loadText(file);
    // Only the first match is replaced. Whether or not anything matched, the result is saved back
    // through the VFS in a write action.
    final String replaced = replaceFirstDotAll(original, regexp, replaceWith, failIfNotFound);
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  public static void updateIOFileRegexpText(@NotNull File file, @NotNull @RegExp String regexp, @NotNull String replaceWith) throws IOException {
    final String original = FileUtil.loadFile(file, StandardCharsets.UTF_8);
    // Unlike the VFS variant, this always requires a match and afterwards bumps the timestamp,
    // with no VFS refresh.
    final String replaced = replaceFirstDotAll(original, regexp, replaceWith, true);
    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  @NotNull
  private static String replaceFirstDotAll(@NotNull String original, @NotNull @RegExp String regexp, @NotNull String replaceWith, boolean failIfNotFound) {
    // DOTALL lets "." match line breaks, so a pattern such as "begin.*end" can span several lines.
    final Pattern pattern = Pattern.compile(regexp, Pattern.DOTALL);
    if (failIfNotFound) {
      // With failIfNotFound false a missing match is not reported, and replaceFirst returns the
      // original text unchanged.
      Assertions.assertThat(original).withFailMessage(regexp + " not found in \n" + original).containsPattern(pattern);
    }

    // replaceWith is a regex replacement string: "$1" inserts a captured group, and a literal "$"
    // or "\" must be escaped.
    return pattern.matcher(original).replaceFirst(replaceWith);
  }

  @NotNull
  public File copyTestData(@NotNull File folderOrZipToCopy, @NotNull File toDir) {
    File dir = toDir;
    // Kept only so the error message can say whether extraction or copying failed.
    String action = null;
    try {
      // A zip is recognised only when it is a regular file with a "zip" extension. Its entries are
      // extracted straight into toDir, while a folder is copied as toDir/<folderName>.
      if (folderOrZipToCopy.isFile() && FileUtilRt.extensionEquals(folderOrZipToCopy.getName(), "zip")) {
        action = "extract";
        ZipUtil.extract(folderOrZipToCopy, toDir, null);
      }
      else {
        action = "copy";
        dir = new File(toDir, folderOrZipToCopy.getName());
        FileUtil.copyDir(folderOrZipToCopy, dir);
      }

      final List<File> ideaDirs = FileUtil.findFilesOrDirsByMask(IDEA_DIR_NAME_PATTERN, dir);
      for (File ideaDir : ideaDirs) {
        // Only directories are deleted; a plain file with the same name is left in place.
        if (ideaDir.isDirectory()) {
          System.out.println("WARN: '.idea' found in test project and will be deleted during copy: " + ideaDir.getPath());
          FileUtil.delete(ideaDir);
        }
      }
    }
    catch (IOException e) {
      throw new RuntimeException("Can't " + action + " test data from " + folderOrZipToCopy + " to " + toDir, e);
    }
    // The returned path is the folder that received the data: toDir for a zip (its entries land
    // directly in toDir, so the .idea scan above covers everything under it), toDir/<name> for a
    // folder.
    File projectDir = dir;

    // Symlinked mode: for example, toDir/proj is moved to toDir/proj-real, and a symlink
    // toDir/proj pointing at proj-real is created, so callers receive the symlink path.
    if (myCreateSymLinkedProject) {
      File realDir = getRealFolder(projectDir);
      FileUtil.moveDirWithContent(projectDir, realDir);
      // The two-argument overload creates the link in realDir's parent, which is also projectDir's
      // parent, so the link takes the original project path.
      createSymlink(realDir, projectDir.getName());
    }

    return projectDir;
  }

  @NotNull
  public static final String REAL_PROJECT_DIR_SUFFIX = "-real";

  @NotNull
  private static File getRealFolder(@NotNull File projectDir) {
    // The suffix is appended to the whole path, e.g. /tmp/x/proj becomes /tmp/x/proj-real, a
    // sibling of the original.
    return new File(projectDir.getPath() + REAL_PROJECT_DIR_SUFFIX);
  }

  @NotNull
  public static File createSymlink(@NotNull File target) {
    // The link is created next to the target, with "-symlink" appended to the target's name.
    return createSymlink(target, target.getName() + "-symlink");
  }

  @NotNull
  private static File createSymlink(@NotNull File target, @NotNull String name) {
    return createSymlink(target, new File(target.getParentFile(), name));
  }

  @NotNull
  public static File createSymlink(@NotNull File target, @NotNull File symlink) {
    // Requires that nothing already exists at the link location.
    Assertions.assertThat(symlink).doesNotExist();
    try {
      final Path symlinkPath = symlink.toPath().toAbsolutePath();
      final Path targetPath = target.toPath().toAbsolutePath();
      // The link stores a path relative to its own folder. For example, link /t/a/proj with target
      // /t/a/proj-real stores "proj-real", so it stays valid if the surrounding folder is moved.
      final Path relativeTargetPath = symlinkPath.getParent().relativize(targetPath);

      IoTestUtil.createSymLink(relativeTargetPath.toString(), symlinkPath.toString());
    }
    catch (Exception e) {
      throw new RuntimeException("Unable to create symlink", e);
    }
    // File.exists follows the link, so this also fails when the link is created but its target is
    // missing.
    Assertions.assertThat(symlink).exists();
    return symlink;
  }

  @NotNull
  private final Set<File> myTempFiles = new HashSet<>();

  @NotNull
  private static final Pattern IDEA_DIR_NAME_PATTERN = Pattern.compile("^" + Pattern.quote(Project.DIRECTORY_STORE_FOLDER) + "$");
}
