/*
 * Checks the debug profile manager: create, copy, rename, delete and the current profile; the
 * registry key that turns the feature off; the one-time conversion of XML profiles; the schema
 * offered for the profile files; and the remote API that recognises the files and reloads them.
 * Each test starts on a new project, with a manager shared by the application.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.ide.util.PropertiesComponent
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.cidr.debugger.profiles.rpc.CidrDebugProfileRemoteApiImpl
import com.intellij.platform.project.projectId
import com.jetbrains.jsonSchema.ide.JsonSchemaService
import kotlinx.coroutines.runBlocking
import org.assertj.core.api.Assertions.assertThat
import org.junit.Test
import java.nio.file.Files
import java.nio.file.Path

class CidrDebugProfileManagerTest {
  private val project = ProfilesTestHost.newProject()
  private val manager = CidrDebugProfileManager.getInstance()

  @Test
  fun createCopyRenameDeleteAndPickTheCurrentProfile() {
    // false means a local, unshared project profile.
    val id = manager.createProjectDebugProfile(project, false, "Mine", "gdb", GdbDebugProfileState())
    val state = debugProfileStorage.getDebugProfiles(project)
    // The copy is made before the rename, so it takes its name from "Mine".
    val copy = state.copyProfile(state.debugProfiles.first { it.id == id })
    state.debugProfiles.first { it.id == id }.name = "Renamed"
    // One save writes both the copy and the rename, because both changed the same state object.
    debugProfileStorage.saveDebugProfiles(project, state)
    // The copy's name is "Mine (1)", the free name found when it was made.
    assertThat(manager.getProjectDebugProfiles(project).map { it.name }).containsExactly("Renamed", "Mine (1)")
    // The current profile is set by id only.
    manager.setCurrentDebugProfile(project, copy.id!!)
    assertThat(manager.getCurrentDebugProfile(project)?.id).isEqualTo(copy.id)
    manager.deleteProjectDebugProfile(project, copy.id!!)
    assertThat(manager.getProjectDebugProfiles(project).map { it.id }).containsExactly(id)
    // the current id of a deleted profile gives no profile
    assertThat(manager.getCurrentDebugProfile(project)).isNull()
  }

  @Test
  fun withTheRegistryKeyOffTheManagerGivesNothingAndKeepsNoCurrentProfile() {
    val id = manager.createProjectDebugProfile(project, false, "Mine", "gdb", GdbDebugProfileState())
    // The key is reset in finally so that a failure cannot leave profiles off for later tests.
    Registry.get("cidr.debugger.enableDebugProfiles").setValue(false)
    try {
      assertThat(manager.getDebugProfiles(project)).isEmpty()
      manager.setCurrentDebugProfile(project, id)
      // While profiles are off, setting the current profile stores no id.
      assertThat(CidrCurrentDebugProfileService.getInstance(project).currentDebugProfileId).isNull()
    }
    finally {
      Registry.get("cidr.debugger.enableDebugProfiles").resetToDefault()
    }
    // Once the key is back at its default, the current profile is the one made above, even though
    // the disabled call stored nothing.
    assertThat(manager.getCurrentDebugProfile(project)?.id).isEqualTo(id)
  }

  @Test
  fun xmlProfilesAreConvertedOnceAndAnUnconvertibleOneIsSkipped() {
    // Profiles are put into the XML shared storage that the conversion reads from.
    val xml = CidrProjectSharedDebugProfileStorage.getInstance(project).state
    xml.createProfile("Old GDB", "gdb", serializeState(GdbDebugProfileState().apply { debuggerPath = "/old/gdb" }))
    xml.createProfile("Broken", "gdb", serializeState(GdbDebugProfileState()).also {
      // initTimeoutSeconds is given the non-numeric value "soon", so this profile's settings
      // cannot be read and it is skipped.
      it.getChildren().filterIsInstance<org.jdom.Element>().first { o -> o.getAttributeValue("name") == "initTimeoutSeconds" }.setAttribute("value", "soon")
    })
    // A type with no registered kind, also skipped.
    xml.createProfile("Unknown", "mystery", null)
    runBlocking { CidrDebugProfileConversion262.runOnceForProject(project) }
    val converted = manager.getProjectDebugProfiles(project, shared = true)
    // Of the three XML profiles, only Old GDB is converted, and it keeps its debugger path.
    assertThat(converted.map { it.name }).containsExactly("Old GDB")
    assertThat((converted.single().state as GdbDebugProfileState).debuggerPath).isEqualTo("/old/gdb")
    // A project property marks the conversion as done.
    assertThat(PropertiesComponent.getInstance(project).getBoolean(CidrDebugProfileConversion262.KEY)).isTrue()

    // A second run sees the mark and adds nothing.
    runBlocking { CidrDebugProfileConversion262.runOnceForProject(project) }
    assertThat(manager.getProjectDebugProfiles(project, shared = true)).hasSize(1)
    // Reset clears the mark. The XML profiles are still there, so the next run converts Old GDB
    // again, under the free name "Old GDB (1)".
    runBlocking { CidrDebugProfileConversion262.reset(project) }
    runBlocking { CidrDebugProfileConversion262.runOnceForProject(project) }
    assertThat(manager.getProjectDebugProfiles(project, shared = true).map { it.name }).containsExactly("Old GDB", "Old GDB (1)")
  }

  @Test
  fun theSchemaOfTheRegisteredTypesIsOfferedForTheProfilesFiles() {
    // The schema is generated before the files exist, so the provider has it to offer.
    CidrDebugProfileJsonSchemaGenerator.getInstance().generateJsonSchema()
    val dir = Files.createDirectories(Path.of(project.basePath!!, ".idea"))
    val profiles = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("debug-profiles.json"), "{}").toString())!!
    val other = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("other.json"), "{}").toString())!!
    val service = JsonSchemaService.getInstance(project)
    // The service is reset on each poll to drop its cached answers until the new provider shows
    // up.
    ProfilesTestHost.waitFor("schema") { service.reset(); service.getProvidersForFile(profiles).isNotEmpty() }
    // A JSON file of another name gets no schema.
    assertThat(service.getProvidersForFile(other)).isEmpty()
    val schema = String(service.getProvidersForFile(profiles).single().schemaFile!!.contentsToByteArray())
    // The type enum lists both registered types, and the settings of both appear.
    assertThat(schema).contains("\"enum\": [\"gdb\", \"lldb\"]", "\"debuggerPath\"", "\"initTimeoutSeconds\"", "\"stopAtEntry\"")
    // Parsing throws if the schema is not valid JSON.
    kotlinx.serialization.json.Json.parseToJsonElement(schema)
  }

  @Test
  fun theRemoteApiAnswersIsJsonFileAndReloadsTheFiles() = runBlocking {
    val api = CidrDebugProfileRemoteApiImpl()
    val dir = Files.createDirectories(Path.of(project.basePath!!, ".idea"))
    val local = Files.writeString(dir.resolve("debug-profiles.local.json"), """{"debug-profiles": []}""")
    // A name that only starts like a profile file.
    val other = Files.writeString(dir.resolve("debug-profiles.json.bak"), "{}")
    val fs = LocalFileSystem.getInstance()
    // The local profile file counts as a JSON profile file, and the .bak file below does not.
    assertThat(api.isJsonFile(project.projectId(), fs.findFileByPath(local.toString())!!.rpcId())).isTrue()
    assertThat(api.isJsonFile(project.projectId(), fs.findFileByPath(other.toString())!!.rpcId())).isFalse()

    Files.writeString(local, """{"debug-profiles": [{"id": "r1", "type": "lldb", "name": "From disk"}]}""")
    // The file changed on disk after the first check; the call makes the storage read it again,
    // and the new profile is awaited by polling.
    api.saveAndReloadJsonFiles(project.projectId())
    ProfilesTestHost.waitFor("reload") { manager.getProjectDebugProfiles(project).any { it.id == "r1" } }
  }
}
