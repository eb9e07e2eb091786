/*
 * Drives the debug profiles settings page. Two tests run steps through the settings verb, which
 * adds, copies, deletes and applies, and they read profile names straight from the written files.
 * A third holds off overwriting a broken shared file until the warning is answered ok. The last
 * builds the page by hand and checks that apply refuses a taken or blank name and saves nothing.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.options.ConfigurationException
import com.intellij.ui.components.JBTextField
import host.verbs.SettingsVerb
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JTree

class CidrDebugProfilesConfigurableTest {
  private val project = ProfilesTestHost.newProject()
  private val storage = CidrDebugProfileStorageJson.getInstance()
  /**
   * The first file listed is the application file, where the page's new profiles end up here.
   */
  private val appFile: Path get() = storage.getJsonFiles(project).first().path

  /** Opens the settings page as the start's `settings` verb does and performs the steps on it; the files are written after. */
  private fun settings(vararg steps: String): Int =
    SettingsVerb().run(project, listOf(CidrDebugProfilesConfigurable.ID, *steps)).also {
      runBlocking { storage.getJsonFiles(project).forEach { it.flush() } }
    }

  /**
   * A missing file has no names. Otherwise each entry's name is read, failing if the key or a name
   * is absent.
   */
  private fun namesIn(file: Path): List<String> = if (!Files.exists(file)) emptyList() else
    Json.parseToJsonElement(Files.readString(file)).jsonObject["debug-profiles"]!!.jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content }

  /**
   * Depth first, returns the first component of the type or null.
   */
  private fun <T> find(c: Component, type: Class<T>): T? =
    if (type.isInstance(c)) type.cast(c) else (c as? Container)?.components?.firstNotNullOfOrNull { find(it, type) }

  @Test
  fun addCopyAndDeleteAProfileOnTheSettingsPageAndApply() {
    val before = namesIn(appFile)
    // Add/LLDB adds a profile of that type, and apply saves it. 0 means the steps succeeded.
    assertThat(settings("Add/LLDB", "apply")).isZero()
    // The generated name is not known beforehand, so it is found as the names that were not there
    // before.
    val added = namesIn(appFile) - before.toSet()
    assertThat(added).hasSize(1)
    // The page is opened anew, so the added profile is picked by name before Copy.
    assertThat(settings("select:${added[0]}", "Copy", "apply")).isZero()
    val copy = namesIn(appFile) - before.toSet() - added.toSet()
    assertThat(copy).hasSize(1)
    assertThat(settings("select:${added[0]}", "Delete", "apply")).isZero()
    // After the delete, the file holds the earlier names and then the copy, in that order.
    assertThat(namesIn(appFile)).containsExactlyElementsOf(before + copy)
  }

  @Test
  fun withABrokenFileThePageWarnsBeforeOverwritingIt() {
    val file = Path.of(project.basePath!!, ".idea", "debug-profiles.json")
    Files.createDirectories(file.parent)
    // An array left open, which fails to load.
    Files.writeString(file, """{"debug-profiles": [""")
    val json = storage.getJsonFiles(project).first { it.path == file }
    runBlocking { json.scheduleLoad() }
    ProfilesTestHost.waitFor("load error") { json.loadError.value != null }
    val appNames = namesIn(appFile)
    // the warning is answered with Cancel (the stand-in's answer unless host.dialog.answer says ok): nothing is saved
    assertThat(settings("Add/LLDB", "apply")).isEqualTo(1)
    assertThat(Files.readString(file)).isEqualTo("""{"debug-profiles": [""")
    assertThat(namesIn(appFile)).isEqualTo(appNames)
    // With the answer set to ok, the same steps save. The property is cleared in finally so later
    // runs get Cancel again.
    System.setProperty("host.dialog.answer", "ok")
    try {
      assertThat(settings("Add/LLDB", "apply")).isZero()
    }
    finally {
      System.clearProperty("host.dialog.answer")
    }
    // overwritten with the shared profiles the page shows: none
    assertThat(namesIn(file)).isEmpty()
    // The application file gains the one profile added by the successful run.
    assertThat(namesIn(appFile)).hasSize(appNames.size + 1)
  }

  @Test
  fun aNameThatIsTakenOrEmptyIsRefusedOnApply() {
    val manager = CidrDebugProfileManager.getInstance()
    manager.createProjectDebugProfile(project, false, "Page A", "lldb", LldbDebugProfileState())
    manager.createProjectDebugProfile(project, false, "Page B", "lldb", LldbDebugProfileState())
    // The page is built directly so that its fields can be set by hand.
    val page = CidrDebugProfilesConfigurable(project)
    val component = page.createComponent()
    // Reset loads the profiles into the page after its component exists.
    page.reset()
    val tree = find(component, JTree::class.java)!!
    // Selects the row that shows Page B, so the name field edits B.
    tree.setSelectionRow((0 until tree.rowCount).first { tree.getPathForRow(it).lastPathComponent.toString() == "Page B" })
    val name = find(component, JBTextField::class.java)!!
    // Two cases: the name of the other profile, and a blank name, refused as empty.
    for ((text, error) in listOf("Page A" to "A profile with this name already exists", " " to "The name must not be empty")) {
      name.text = text
      assertThatThrownBy { page.apply() }.isInstanceOf(ConfigurationException::class.java).hasMessage(error)
    }
    // The page is closed without a successful apply, so both names stay as they were.
    page.disposeUIResources()
    assertThat(manager.getProjectDebugProfiles(project).map { it.name }).containsExactly("Page A", "Page B")
  }
}
