/*
 * Empty public class; nothing beyond what Object provides is declared.
 */
package com.BrileDex;

public class ModelCompany {
}
