/*
 * Abstract debugger tests for source path mapping: each test stops at a breakpoint in the main
 * file and copies the library source into a temp directory. It then maps the original directory to
 * the copy's directory on the debug process's source locator, and resumes or steps before checking
 * that the debugger reports the copy. setUp waits for resolve before any test runs, and
 * copyToTmpDir supplies the copy as a VirtualFile.
 */
package com.jetbrains.cidr.execution.debugger

import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebuggerAssertions
import com.jetbrains.cidr.CidrProjectFixture
import com.jetbrains.cidr.execution.CidrExecutionFixture
import java.nio.file.Files
import org.junit.Test

abstract class CidrDebuggingPathMappingTest<
    PROJECT_FIXTURE : CidrProjectFixture<*>,
    EXECUTION_FIXTURE : CidrExecutionFixture<PROJECT_FIXTURE>,
    DEBUGGING_FIXTURE : CidrDebuggingFixture<EXECUTION_FIXTURE>>(backend: DebuggerDriverKind?,
                                                                 targetName: String?,
                                                                 fixtureProjectFileRelativePath: String?) :
  CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE>(backend,
                                                                                                targetName,
                                                                                                fixtureProjectFileRelativePath) {
  override fun setUp() {
    super.setUp()
    waitForResolve()
  }

  @Test
  fun add_breakpoint_in_mapped_file() {
    toggleBreakpoint(project, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_PATH_MAPPING_CALL)
    val state = myDebuggingFixture.startDebugSessionWithListener("path_mapping")
    CidrDebuggingFixture.waitForEvent(state, PAUSED)
    val copy = copyToTmpDir(myProjectMarkup.FILE_PATH_MAPPING_LIB_CPP)
    val sourceFileLocator = debugProcess.sourceFileLocator
    // Maps the original file's parent directory to the copy's parent, so paths under the original
    // directory resolve into the temp directory.
    sourceFileLocator.addPathMapping(myProjectMarkup.FILE_PATH_MAPPING_LIB_CPP.parent.path, copy.parent.path)
    // The breakpoint is set on the copy, not the original; the final assertion expects the
    // debugger to stop there.
    toggleBreakpoint(project, copy, myProjectMarkup.LINE_PATH_MAPPING_F)
    session.resume()
    // Waiting for RESUMED before PAUSED keeps the earlier pause from satisfying the second wait.
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED)
    CidrDebuggingFixture.waitForEvent(state, PAUSED)
    XDebuggerAssertions.assertCurrentPosition(session, copy, myProjectMarkup.LINE_PATH_MAPPING_F)
  }

  @Test
  fun mapped_file_in_stack_frame() {
    toggleBreakpoint(project, myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_BEFORE_PATH_MAPPING_CALL)
    val state = myDebuggingFixture.startDebugSessionWithListener("path_mapping")
    CidrDebuggingFixture.waitForEvent(state, PAUSED)
    val copy = copyToTmpDir(myProjectMarkup.FILE_PATH_MAPPING_LIB_CPP)
    val sourceFileLocator = debugProcess.sourceFileLocator
    sourceFileLocator.addPathMapping(myProjectMarkup.FILE_PATH_MAPPING_LIB_CPP.parent.path, copy.parent.path)
    // Stepping into the call from the line before it is expected to land in the mapped library
    // file, so the new position's file should be the copy.
    session.stepInto()
    CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED)
    CidrDebuggingFixture.waitForEvent(state, PAUSED)
    val currentPosition = session.currentPosition
    // A null position fails this comparison, since copy is never null here.
    assertEquals(copy, currentPosition?.file)
  }

  fun copyToTmpDir(file: VirtualFile): VirtualFile {
    val tmpDir = myTestDataFixture.createTempDir()
    val tmpFilePath = tmpDir.toNioPath().resolve(file.name)
    Files.copy(file.toNioPath(), tmpFilePath)
    // Refreshes the file system view so the newly copied file is found; !! throws if it still is
    // not.
    return StandardFileSystems.local().refreshAndFindFileByPath(tmpFilePath.toString())!!
  }
}
