/*
 * Bundles a boolean flag, false until Set_Resultado runs, a message string and a clsError value,
 * both null until set. Each is set and read independently, with no check that the three agree.
 */
package com.brivonix.brivonix.modelos;

public class clsRespuestaGenerica {
    private String _Mensaje;
    private boolean _Resultado;
    private clsError _Error;

    public boolean Get_Resultado() {
        return _Resultado;
    }

    public String Get_Mensaje() {
        return _Mensaje;
    }

    public clsError Get_Error() {
        return _Error;
    }

    public void Set_Error(clsError v_Error) {
        this._Error = v_Error;
    }



    public void Set_Mensaje(String v_Mensaje) {
        this._Mensaje = v_Mensaje;
    }

    public void Set_Resultado(boolean v_Resultado) {
        this._Resultado = v_Resultado;
    }
}
