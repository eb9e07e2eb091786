/*
 * Gives tests one shared config folder for the JVM run and fresh projects whose debug profile JSON
 * storage has already loaded. configDir reads the "host.config.dir" property when it is set;
 * otherwise it creates a temp folder and records it as both the config and temp folder.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import host.HostProject
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Path

/** The application's config folder of the test run and fresh project folders, with the JSON files loaded. */
object ProfilesTestHost {
  val configDir: Path = Path.of(System.getProperty("host.config.dir") ?: Files.createTempDirectory("debug-profiles-config").toString().also {
    System.setProperty("host.config.dir", it)
    System.setProperty("host.temp.dir", it)
  })

  fun newProject(): Project {
    val project = HostProject(Files.createTempDirectory("debug-profiles-project"))
    ProjectManager.getInstance().addOpenProject(project)
    // Blocks until the storage has loaded this project, so callers can read profiles as soon as
    // newProject returns.
    runBlocking { CidrDebugProfileStorageJson.getInstance().awaitLoaded(project) }
    return project
  }

  /**
   * Polls every 20 ms; if the condition is still false after about 10 seconds, check throws
   * IllegalStateException naming what.
   */
  fun waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
      Thread.sleep(20)
    }
  }
}
