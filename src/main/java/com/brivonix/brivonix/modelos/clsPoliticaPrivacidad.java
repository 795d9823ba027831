/*
 * Carries an int id, 0 until set, and one text value, each with a setter that stores it unchanged
 * and a getter that returns it.
 */
package com.brivonix.brivonix.modelos;

public class clsPoliticaPrivacidad {
    private int _IdPoliticaPrivacidad;
    private String _PoliticaPrivacidad;

    public int Get_IdPoliticaPrivacidad() {
        return _IdPoliticaPrivacidad;
    }

    /**
     * Returns the string given to Set_PoliticaPrivacidad, or null if that setter never ran.
     */
    public String Get_PoliticaPrivacida() {
        return _PoliticaPrivacidad;
    }

    public void Set_IdPoliticaPrivacidad(int v_idPoliticaPrivacidad) {
        this._IdPoliticaPrivacidad = v_idPoliticaPrivacidad;
    }

    public void Set_PoliticaPrivacidad(String v_PoliticaPrivacidad) {
        this._PoliticaPrivacidad = v_PoliticaPrivacidad;
    }
}
