/*
 * Empty public class with no fields, constructors or methods.
 */
package com.BrileDex;

public class ModelOperator {
}
