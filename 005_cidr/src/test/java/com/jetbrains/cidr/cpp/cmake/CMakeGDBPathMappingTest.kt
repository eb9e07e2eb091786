/*
 * Runs the shared path mapping debugger test cases under GDB on the CMake debugger test project.
 * Unlike the evaluation and general tests, this base class takes the driver kind before
 * "Target_Libstdcxx".
 */
package com.jetbrains.cidr.cpp.cmake

import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.execution.debugger.CidrDebuggingPathMappingTest
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind

/** The path mapping test cases with GDB on the debugger test project, built with CMake. */
class CMakeGDBPathMappingTest : CidrDebuggingPathMappingTest<CMakeProjectFixture, CMakeExecutionFixture, CMakeGDBDebuggingFixture>(
  DebuggerDriverKind.GDB, "Target_Libstdcxx", "debug/CMakeLists.txt") {
  /**
   * The expression bodies take their return types from the fixture constructors, each built from
   * the one before.
   */
  override fun createProjectFixture(testDataFixture: CidrTestDataFixture) = CMakeProjectFixture(testDataFixture)
  override fun createExecutionFixture(projectFixture: CMakeProjectFixture) = CMakeExecutionFixture(projectFixture)
  override fun createDebuggingFixture(executionFixture: CMakeExecutionFixture) = CMakeGDBDebuggingFixture(executionFixture)
}
