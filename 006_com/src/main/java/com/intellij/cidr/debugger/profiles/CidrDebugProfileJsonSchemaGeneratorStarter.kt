/*
 * Starts schema generation each time a project opens; unchanged profile types make this a no-op.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class CidrDebugProfileJsonSchemaGeneratorStarter : ProjectActivity {
  override suspend fun execute(project: Project) {
    CidrDebugProfileJsonSchemaGenerator.getInstance().generateJsonSchema()
  }
}
