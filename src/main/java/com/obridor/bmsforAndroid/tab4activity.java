package com.obridor.bmsforAndroid;

/**
 * Placeholder: the dashboard only holds a field of this type.
 */
public class tab4activity {
}
