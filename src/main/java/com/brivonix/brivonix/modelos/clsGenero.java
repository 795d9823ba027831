/*
 * Groups three int constants with the values 0, 1 and 2, and the private constructor stops
 * instances from being created.
 */
package com.brivonix.brivonix.modelos;

public class clsGenero {
    public static final int SIN_DEFINIR = 0;
    public static final int HOMBRE = 1;
    public static final int MUJER = 2;

    private clsGenero() {
    }
}
