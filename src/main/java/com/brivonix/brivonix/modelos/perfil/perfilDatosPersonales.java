/*
 * Carries a candidate's personal profile as a mutable bean. Each private field has one plain
 * getter and setter, with the is-prefix used for the three booleans. There is no validation,
 * default or derived value, so every field starts at Java's default of 0, false or null until a
 * caller sets it. Dates are kept as plain strings and IDs as ints, so any format or range check
 * has to happen wherever the object is filled or read.
 */
package com.brivonix.brivonix.modelos.perfil;

import com.brivonix.brivonix.modelos.CarnetConducirModel;
import com.brivonix.brivonix.modelos.clsError;

import java.util.List;

public class perfilDatosPersonales {

    private int IdCandidato;

    private String UrlFoto;

    private String Nickname;

    /**
     * Sexo is a bare int with no set of allowed codes enforced here, so an unset profile reads as
     * 0.
     */
    private int Sexo;

    private String Nombre;

    private String Apellidos;

    /**
     * Both date fields are held as text rather than a date type, and nothing here parses them, so
     * a malformed value passes through unchanged.
     */
    private String FechaNacimiento;

    private String FechaAlta;

    private int IdTipoDocumento;

    private String Documento;

    private String Email;

    private String Telefono;

    private int IdPais;

    private int IdProvincia;

    private String Localidad;

    private String Extracto;

    /**
     * This flag and lstCarnetConducir are set independently and nothing keeps them consistent, so
     * the object can hold true with a null or empty list, or false with entries.
     */
    private boolean CarnetConducir;

    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made to the list through either side show up in this object; it stays null until
     * set.
     */
    private List<CarnetConducirModel> lstCarnetConducir;

    private boolean VehiculoPropio;

    /**
     * The registration models start with a fresh clsError, but this field is null until setError
     * is called, so readers should check for null.
     */
    private clsError Error;

    private boolean MostrarNickname;

    public int getIdCandidato() {
        return IdCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public String getUrlFoto() {
        return UrlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        UrlFoto = urlFoto;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public int getSexo() {
        return Sexo;
    }

    public void setSexo(int sexo) {
        Sexo = sexo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getApellidos() {
        return Apellidos;
    }

    public void setApellidos(String apellidos) {
        Apellidos = apellidos;
    }

    public String getFechaNacimiento() {
        return FechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        FechaNacimiento = fechaNacimiento;
    }

    public String getFechaAlta() {
        return FechaAlta;
    }

    public void setFechaAlta(String fechaAlta) {
        FechaAlta = fechaAlta;
    }

    public int getIdTipoDocumento() {
        return IdTipoDocumento;
    }

    public void setIdTipoDocumento(int idTipoDocumento) {
        IdTipoDocumento = idTipoDocumento;
    }

    public String getDocumento() {
        return Documento;
    }

    public void setDocumento(String documento) {
        Documento = documento;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public int getIdPais() {
        return IdPais;
    }

    public void setIdPais(int idPais) {
        IdPais = idPais;
    }

    public int getIdProvincia() {
        return IdProvincia;
    }

    public void setIdProvincia(int idProvincia) {
        IdProvincia = idProvincia;
    }

    public String getLocalidad() {
        return Localidad;
    }

    public void setLocalidad(String localidad) {
        Localidad = localidad;
    }

    public String getExtracto() {
        return Extracto;
    }

    public void setExtracto(String extracto) {
        Extracto = extracto;
    }

    public boolean isCarnetConducir() {
        return CarnetConducir;
    }

    public void setCarnetConducir(boolean carnetConducir) {
        CarnetConducir = carnetConducir;
    }

    public List<CarnetConducirModel> getLstCarnetConducir() {
        return lstCarnetConducir;
    }

    public void setLstCarnetConducir(List<CarnetConducirModel> lstCarnetConducir) {
        this.lstCarnetConducir = lstCarnetConducir;
    }

    public boolean isVehiculoPropio() {
        return VehiculoPropio;
    }

    public void setVehiculoPropio(boolean vehiculoPropio) {
        VehiculoPropio = vehiculoPropio;
    }

    public clsError getError() {
        return Error;
    }

    public void setError(clsError error) {
        Error = error;
    }

    public boolean isMostrarNickname() {
        return MostrarNickname;
    }

    public void setMostrarNickname(boolean mostrarNickname) {
        MostrarNickname = mostrarNickname;
    }
}
