/*
 * Checks the JSON form of debug profiles: reading that drops broken entries and rejects a wrong
 * top-level shape, settings kept raw when they could not be read into a typed state, reserved keys
 * left out on writing, exclusion of default values, free names and ids for new profiles, number
 * typing, and schema generation.
 */
package com.intellij.cidr.debugger.profiles

import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test

class CidrDebugProfileJsonCodecTest {
  /**
   * Touching configDir first sets up the application's folders before any profile code runs.
   */
  init {
    ProfilesTestHost.configDir
  }

  @Test
  fun entriesWithoutIdOrTypeAreDroppedAndUnknownTypesKeepOnlyTheirNames() {
    // Of the four entries, the first has no id, the second no type, and the third is not an
    // object, so only id 2 remains.
    val result = readFromJson("""{"debug-profiles": [{"type": "gdb"}, {"id": "1"}, 5, {"id": "2", "type": "nope", "name": "N", "x": 1}]}""")
    val profile = result.state.debugProfiles.single()
    assertThat(profile.id to profile.type).isEqualTo("2" to "nope")
    assertThat(profile.settings).isNull()
    assertThat(profile.customSettings).isNull()
    // The extra key "x" of the unknown type is neither kept nor reported as unknown.
    assertThat(result.hasUnknownProperties).isFalse()
  }

  @Test
  fun aWrongTopLevelShapeIsAnError() {
    assertThatThrownBy { readFromJson("[]") }.isInstanceOf(CidrDebugProfileJsonError::class.java)
    // An object without the debug-profiles key fails as missing. A non-array value under that key
    // fails in the next line.
    assertThatThrownBy { readFromJson("""{"profiles": []}""") }.hasMessageContaining("field is missing")
    assertThatThrownBy { readFromJson("""{"debug-profiles": {}}""") }.hasMessageContaining("array")
    // Blank text is not an error: it reads as an empty state.
    assertThat(readFromJson("  ").state.debugProfiles).isEmpty()
  }

  @Test
  fun settingsThatARoundTripWouldLoseAreKeptAsTheyAre() {
    val typed = readFromJson("""{"debug-profiles": [{"id": "1", "type": "lldb", "debuggerPath": "/l"}]}""").state.debugProfiles.single()
    // debuggerPath is a known lldb setting, so nothing is kept raw and the typed state reads "/l".
    assertThat(typed.customSettings).isNull()
    assertThat(typed.readState(LldbDebugProfileType()).debuggerPath).isEqualTo("/l")
    // a value of the wrong kind cannot be read into the state: the profile keeps its raw settings
    val raw = readFromJson("""{"debug-profiles": [{"id": "1", "type": "gdb", "initTimeoutSeconds": "long"}]}""").state.debugProfiles.single()
    assertThat(raw.customSettings!!["initTimeoutSeconds"]).isEqualTo(SettingsValue.StringValue("long"))
  }

  @Test
  fun reservedKeysOfASettingsMapAreLeftOut() {
    val state = CidrDebugProfilesState()
    // The custom map holds "name", which collides with the profile's own name key, and "k".
    state.createProfile("P", "lldb", null, "id1").customSettings = SettingsValue.MapValue(mapOf("name" to SettingsValue.StringValue("other"), "k" to SettingsValue.IntValue(1)))
    val back = readFromJson(writeToJson(state, " ")).state.debugProfiles.single()
    assertThat(back.name).isEqualTo("P")
    // Writing left out "name", so the profile keeps P and only k survives the round trip.
    assertThat(back.customSettings!!.values.keys).containsExactly("k")
  }

  @Test
  fun excludeDropsEqualValuesAndEmptyNestedMaps() {
    fun m(vararg p: Pair<String, SettingsValue>) = SettingsValue.MapValue(mapOf(*p))
    val one = SettingsValue.IntValue(1)
    val settings = m("a" to one, "b" to m("c" to one, "d" to SettingsValue.IntValue(2)), "e" to m("c" to one))
    val defaults = m("a" to one, "b" to m("c" to one), "e" to m("c" to one))
    // a equals its default and goes. Under b, c goes and d stays. Under e, c goes, which leaves e
    // empty, so e goes too.
    assertThat(settings.exclude(defaults)).isEqualTo(m("b" to m("d" to SettingsValue.IntValue(2))))
  }

  @Test
  fun newProfilesGetFreeNamesAndIds() {
    val state = CidrDebugProfilesState()
    val first = state.createProfile("GDB", "gdb", null, "same")
    // The second profile asks for the same id and the same name as the first.
    val second = state.createProfile("GDB", "gdb", null, "same")
    assertThat(second.id).isNotEqualTo(first.id)
    // The taken name gets the next free suffix, (1). A copy of that profile then gets (2).
    assertThat(second.name).isEqualTo("GDB (1)")
    assertThat(state.copyProfile(second).name).isEqualTo("GDB (2)")
  }

  @Test
  fun numbersReadAsTheNarrowestTypeAndQuotedTextStaysText() {
    // 42 fits an Int. 3000000000 exceeds Int's 2147483647, so it becomes a Long. 1.5 is a Double,
    // and the quoted "7" stays a string.
    val value = SettingsValueJson.fromElement(kotlinx.serialization.json.Json.parseToJsonElement("""[42, 3000000000, 1.5, "7", true]"""))
    assertThat((value as SettingsValue.ListValue).items).containsExactly(
      SettingsValue.IntValue(42), SettingsValue.LongValue(3000000000), SettingsValue.DoubleValue(1.5), SettingsValue.StringValue("7"),
      SettingsValue.BooleanValue(true))
  }

  /**
   * Two defaulted members, one of them marked to be left out of the schema.
   */
  @kotlinx.serialization.Serializable
  class WithHidden(val shown: String = "", @ExcludeFromJsonSchema val hidden: Int = 0)

  @Test
  fun membersMarkedExcludedAreLeftOutOfTheGeneratedSchema() {
    /**
     * The schema is made from the serializer's descriptor alone, with no instance.
     */
    val schema = generateJsonSchema(WithHidden.serializer().descriptor)
    assertThat(schema).contains("\"shown\"").doesNotContain("hidden")
  }
}
