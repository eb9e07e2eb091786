/*
 * Checks the JSON files behind debug profiles. The tests write profiles of the three scopes and
 * read each file back with a fresh reader. A file with trailing commas and unknown keys must load
 * and keep those keys. A truncated file must give a load error and a notice that opens it. Writes
 * reach disk only after flush, and loads are awaited by polling.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationsShown
import com.intellij.openapi.util.JDOMUtil
import kotlinx.coroutines.runBlocking
import org.assertj.core.api.Assertions.assertThat
import org.junit.Test
import java.nio.file.Files

class CidrDebugProfileJsonStorageTest {
  /**
   * Each test instance gets a new project, but the storage and manager are application-wide.
   */
  private val project = ProfilesTestHost.newProject()
  private val storage = CidrDebugProfileStorageJson.getInstance()
  private val manager = CidrDebugProfileManager.getInstance()

  /**
   * Profiles reach disk only on flush, so the tests flush every file before reading.
   */
  private fun flush() = runBlocking { storage.getJsonFiles(project).forEach { it.flush() } }

  /** The profiles a new reader of the file finds in it. */
  private fun readBack(file: CidrDebugProfileJsonFile): List<CidrDebugProfileSettings> = runBlocking {
    // A separate file object on its own scope reads the path, so the check sees what is on disk,
    // not the storage's cached state.
    val scope = host.Instantiator.newScope()
    CidrDebugProfileJsonFile(file.path, scope) { "  " }.let { it.awaitLoaded(); it.state.debugProfiles.toList() }
  }

  @Test
  fun profilesWrittenToTheFilesAreReadBack() {
    val shared = manager.createProjectDebugProfile(project, true, "Shared GDB", "gdb", GdbDebugProfileState().apply { debuggerPath = "/opt/gdb" })
    val local = manager.createProjectDebugProfile(project, false, "Local LLDB", "lldb", LldbDebugProfileState().apply { stopAtEntry = true })
    val app = manager.createApplicationDebugProfile("IDE GDB", "gdb", GdbDebugProfileState().apply { initTimeoutSeconds = 7 })
    flush()
    // The destructuring relies on getJsonFiles listing the application file, then the local one,
    // then the shared one.
    val (appFile, localFile, sharedFile) = storage.getJsonFiles(project)
    assertThat(sharedFile.path.toString()).endsWith(".idea/debug-profiles.json")
    // The application file lives under the run's config folder, not in the project.
    assertThat(appFile.path.startsWith(ProfilesTestHost.configDir)).isTrue()

    for (file in listOf(appFile, localFile, sharedFile)) {
      val expected = file.state.debugProfiles
      val read = readBack(file)
      assertThat(read.map { it.id }).isEqualTo(expected.map { it.id })
      read.zip(expected).forEach { (r, e) ->
        assertThat(r.name).isEqualTo(e.name)
        // Settings are compared as XML elements, so their structure is checked, not object
        // identity.
        assertThat(JDOMUtil.areElementsEqual(r.settings, e.settings)).isTrue()
      }
    }
    // Only the shared profile is in the shared file.
    assertThat(readBack(sharedFile).map { it.id }).containsExactly(shared)
    assertThat(readBack(localFile).single { it.id == local }.readState(LldbDebugProfileType()).stopAtEntry).isTrue()
    assertThat(readBack(appFile).single { it.id == app }.readState(GdbDebugProfileType()).initTimeoutSeconds).isEqualTo(7)
  }

  @Test
  fun aFileWithATrailingCommaAndAnUnknownKeyLoadsAndKeepsTheKey() {
    val file = java.nio.file.Path.of(project.basePath!!, ".idea", "debug-profiles.local.json")
    Files.createDirectories(file.parent)
    // This text has trailing commas in the object and in the array, an unknown profile key "color"
    // and an unknown top-level key "comment".
    Files.writeString(file, """{"debug-profiles": [{"id": "a1", "type": "gdb", "name": "Mine", "debuggerPath": "/x/gdb", "color": "red",},], "comment": 1}""")
    val json = storage.getJsonFiles(project).first { it.path == file }
    // The file was written behind the storage's back, so the load is scheduled by hand and awaited
    // by polling.
    runBlocking { json.scheduleLoad() }
    ProfilesTestHost.waitFor("load") { json.state.debugProfiles.isNotEmpty() }
    // Unknown keys are reported, but they do not count as a load error.
    assertThat(storage.hasUnknownProperties(project)).isTrue()
    assertThat(storage.hasLoadErrors(project)).isFalse()
    val profile = json.state.debugProfiles.single()
    // The unknown key is kept among the profile's custom settings with its value.
    assertThat(profile.customSettings!!["color"]).isEqualTo(SettingsValue.StringValue("red"))
    // the unknown key is written back with the profile
    assertThat(writeToJson(json.state, "  ")).contains("\"color\": \"red\"", "\"debuggerPath\": \"/x/gdb\"")
  }

  @Test
  fun aBrokenFileGivesALoadErrorAndANoticeThatOpensIt() {
    val file = java.nio.file.Path.of(project.basePath!!, ".idea", "debug-profiles.json")
    Files.createDirectories(file.parent)
    // A truncated document that cannot parse.
    Files.writeString(file, """{"debug-profiles": [ {"id": """)
    val json = storage.getJsonFiles(project).first { it.path == file }
    // The notifier is launched before the load so that it sees the error appear.
    project.getService(CidrDebugProfileJsonErrorNotifier::class.java).launch()
    runBlocking { json.scheduleLoad() }
    ProfilesTestHost.waitFor("load error") { json.loadError.value != null }
    ProfilesTestHost.waitFor("notice") { NotificationsShown.all().any { it.content.contains("debug-profiles.json") } }
    val notice = NotificationsShown.all().last { it.content.contains("debug-profiles.json") }
    // The notice offers exactly one action, which opens the broken file.
    assertThat(notice.actions.map { it.templatePresentation.text }).containsExactly("Open the project's debug-profiles.json")
  }
}
