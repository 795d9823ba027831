/*
 * Gathers a candidate's full profile in one object: personal data, CV text and document
 * references, availability and salary, five lists of CV sections, six lists of work preferences
 * and a clsError. Every method is a plain getter or setter over its field, with no validation,
 * copying or derived values, so the object holds exactly what callers put in. Lists are stored and
 * returned by reference, so a caller that edits a returned list changes this profile. Unset
 * objects are null, ints 0 and booleans false.
 */
package com.brivonix.brivonix.modelos.perfil;

import com.brivonix.brivonix.modelos.AreaFuncionalModel;
import com.brivonix.brivonix.modelos.CarnetConducirModel;
import com.brivonix.brivonix.modelos.JornadaLaboralModel;
import com.brivonix.brivonix.modelos.MovilidadModel;
import com.brivonix.brivonix.modelos.SectoresModel;
import com.brivonix.brivonix.modelos.TipoContratoModel;
import com.brivonix.brivonix.modelos.ViajesModel;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsExperiencia;
import com.brivonix.brivonix.modelos.clsFormacion;
import com.brivonix.brivonix.modelos.clsHabilidades;
import com.brivonix.brivonix.modelos.clsIdiomas;

import java.util.List;

public class perfil {


    // region Atributos
    private int IdCandidato;
    private String Nombre;
    private String Apellidos;
    private String Email;
    private String TituloCV;
    /**
     * UrlFoto is stored as the given text; nothing checks that it is a well-formed URL.
     */
    private String UrlFoto;
    /**
     * Dates such as FechaAlta and FechaNacimiento are kept as Strings with no parsing, so any
     * format the caller stores comes back unchanged.
     */
    private String FechaAlta;
    private String Telefono;
    /**
     * Sexo is an int code with no range check, and nothing here maps it to a label.
     */
    private int Sexo;
    /**
     * Pais and IdPais are separate fields, as are IdProvincia and the place strings; setting one
     * never updates the other, so they can disagree.
     */
    private String Pais;
    private String Localidad;
    private String Ciudad;
    private int IdProvincia;
    private int IdPais;
    /**
     * UrlDocumento and Documento are independent strings; this class does not fetch, check or
     * build one from the other.
     */
    private String UrlDocumento;
    private String Documento;
    private String PresentacionCV;
    private String FechaNacimiento;
    /**
     * CarnetConducir is a single flag kept apart from lstCarnetConducir, and its value does not
     * depend on whether that list is empty.
     */
    private boolean CarnetConducir;
    private boolean DisponibilidadInmediata;
    /**
     * An int with no range check; it reads 0 both when unset and when set to 0.
     */
    private int Salario;
    /**
     * The five CV-section lists start null, not empty, so readers should null-check before
     * iterating.
     */
    private List<clsFormacion> lstFormacion;
    private List<clsExperiencia> lstExperiencia;
    private List<clsIdiomas> lstIdiomas;
    private List<clsHabilidades> lstHabilidades;
    private List<CarnetConducirModel> lstCarnetConducir;

    /**
     * Six preference lists, each typed by its own model class; like the others they are null until
     * set and are never copied.
     */
    private  List<AreaFuncionalModel> areasInteres;
    private  List<ViajesModel> disponibilidadViajar;
    private  List<JornadaLaboralModel> jornadaLaboral;
    private  List<SectoresModel> sectoresInteres;
    private  List<MovilidadModel> disponibilidadCambioResidencia;
    private  List<TipoContratoModel> tipoContrato;
    private  clsError Error;

    /**
     * A Boolean object rather than a primitive, so unlike CarnetConducir it can be null when not
     * set; unboxing it into a boolean while it is null throws NullPointerException.
     */
    private Boolean VehiculoPropio;
    /**
     * Read by getImagenArchivo and written only through setImagenArvhico.
     */
    private String imagenArchivo;
    //endregion

    //region EncarguesDatosPersonales

    public int getIdCandidato() {
        return IdCandidato;
    }

    /**
     * Stores the candidate identifier; an unset profile reads 0, the same as an explicit 0.
     */
    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    /**
     * Each personal-data getter returns its field and each setter overwrites it, accepting null
     * for the strings.
     */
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

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTituloCV() {
        return TituloCV;
    }

    public void setTituloCV(String tituloCV) {
        TituloCV = tituloCV;
    }

    public String getUrlFoto() {
        return UrlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        UrlFoto = urlFoto;
    }

    public String getFechaAlta() {
        return FechaAlta;
    }

    public void setFechaAlta(String fechaAlta) {
        FechaAlta = fechaAlta;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public int getSexo() {
        return Sexo;
    }

    public void setSexo(int sexo) {
        Sexo = sexo;
    }

    public String getPais() {
        return Pais;
    }

    public void setPais(String pais) {
        Pais = pais;
    }

    public String getLocalidad() {
        return Localidad;
    }

    public void setLocalidad(String localidad) {
        Localidad = localidad;
    }

    public int getIdProvincia() {
        return IdProvincia;
    }

    public void setIdProvincia(int idProvincia) {
        IdProvincia = idProvincia;
    }

    public int getIdPais() {
        return IdPais;
    }

    public void setIdPais(int idPais) {
        IdPais = idPais;
    }

    public String getUrlDocumento() {
        return UrlDocumento;
    }

    public void setUrlDocumento(String urlDocumento) {
        UrlDocumento = urlDocumento;
    }

    public String getDocumento() {
        return Documento;
    }

    public void setDocumento(String documento) {
        Documento = documento;
    }

    public String getPresentacionCV() {
        return PresentacionCV;
    }

    public void setPresentacionCV(String presentacionCV) {
        PresentacionCV = presentacionCV;
    }


    //endregion

    // region EncarguesOtrosDatos

    public String getFechaNacimiento() {
        return FechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        FechaNacimiento = fechaNacimiento;
    }

    /**
     * The boolean getters use the is prefix, so bean-style mappers see these properties as
     * carnetConducir and disponibilidadInmediata.
     */
    public boolean isCarnetConducir() {
        return CarnetConducir;
    }

    public void setCarnetConducir(boolean carnetConducir) {
        CarnetConducir = carnetConducir;
    }

    public boolean isDisponibilidadInmediata() {
        return DisponibilidadInmediata;
    }

    public void setDisponibilidadInmediata(boolean disponibilidadInmediata) {
        DisponibilidadInmediata = disponibilidadInmediata;
    }

    public int getSalario() {
        return Salario;
    }

    public void setSalario(int salario) {
        Salario = salario;
    }

    //endregion

    // region Encargues

    public List<clsFormacion> getLstFormacion() {
        return lstFormacion;
    }

    /**
     * Stores the given list itself, not a copy, so later edits by the caller show up here too;
     * getLstFormacion returns that same list.
     */
    public void setLstFormacion(List<clsFormacion> lstFormacion) {
        this.lstFormacion = lstFormacion;
    }

    public List<clsExperiencia> getLstExperiencia() {
        return lstExperiencia;
    }

    public void setLstExperiencia(List<clsExperiencia> lstExperiencia) {
        this.lstExperiencia = lstExperiencia;
    }

    public List<clsIdiomas> getLstIdiomas() {
        return lstIdiomas;
    }

    public void setLstIdiomas(List<clsIdiomas> lstIdiomas) {
        this.lstIdiomas = lstIdiomas;
    }

    public List<clsHabilidades> getLstHabilidades() {
        return lstHabilidades;
    }

    public void setLstHabilidades(List<clsHabilidades> lstHabilidades) {
        this.lstHabilidades = lstHabilidades;
    }

    public List<CarnetConducirModel> getLstCarnetConducir() {
        return lstCarnetConducir;
    }

    public void setLstCarnetConducir(List<CarnetConducirModel> lstCarnetConducir) {
        this.lstCarnetConducir = lstCarnetConducir;
    }

    /**
     * Like the section getters, the preference getters return their list without copying, so edits
     * by a caller show up in this profile.
     */
    public List<AreaFuncionalModel> getAreasInteres() {
        return areasInteres;
    }

    public void setAreasInteres(List<AreaFuncionalModel> areasInteres) {
        this.areasInteres = areasInteres;
    }

    public List<ViajesModel> getDisponibilidadViajar() {
        return disponibilidadViajar;
    }

    public void setDisponibilidadViajar(List<ViajesModel> disponibilidadViajar) {
        this.disponibilidadViajar = disponibilidadViajar;
    }

    public List<JornadaLaboralModel> getJornadaLaboral() {
        return jornadaLaboral;
    }

    public void setJornadaLaboral(List<JornadaLaboralModel> jornadaLaboral) {
        this.jornadaLaboral = jornadaLaboral;
    }

    public List<SectoresModel> getSectoresInteres() {
        return sectoresInteres;
    }

    public void setSectoresInteres(List<SectoresModel> sectoresInteres) {
        this.sectoresInteres = sectoresInteres;
    }

    public List<MovilidadModel> getDisponibilidadCambioResidencia() {
        return disponibilidadCambioResidencia;
    }

    public void setDisponibilidadCambioResidencia(List<MovilidadModel> disponibilidadCambioResidencia) {
        this.disponibilidadCambioResidencia = disponibilidadCambioResidencia;
    }

    public List<TipoContratoModel> getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(List<TipoContratoModel> tipoContrato) {
        this.tipoContrato = tipoContrato;
    }

    public clsError getError() {
        return Error;
    }

    /**
     * Replaces any earlier error; passing null clears it.
     */
    public void setError(clsError error) {
        Error = error;
    }

    /**
     * May return null, so assign the result to a primitive boolean only after a null check.
     */
    public Boolean getVehiculoPropio() {
        return VehiculoPropio;
    }

    public void setVehiculoPropio(Boolean vehiculoPropio) {
        VehiculoPropio = vehiculoPropio;
    }

    public String getImagenArchivo() {
        return imagenArchivo;
    }

    public void setImagenArvhico(String imagenArchivo) {
        this.imagenArchivo = imagenArchivo;
    }

    //endregion
}
