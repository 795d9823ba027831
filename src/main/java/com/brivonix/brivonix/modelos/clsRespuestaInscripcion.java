/*
 * Wraps a single string code, null until Set_Code stores one.
 */
package com.brivonix.brivonix.modelos;

public class clsRespuestaInscripcion {
    private String _Code;

    public String Get_Code() {
        return _Code;
    }

    public void Set_Code(String v_Code) {
        this._Code = v_Code;
    }
}
