/*
 * Holds one named entry, _NombreKilling, together with five ints that are read and written through
 * Get_ and Set_ pairs. Nothing relates the fields to each other or limits their values.
 */
package com.brivonix.brivonix.modelos;

public class clsKillerOferta {
    private String _NombreKilling;
    private int _IdTipoPregunta;
    /**
     * _Correcta is an int, not a boolean, so the setter accepts any value and it starts at 0 until
     * set.
     */
    private int _Correcta;
    /**
     * Neither _ValorPonderacion nor _MaxPuntuacion is compared with the other here, so a weight
     * larger than the maximum is stored without complaint.
     */
    private int _ValorPonderacion;
    private int _NuevaVersion;
    private int _MaxPuntuacion;

    public String Get_NombreKilling(){
        return _NombreKilling;
    }
    public int Get_IdTipoPregunta(){
        return _IdTipoPregunta;
    }
    public int Get_Correcta(){
        return _Correcta;
    }
    public int Get_ValorPonderacion(){
        return _ValorPonderacion;
    }
    public int Get_NuevaVersion(){
        return _NuevaVersion;
    }
    public int Get_MaxPuntuacion(){
        return _MaxPuntuacion;
    }

    public void Set_NombreKilling(String nombreKilling){
        this._NombreKilling = nombreKilling;
    }
    public void Set_IdTipoPregunta(int idTipoPregunta){
        this._IdTipoPregunta = idTipoPregunta;
    }
    public void Set_Correcta(int correcta){
        this._Correcta = correcta;
    }
    public void Set_ValorPonderacion(int valorPonderacion){
        this._ValorPonderacion = valorPonderacion;
    }
    public void Set_NuevaVersion(int nuevaVersion){
        this._NuevaVersion = nuevaVersion;
    }
    public void Set_MaxPuntuacion(int maxPuntuacion){
        this._MaxPuntuacion = maxPuntuacion;
    }

}
