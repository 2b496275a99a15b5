/*
 * Empty public class that declares no state and no behaviour.
 */
package com.BrileDex;

public class ModelDTHToll {
}
