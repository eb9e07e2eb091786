package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrProjectFixtureCustomizer;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import org.junit.After;
import org.junit.Test;

import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;

/** The project fixture opens the CMake test project and waits for its model; the execution fixture runs its program. */
public class CMakeProjectFixtureTest {
  private final CidrTestDataFixture myTestData = new CidrTestDataFixture(Path.of("src/test/resources/cidr"));
  private final CMakeProjectFixture myProject = new CMakeProjectFixture(myTestData);
  private CMakeExecutionFixture myExecution;

  @After
  public void tearDown() throws Exception {
    if (myExecution != null) myExecution.tearDown();
    myProject.tearDown();
    CidrProjectFixture.cleanupStatics();
    myTestData.tearDown();
  }

  @Test
  public void opensTheProjectAndRunsItsProgram() throws Exception {
    myProject.setCustomizer(new CidrProjectFixtureCustomizer());
    myProject.setCleanProjectOption(CidrProjectFixture.CleanProjectOption.CLEAN_EACH_TIME);
    myProject.setUp(getClass().getName(), "opensTheProjectAndRunsItsProgram");
    myProject.initProject(new CidrTestProjectDescription("hello/CMakeLists.txt"));

    assertThat(myProject.getProjectSubFile("main.c").exists()).isTrue();
    assertThat(myProject.getResolveConfiguration("hello*").getVariant().getDisplayName()).isEqualTo("Debug");

    myExecution = new CMakeExecutionFixture(myProject);
    String output = myExecution.runAndWait("hello", null, configuration -> configuration.setProgramParameters("to \"you all\""));
    assertThat(output).isEqualTo("hello to you all\n");
    assertThat(myExecution.getProcessHandler().getExitCode()).isEqualTo(3);
    assertThat(myExecution.getTestExecutablePath("hello")).endsWith("/cmake-build-debug/hello");
  }
}
