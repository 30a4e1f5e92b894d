/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ralrinex.repaircar.decoding;

public class MapInitLocationLaHandle {
}
