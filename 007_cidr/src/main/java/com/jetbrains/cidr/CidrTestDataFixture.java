/*
 * Resolves test-data folders for many modules against the sources root or the home directory, and
 * gives each test an instance that makes temp files and folders, edits files and copies test
 * projects. Temp files and folders are kept in a set and deleted by tearDown, so tests must call
 * tearDown to clean them up. Edits go one of two ways: through the VFS inside a write action, or
 * straight to disk with java.io, after which the modification time is pushed forward and the
 * virtual file is refreshed so the IDE sees the change. copyTestData extracts a zip or copies a
 * folder, deletes any ".idea" folders, and can move the result to a "-real" sibling with a symlink
 * left at the original path.
 */
package com.jetbrains.cidr;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.io.IoTestUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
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

import junit.framework.Assert;
import junit.framework.TestCase;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection IO_FILE_USAGE
 */
public class CidrTestDataFixture {
  /**
   * Each static getter only resolves a path against CidrPathManager.getCidrSourcesRoot(); none
   * checks that the folder exists.
   */
  public static @NotNull Path getRegressionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("regression-testData");
  }

  public static @NotNull Path getAsmTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-asm/tests/testData");
  }

  public static @NotNull Path getCustomCompilerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-custom-compiler/tests/testData");
  }

  public static @NotNull Path getCMakeTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/tests/testData");
  }

  public static @NotNull Path getCMakeClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/tests-classic/testData");
  }

  public static @NotNull Path getCMakePythonClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/python/tests-classic/testData");
  }

  public static @NotNull Path getMakefileClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-makefile/tests-classic/testData");
  }

  public static @NotNull Path getDoxygenTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/doxygen/tests/testData");
  }

  public static @NotNull Path getCMakePsiTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/psi/tests/testData");
  }

  public static @NotNull Path getCMakePsiClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-cmake/psi/tests-classic/testData");
  }

  /**
   * Resolved against the parent of the sources root, so this folder sits beside that root rather
   * than inside it.
   */
  public static @NotNull Path getCppDiagnosticsTestData() {
    return CidrPathManager.getCidrSourcesRoot().getParent().resolve("contrib/cpp-diagnostics/cmake/testData");
  }

  public static @NotNull Path getClangdClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-clangd/tests-classic/testData");
  }

  public static @NotNull Path getLangTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-lang/testData");
  }

  public static @NotNull Path getModuleMapLanguageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-modulemap-language/tests/testData");
  }

  public static @NotNull Path getTranslateCodeTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-translateCode/tests/testData");
  }

  public static @NotNull Path getDfaTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-dfa/testData");
  }

  public static @NotNull Path getRunFileTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-runFile/tests/testData");
  }

  public static @NotNull Path getDebuggerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-debugger/core/tests/testData");
  }

  public static @NotNull Path getCoverageTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-coverage/tests/testData");
  }

  public static @NotNull Path getCLionCoverageClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-coverage/tests-classic/testData");
  }

  public static @NotNull Path getCLionTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion/main/testData");
  }

  public static @NotNull Path getCLionExecutionClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-execution/tests-classic/testData");
  }

  public static @NotNull Path getCLionTestsClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion/tests-classic/testData");
  }

  public static @NotNull Path getCLionMCPTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-mcp/tests/testData");
  }

  public static @NotNull Path getProjectStatusTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-projectStatus/tests/testData");
  }

  public static @NotNull Path getWestClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-west/tests-classic/testData");
  }

  public static @NotNull Path getToolchainsTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-toolchains/tests/testData");
  }

  public static @NotNull Path getEmbeddedClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-embedded/tests-classic/testData");
  }

  public static @NotNull Path getOpenFolderTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-openfolder/tests/testData");
  }

  public static @NotNull Path getProjectModelClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-projectModel/tests-classic/testData");
  }

  public static @NotNull Path getCompDBTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-compdb/tests/testData");
  }

  public static @NotNull Path getCompDBClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-compdb/tests-classic/testData");
  }

  public static @NotNull Path getCidrProfilingTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("cidr-profiling/tests/testData");
  }

  public static @NotNull Path getProfilingTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-profiling/tests/testData");
  }

  public static @NotNull Path getPackageManagerTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-packageManager/tests/testData");
  }

  /**
   * These Swift and AppCode folders are resolved against PathManager's home directory, not the
   * sources root.
   */
  public static @NotNull Path getAppCodeTestData() {
    return PathManager.getHomeDir().resolve("CIDR-appcode/appcode/main/testData");
  }

  public static @NotNull Path getSwiftTestData() {
    return PathManager.getHomeDir().resolve("CIDR-appcode/swift-core-tests/testData");
  }

  public static @NotNull Path getSwiftPackageManagerTestData() {
    return PathManager.getHomeDir().resolve("CIDR-appcode/swift-package-manager/testData");
  }

  public static @NotNull Path getMesonClassicTestData() {
    return CidrPathManager.getCidrSourcesRoot().resolve("clion-meson/tests-classic/testData");
  }

  /**
   * Null when the fixture was built without test data; getTestDataDir then throws instead of
   * returning null.
   */
  private final @Nullable File myTestDataDir;


  /**
   * Protected and mutable, so subclasses may switch it after construction; copyTestData reads it
   * when it finishes copying.
   */
  protected boolean myCreateSymLinkedProject;

  public CidrTestDataFixture(@Nullable Path testDataDir) {
    this(testDataDir, false);
  }

  public CidrTestDataFixture(@Nullable Path testDataDir, boolean createSymlinkedProject) {
    myTestDataDir = testDataDir != null ? testDataDir.toFile() : null;
    myCreateSymLinkedProject = createSymlinkedProject;
  }

  /**
   * Joins the simple class name with the temp prefix, e.g. "CidrTestDataFixture" + "cidr_test_"
   * gives "CidrTestDataFixturecidr_test_"; overriding getUniqueTempPrefix changes both this id and
   * temp folder names.
   */
  public @NotNull String getId() {
    return getClass().getSimpleName() + getUniqueTempPrefix();
  }

  public boolean isSymlinked() {
    return myCreateSymLinkedProject;
  }

  /**
   * Throws UnsupportedOperationException, not an assertion failure, when no test-data folder was
   * given.
   */
  public final @NotNull File getTestDataDir() {
    if (myTestDataDir == null) {
      throw new UnsupportedOperationException(
        "No test data. Please override CidrTestCase.createTestDataFixture");
    }
    return myTestDataDir;
  }

  /**
   * Only joins the relative path to the test-data folder; the file need not exist.
   */
  public final @NotNull File getTestDataFile(@NotNull String testDataRelativePath) {
    return new File(getTestDataDir(), testDataRelativePath);
  }

  /**
   * The folder is recorded for deletion on tearDown and then looked up in the VFS.
   */
  public @NotNull VirtualFile createTempDir() {
    return getVirtualFile(createTempIODir());
  }

  public @NotNull File createTempIODir() {
    return createTempIODir(true);
  }

  /**
   * Used both as the start of temp folder names and as the tail of getId.
   */
  public @NotNull String getUniqueTempPrefix() {
    return "cidr_test_";
  }

  /**
   * A random UUID is added to the prefix so repeated calls get distinct names; the canonical form
   * resolves symbolic links and relative parts. With deleteOnTearDown false the folder is not
   * recorded and stays after tearDown. IOException is rethrown unchecked.
   */
  public @NotNull File createTempIODir(boolean deleteOnTearDown) {
    try {
      final String randomName = getUniqueTempPrefix() + UUID.randomUUID();
      File result = FileUtil.createTempDirectory(randomName, null, false).getCanonicalFile();
      if (deleteOnTearDown) {
        myTempFiles.add(result);
      }
      return result;
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Deletes every recorded file and folder; the set is not emptied, so a later call tries the same
   * paths again.
   */
  public void tearDown() {
    for (File each : myTempFiles) {
      FileUtil.delete(each);
    }
  }

  /**
   * Makes an empty file.
   */
  public @NotNull VirtualFile createTempFile() {
    return createTempFile("");
  }

  public @NotNull VirtualFile createTempFile(@NotNull String content) {
    return prepareFile(createTempIOFile(), content);
  }

  public @NotNull VirtualFile createTempFile(@NotNull String content, @NotNull String suffix) {
    return prepareFile(createTempIOFile(suffix), content);
  }

  /**
   * Content is encoded with the platform default charset, while updateIOFileText reads files back
   * as UTF-8.
   */
  private static @NotNull VirtualFile prepareFile(@NotNull File f, @NotNull String content) {
    try {
      FileUtil.writeToFile(f, content.getBytes(Charset.defaultCharset()));
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    return getVirtualFile(f);
  }

  /**
   * refreshAndFindFileByIoFile makes the VFS notice a file just made on disk; a null result fails
   * the test. The refresh that follows is synchronous, recursive and reloads children.
   */
  private static @NotNull VirtualFile getVirtualFile(@NotNull File f) {
    VirtualFile result = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(f);
    TestCase.assertNotNull("Could not find virtual file for " + f.getPath(), result);
    VfsUtil.markDirtyAndRefresh(false, true, true, result);
    return result;
  }

  /**
   * Temp files and folders that tearDown deletes; as a HashSet, a path added twice is deleted
   * once.
   */
  private final @NotNull Set<File> myTempFiles = new HashSet<>();

  public @NotNull File createTempIOFile() {
    return createTempIOFile("");
  }

  public @NotNull File createTempIOFile(@NotNull String suffix) {
    return createTempIOFile("cidr_test_file_", suffix);
  }

  /**
   * The file is recorded for tearDown whatever prefix and suffix are used; IOException is rethrown
   * unchecked.
   */
  public @NotNull File createTempIOFile(@NotNull String prefix, @NotNull String suffix) {
    final File f;
    try {
      f = FileUtil.createTempFile(prefix, suffix, true);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    Assert.assertTrue(f.exists());
    myTempFiles.add(f);
    return f;
  }

  /**
   * Runs in a write action and waits for it; an existing child of that name is reused and its
   * content overwritten, otherwise a new child is made with this fixture as requestor.
   */
  public @NotNull VirtualFile createFile(@NotNull VirtualFile dir, @NotNull String name, @NotNull String content) {
    try {
      return WriteAction.computeAndWait(() -> {
        VirtualFile child = dir.findChild(name);
        if (child == null) {
          child = dir.createChildData(this, name);
        }
        child.setBinaryContent(content.getBytes(Charset.defaultCharset()));
        return child;
      });
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Loads the current text through the VFS and saves it with the suffix appended, all in a write
   * action.
   */
  public void updateFileText(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, VfsUtilCore.loadText(file) + append));
  }

  /**
   * Writes through java.io, bypassing the VFS, then does a synchronous non-recursive refresh so
   * the VFS takes in the disk change.
   */
  public void writeFileTextExternally(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    writeIOFileText(VfsUtilCore.virtualToIoFile(file), text);
    file.refresh(false, false);
  }

  public void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String append) throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), append);
    file.refresh(false, false);
  }

  /**
   * Every direct write is followed by a timestamp bump so the change is seen as newer.
   */
  public void writeIOFileText(@NotNull File file, @NotNull String text) throws IOException {
    FileUtil.writeToFile(file, text);
    updateFileTimestamp(file);
  }

  /**
   * Reads as UTF-8 and writes back the text with the suffix appended.
   */
  public void updateIOFileText(@NotNull File file, @NotNull String append) throws IOException {
    writeIOFileText(file, FileUtil.loadFile(file, StandardCharsets.UTF_8) + append);
  }


  /**
   * String.replace swaps every literal occurrence, e.g. replacing "a" with "c" in "a b a" gives "c
   * b c". The assertion also fails when replaceWith equals replaceString, since the text is then
   * unchanged.
   */
  public void updateFileText(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith)
    throws IOException {
    String original = VfsUtilCore.loadText(file);
    String replaced = original.replace(replaceString, replaceWith);
    TestCase.assertFalse(replaceString + " not found in \n" + original, original.equals(replaced));
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  /**
   * Same literal replace-all on disk, followed by a refresh so the VFS sees the new text.
   */
  public void updateFileTextExternally(@NotNull VirtualFile file, @NotNull String replaceString, @NotNull String replaceWith)
    throws IOException {
    updateIOFileText(VfsUtilCore.virtualToIoFile(file), replaceString, replaceWith);
    file.refresh(false, false);
  }

  public void updateIOFileText(@NotNull File file, @NotNull String replaceString, @NotNull String replaceWith)
    throws IOException {
    // Direct-disk version of the literal replace-all; it fails on no match and bumps the timestamp
    // after writing.
    String original = FileUtil.loadFile(file, "UTF-8", true);
    String replaced = original.replace(replaceString, replaceWith);
    TestCase.assertFalse(replaceString + " not found in \n" + original, original.equals(replaced));
    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  /**
   * Adds 3000 ms to the current modification time, so checks comparing times see a newer value
   * even when writes land within the same second; the assertion fails if the time can't be set.
   */
  public void updateFileTimestamp(File @NotNull ... files) {
    for (File file : files) {
      TestCase.assertTrue(file.setLastModified(file.lastModified() + 3000));
    }
  }

  /**
   * Fails the test when the pattern is not found.
   */
  public void updateFileRegexpText(@NotNull VirtualFile file, @RegExp @NotNull String regexp, @NotNull String replaceWith)
    throws IOException {
    updateFileRegexpText(file, regexp, replaceWith, true);
  }

  /**
   * Only the first match is replaced; with failIfNotFound false a missing match leaves the text as
   * it was and it is still saved.
   */
  public void updateFileRegexpText(@NotNull VirtualFile file, @RegExp @NotNull String regexp, @NotNull String replaceWith,
                                   boolean failIfNotFound)
    throws IOException {
    String original = VfsUtilCore.loadText(file);
    String replaced = replaceFirstDotAll(original, regexp, replaceWith, failIfNotFound);
    WriteAction.runAndWait(() -> VfsUtil.saveText(file, replaced));
  }

  /**
   * Always fails on no match, then writes straight to disk and bumps the timestamp.
   */
  public void updateIOFileRegexpText(@NotNull File file, @RegExp @NotNull String regexp, @NotNull String replaceWith)
    throws IOException {
    String original = FileUtil.loadFile(file, StandardCharsets.UTF_8);
    String replaced = replaceFirstDotAll(original, regexp, replaceWith, true);

    FileUtil.writeToFile(file, replaced);
    updateFileTimestamp(file);
  }

  /**
   * DOTALL lets "." cross line breaks, so "a.b" matches "a\nb". The find check runs on its own
   * matcher before replaceFirst; in replaceWith, "$1" refers to a group and backslashes escape
   * characters.
   */
  private static String replaceFirstDotAll(@NotNull String original, @RegExp @NotNull String regexp, @NotNull String replaceWith,
                                           boolean failIfNotFound) {
    Pattern pattern = Pattern.compile(regexp, Pattern.DOTALL);

    if (failIfNotFound) {
      Assert.assertTrue(regexp + " not found in \n" + original, pattern.matcher(original).find());
    }
    return pattern.matcher(original).replaceFirst(replaceWith);
  }

  /**
   * Copy files and folders from a given folder or zip archive to a given target folder.
   * Must not be ".idea" inside.
   *
   * @return a copied folder
   */
  public @NotNull File copyTestData(@NotNull File folderOrZipToCopy, @NotNull File toDir) {
    // Stays toDir for an archive, because the zip is extracted straight into it.
    File dir = toDir;
    // Names the step that failed in the exception message.
    String action = null;

    try {
      // Only an existing file ending in "zip" is extracted; anything else is copied as a folder
      // into toDir under its own name, e.g. folder "proj" goes to toDir/proj.
      if (folderOrZipToCopy.isFile() && FileUtilRt.extensionEquals(folderOrZipToCopy.getName(), "zip")) {
        action = "extract";
        ZipUtil.extract(folderOrZipToCopy, toDir, null);
      }
      else {
        action = "copy";
        dir = new File(toDir, folderOrZipToCopy.getName());
        FileUtil.copyDir(folderOrZipToCopy, dir);
      }

      // The mask matches names equal to ".idea" anywhere under dir; only folders are deleted, so a
      // plain file named ".idea" stays. For an archive the whole toDir is searched.
      List<File> ideaDirs = FileUtil.findFilesOrDirsByMask(IDEA_DIR_NAME_PATTERN, dir);
      for (File ideaDir : ideaDirs) {
        if (ideaDir.isDirectory()) {
          System.out.println("WARN: '.idea' found in test project and will be deleted during copy: " + ideaDir.getPath());
          FileUtil.delete(ideaDir);
        }
      }
    }
    catch (IOException e) {
      throw new RuntimeException("Can't " + action + " test data from " + folderOrZipToCopy + " to " + toDir, e);
    }
    // The returned path is the folder that received the data: toDir for an archive, toDir/<name> otherwise.
    File projectDir = dir;

    // The copy is moved to a sibling "<name>-real" and a symlink with the original name is left
    // pointing to it, e.g. toDir/proj becomes toDir/proj-real with link toDir/proj. For an archive
    // projectDir is toDir itself, so toDir is moved.
    if (myCreateSymLinkedProject) {
      File realDir = getRealFolder(projectDir);
      FileUtil.moveDirWithContent(projectDir, realDir);

      createSymlink(realDir, projectDir.getName());
    }

    return projectDir;
  }

  /**
   * Adds the suffix to the full path, so the real folder sits beside the project folder.
   */
  protected @NotNull File getRealFolder(@NotNull File projectDir) {
    return new File(projectDir.getPath() + REAL_PROJECT_DIR_SUFFIX);
  }

  /**
   * The default link name is the target's name plus "-symlink", in the same parent folder.
   */
  public @NotNull File createSymlink(@NotNull File target) {
    return createSymlink(target, target.getName() + "-symlink");
  }

  /**
   * The link is placed in the target's parent folder.
   */
  public @NotNull File createSymlink(@NotNull File target, @NotNull String name) {
    return createSymlink(target, new File(target.getParentFile(), name));
  }

  /**
   * Fails if something already sits at the link path. The final exists check follows the link, so
   * it also fails when the target is missing. Any exception from creating the link is rethrown
   * unchecked.
   */
  public @NotNull File createSymlink(@NotNull File target, @NotNull File symlink) {
    TestCase.assertFalse(symlink.exists());

    try {
      IoTestUtil.createSymLink(target.getAbsolutePath(), symlink.getAbsolutePath());
    }
    catch (Exception e) {
      throw new RuntimeException("Unable to create symlink", e);
    }

    Assert.assertTrue(symlink.exists());

    return symlink;
  }

  /**
   * Added to a project folder's path to name the real folder behind its symlink.
   */
  public static final @NotNull String REAL_PROJECT_DIR_SUFFIX = "-real";

  /**
   * Quoting makes the dot literal, and the anchors require the whole name to equal ".idea".
   */
  public static final Pattern IDEA_DIR_NAME_PATTERN = Pattern.compile("^" + Pattern.quote(".idea") + "$");
}
