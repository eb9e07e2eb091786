// Stand-in for the host platform's ClientId: the client on whose behalf code runs; the stand-in has only the local one.
package com.intellij.codeWithMe

class ClientId(val value: String) {
  override fun toString(): String = "ClientId($value)"

  companion object {
    private val LOCAL = ClientId("Host")

    val currentOrNull: ClientId?
      get() = LOCAL
  }
}
