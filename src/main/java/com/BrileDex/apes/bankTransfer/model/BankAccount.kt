/*
 * Immutable holder of five nullable strings, each defaulting to null when omitted.
 */
package com.BrileDex.apes.bankTransfer.model

class BankAccount(
    val status: String? = null,
    val infomsg: String? = null,
    val acname: String? = null,
    val acno: String? = null,
    val acifsc: String? = null
)
