// Part of the host stand-in (kept beside the part it drives): `debugProfiles [list | create NAME TYPE [ide|project|shared]
// | copy PROFILE | rename PROFILE NAME | delete PROFILE | current [PROFILE]]` does to the debug profiles what the settings
// page does, through CidrDebugProfileManager and the profile storage; PROFILE is an id or a name. It prints the profiles after.
package host.verbs

import com.intellij.cidr.debugger.profiles.CidrDebugProfileManager
import com.intellij.cidr.debugger.profiles.CidrDebugProfileScope
import com.intellij.cidr.debugger.profiles.CidrDebugProfileStorageJson
import com.intellij.cidr.debugger.profiles.copyProfile
import com.intellij.cidr.debugger.profiles.debugProfileStorage
import com.intellij.cidr.debugger.profiles.findDebugProfileType
import com.intellij.openapi.project.Project
import host.Verb
import kotlinx.coroutines.runBlocking

class DebugProfilesVerb : Verb {
  override fun run(project: Project, args: List<String>): Int {
    // When the JSON storage is on, its files must finish loading before the state is read below,
    // or a later save would write back a partial list; runBlocking holds this thread until then.
    if (CidrDebugProfileStorageJson.isEnabled()) runBlocking { CidrDebugProfileStorageJson.getInstance().awaitLoaded(project) }
    val manager = CidrDebugProfileManager.getInstance()
    // This one state object is read once and shared: copy and rename change it in place and then
    // save it whole, while create, delete and current go through the manager.
    val state = debugProfileStorage.getDebugProfiles(project)
    // An id match wins over a name match. A key that matches nothing throws, which ends the verb
    // with the exception rather than an exit code.
    fun find(key: String) = state.debugProfiles.firstOrNull { it.id == key } ?: state.debugProfiles.firstOrNull { it.name == key }
                            ?: throw IllegalArgumentException("no debug profile $key")
    // With no arguments the verb lists, which changes nothing and goes straight to the printout.
    when (args.firstOrNull() ?: "list") {
      "list" -> {}
      "create" -> {
        // args[1] is the name and args[2] the type. Too few arguments throw on the index.
        val type = findDebugProfileType(args[2]) ?: throw IllegalArgumentException("no debug profile type ${args[2]}")
        // Any fourth word other than ide makes a project profile, shared only for the exact word
        // shared, so "project" or an unknown word both give a local one.
        val id = when (val where = args.getOrElse(3) { "ide" }) {
          "ide" -> manager.createApplicationDebugProfile(args[1], type.id, type.createDefaultState())
          else -> manager.createProjectDebugProfile(project, where == "shared", args[1], type.id, type.createDefaultState())
        }
        println("created $id")
      }
      "copy" -> {
        println("created ${state.copyProfile(find(args[1])).id}")
        debugProfileStorage.saveDebugProfiles(project, state)
      }
      "rename" -> {
        find(args[1]).name = args[2]
        debugProfileStorage.saveDebugProfiles(project, state)
      }
      "delete" -> {
        val profile = find(args[1])
        // IDE-scoped profiles are deleted through the application path and all others through the
        // project path.
        if (profile.scope == CidrDebugProfileScope.IDE) manager.deleteApplicationDebugProfile(profile.id!!)
        else manager.deleteProjectDebugProfile(project, profile.id!!)
      }
      "current" -> if (args.size > 1) manager.setCurrentDebugProfile(project, find(args[1]).id!!)
      else -> {
        // An unknown subcommand returns 2 before anything is listed.
        System.err.println("unknown: ${args[0]}")
        return 2
      }
    }
    // The listing still follows the note when profiles are disabled.
    if (!manager.isEnabled()) println("debug profiles are disabled")
    val current = manager.getCurrentDebugProfile(project)?.id
    for (profile in manager.getDebugProfiles(project)) {
      // The place column is ide for IDE scope, and shared or project by the profile's share flag.
      val where = if (profile.scope == CidrDebugProfileScope.IDE) "ide" else if (profile.share) "shared" else "project"
      // The current profile gets an asterisk, e.g. "* Mine [gdb, project] a1" against " Other
      // [lldb, ide] b2".
      println("${if (profile.id == current) "*" else " "} ${profile.name} [${profile.type.id}, $where] ${profile.id}")
    }
    return 0
  }
}
