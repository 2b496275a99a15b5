/*
 * Immutable pair of bank name and bank id, both non-null strings.
 */
package com.BrileDex.apes.bankTransfer.model

class BankData(val bank_name: String, val bank_id: String)
