/*
 * Empty public class; it declares no members at all.
 */
package com.BrileDex;

public class ModelState {
}
