/*
 * Test helpers that give access to the default toolchain (its tool set, its WSL value and an
 * environment built on it) and apply toolchain changes inside a blocking write action.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.openapi.application.WriteAction
import com.jetbrains.cidr.cpp.assertions.assertNotNull
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.WSL

object ExtSysIntegrationTestUtils {

    val testCppEnvironment: CPPEnvironment
        get() = CPPEnvironment(testToolchain)

    val testToolSet: CPPToolSet
        get() = testToolchain.toolSet

    private val testToolchain: CPPToolchains.Toolchain
        get() = assertNotNull(CPPToolchains.getInstance().defaultToolchain)

    fun changeToolchains(changeFunction: (CPPToolchains) -> Unit) {
        val toolchains = CPPToolchains.getInstance()
        WriteAction.computeAndWait<Unit, Throwable> {
            // beginUpdate and endUpdate bracket the change, and finally makes endUpdate run even
            // if changeFunction throws.
            toolchains.beginUpdate()
            try {
                changeFunction(toolchains)
            } finally {
                toolchains.endUpdate()
            }
        }
    }

    val testWsl: WSL?
        get() = testToolchain.wsl
}
