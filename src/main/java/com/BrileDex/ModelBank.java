/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.BrileDex;

public class ModelBank {
}
