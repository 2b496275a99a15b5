/*
 * Empty public class with no members of its own declared.
 */
package com.BrileDex;

public class ModelBanner {
}
