/*
 * Drives the CMake project fixture directly. The first test opens the hello project, checks its
 * Debug configuration, and runs its program with quoted arguments through the execution fixture.
 * The second test opens a project that CMake rejects and expects a failed workspace with nothing
 * to run.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrProjectFixtureCustomizer;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import org.junit.After;
import org.junit.Test;

import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/** The project fixture opens the CMake test project and waits for its model; the execution fixture runs its program. */
public class CMakeProjectFixtureTest {
  private final CidrTestDataFixture myTestData = new CidrTestDataFixture(Path.of("src/test/resources/cidr"));
  private final CMakeProjectFixture myProject = new CMakeProjectFixture(myTestData);
  /**
   * Set only by open, so it is null when a test fails before that, and tearDown checks for this.
   */
  private CMakeExecutionFixture myExecution;

  /**
   * Tears down in reverse order: the execution fixture before the project it uses, then the
   * statics, and the test data last.
   */
  @After
  public void tearDown() throws Exception {
    if (myExecution != null) myExecution.tearDown();
    myProject.tearDown();
    CidrProjectFixture.cleanupStatics();
    myTestData.tearDown();
  }

  private void open(String projectFile) throws Exception {
    myProject.setCustomizer(new CidrProjectFixtureCustomizer());
    myProject.setCleanProjectOption(CidrProjectFixture.CleanProjectOption.CLEAN_EACH_TIME);
    myProject.setUp(getClass().getName(), projectFile);
    myProject.initProject(new CidrTestProjectDescription(projectFile));
    // The execution fixture is built only after initProject, because it wraps the initialized
    // project fixture.
    myExecution = new CMakeExecutionFixture(myProject);
  }

  @Test
  public void opensTheProjectAndRunsItsProgram() throws Exception {
    open("hello/CMakeLists.txt");

    assertThat(myProject.getProjectSubFile("main.c").exists()).isTrue();
    assertThat(myProject.getResolveConfiguration("hello*").getVariant().getDisplayName()).isEqualTo("Debug");

    // The quotes keep "you all" as one argument, and the program prints its arguments after hello.
    String output = myExecution.runAndWait("hello", null, configuration -> configuration.setProgramParameters("to \"you all\""));
    assertThat(output).isEqualTo("hello to you all\n");
    assertThat(myExecution.getProcessHandler().getExitCode()).isEqualTo(3);
    // The executable is under cmake-build-debug, which matches the Debug variant checked above.
    assertThat(myExecution.getTestExecutablePath("hello")).endsWith("/cmake-build-debug/hello");
  }

  @Test
  public void aBrokenProjectLoadsWithCMakesErrorAndHasNothingToRun() throws Exception {
    open("broken/CMakeLists.txt");
    // A CMake error does not throw from open; the workspace ends FAILED and keeps CMake's message,
    // which names add_executable.
    assertThat(myProject.getCidrWorkspace().getState()).isEqualTo(CidrWorkspace.State.FAILED);
    assertThat(myProject.getCidrWorkspace().getLoadError()).contains("add_executable");
    // With no targets loaded, running the program fails with NO TARGETS in the message.
    assertThatThrownBy(() -> myExecution.runAndWait("broken", null)).hasMessageContaining("NO TARGETS");
  }
}
