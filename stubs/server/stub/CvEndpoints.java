// Part of the backend stand-in for the app's ApiRest server: the CV endpoints (AppPersonalData/*).
package stub;

import static stub.Endpoints.bool;
import static stub.Endpoints.encrypted;
import static stub.Endpoints.fail;
import static stub.Endpoints.integer;
import static stub.Endpoints.member;
import static stub.Endpoints.nz;
import static stub.Endpoints.ok;
import static stub.Endpoints.str;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The candidate's CV: personal data, experience, education, languages, skills, preferences, document
 * (api.md 8, plus SetDocument of 4.4 and the overview GetCurriculum that PerfilFragment reads).
 *
 * Every path here but SetDocument takes {"param": AES-Base64 of the plaintext} and answers
 * {"dataCode": AES-Base64 of the reply} (api.md 1.6). The plaintext is either the bare candidate id
 * ("1001") or a Gson-built JSON object whose member case is not fixed, so members are read through
 * Endpoints.member (exact name first, then ignoring case).
 */
final class CvEndpoints {

    private static final String CLASS = "AppPersonalDataController";

    private final State state;

    CvEndpoints(State state) {
        this.state = state;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("AppPersonalData/GetCurriculum", this::getCurriculum);
        routes.put("AppPersonalData/GetPersonalData", this::getPersonalData);
        routes.put("AppPersonalData/SetPersonalData", this::setPersonalData);
        routes.put("AppPersonalData/SetPhotoCandidate", this::setPhotoCandidate);
        routes.put("AppPersonalData/RemovePhotoCandidate", this::removePhotoCandidate);
        routes.put("AppPersonalData/GetExperienceCandidate", this::getExperienceCandidate);
        routes.put("AppPersonalData/SetExperience", this::setExperience);
        routes.put("AppPersonalData/RemoveExperienceCandidate", this::removeExperienceCandidate);
        routes.put("AppPersonalData/GetEducationCandidateLine", this::getEducationCandidateLine);
        routes.put("AppPersonalData/UpdateEducationCandidate", this::updateEducationCandidate);
        routes.put("AppPersonalData/RemoveEducationCandidate", this::removeEducationCandidate);
        routes.put("AppPersonalData/SetLanguage", this::setLanguage);
        routes.put("AppPersonalData/RemoveLanguages", this::removeLanguages);
        routes.put("AppPersonalData/GetSkills", this::getSkills);
        routes.put("AppPersonalData/SetSkills", this::setSkills);
        routes.put("AppPersonalData/RemoveSkill", this::removeSkill);
        routes.put("AppPersonalData/GetPreferencesCandidate", this::getPreferencesCandidate);
        routes.put("AppPersonalData/SetPreferences", this::setPreferences);
        routes.put("AppPersonalData/ViewDocumentUser", this::viewDocumentUser);
        routes.put("AppPersonalData/RemoveDocument", this::removeDocument);
        routes.put("AppPersonalData/SetDocument", this::setDocument);
    }

    // ---------------------------------------------------------------------------------------------
    // The CV overview

    /**
     * AppPersonalData/GetCurriculum: the whole CV in one reply, for the "Mi CV" tab
     * (controladores/cv/PerfilFragment, host api.jobs-portal.example). It is this server's addition:
     * no other call returns the experience, education and language lines as a list.
     *
     * Request: {"param": AES of the bare candidate id, e.g. "1001"} (as GetPersonalData).
     * Reply: {"dataCode": AES of} an object named after modelos/perfil/perfil, Error first:
     * <pre>
     * {"Error": null|{ClassName, Message, MethodName, StackTrace},
     *  "IdCandidato": int, "Nombre", "Apellidos", "Email", "Telefono", "TituloCV": str,
     *  "FechaAlta": "dd/MM/yyyy", "FechaNacimiento": "dd/MM/yyyy" or "01-01-1900", "Sexo": 0|1|2,
     *  "IdPais": int, "Pais": str (country name), "IdProvincia": int,
     *  "Ciudad": str (province name, "" outside Spain), "Localidad": str,
     *  "PresentacionCV": str (the presentation, "Extracto" in GetPersonalData),
     *  "CarnetConducir": bool, "lstCarnetConducir": [{"idCarnet", "descripcion", "descripcionCorta"}],
     *  "VehiculoPropio": bool,
     *  "UrlFoto": str ("" without photo), "imagenArchivo": str (the photo, base64 JPEG; "" without),
     *  "UrlDocumento": str (folder of the attached CV, "" without), "Documento": str (its file name, "" without),
     *  "DisponibilidadInmediata": bool, "Salario": int (0 = not given),
     *  "lstExperiencia": [{"IdLinea", "NombrePuesto", "Empresa", "FechaInicio", "FechaFin" ("" = current job),
     *                      "Trabajando", "Funciones", "Pais_Descripcion", "Provincia_Descripcion"}],
     *  "lstFormacion": [{"IdLinea", "IdNivel", "Nivel_Descripcion", "Titulo", "Centro", "FechaInicio",
     *                    "FechaFin" (dates dd/MM/yyyy or ""), "Cursando"}],
     *  "lstIdiomas": [{"IdIdioma", "Idioma", "idHablar", "idEscribir", "idTraducir", "idTecnico"} (levels 1-4)],
     *  "lstHabilidades": [{"IdHabilidades", "Descripcion"}],
     *  "areasInteres": [{"idAreaFuncional": str, "descripcion"}], "sectoresInteres": [{"idSector", "Sector"}],
     *  "disponibilidadViajar": [{"idViajes", "Viajes"}], "disponibilidadCambioResidencia": [{"idMovilidad", "Movilidad"}],
     *  "jornadaLaboral": [{"idJornadaLaboral", "TipoJornada"}], "tipoContrato": [{"idTipoContrato", "TipoContrato"}]}
     * </pre>
     * Lines come in the order they were added; the preference lists hold only the chosen options.
     * An unknown candidate or an unreadable param gives an Error reply (with the same members, empty).
     */
    JsonObject getCurriculum(JsonObject body) throws Exception {
        int id = idParam(body);
        State.Candidate c = state.candidate(id);
        State.Cv cv = state.cv(id);
        if (c == null || cv == null) {
            JsonObject r = fail(CLASS, "GetCurriculum", "No se ha encontrado el currículum del candidato");
            curriculum(r, new State.Candidate(), emptyCv());
            return encrypted(r);
        }
        JsonObject r = ok();
        curriculum(r, c, cv);
        return encrypted(r);
    }

    private static State.Cv emptyCv() {
        State.Cv cv = new State.Cv();
        cv.FechaNacimiento = "01-01-1900";
        cv.Documento = cv.Localidad = cv.TituloCV = cv.Extracto = "";
        cv.lstCarnetConducir = new ArrayList<>();
        cv.Experiencias = new ArrayList<>();
        cv.Formaciones = new ArrayList<>();
        cv.Idiomas = new ArrayList<>();
        cv.Habilidades = new ArrayList<>();
        State.Preferencias p = new State.Preferencias();
        p.lstAreasInteres = new ArrayList<>();
        p.lstSectoresInteres = new ArrayList<>();
        p.lstViajarInteres = new ArrayList<>();
        p.lstMovilidadInteres = new ArrayList<>();
        p.lstJornadaLaboralInteres = new ArrayList<>();
        p.lstTipoContratoInteres = new ArrayList<>();
        p.lstSalarioInteres = new ArrayList<>();
        cv.Preferencias = p;
        return cv;
    }

    private void curriculum(JsonObject r, State.Candidate c, State.Cv cv) {
        State.Catalogos k = state.catalogos;
        r.addProperty("IdCandidato", c.IdCandidato);
        r.addProperty("Nombre", nz(c.Nombre));
        r.addProperty("Apellidos", nz(c.Apellidos));
        r.addProperty("Email", nz(c.Email));
        r.addProperty("Telefono", nz(c.Telefono));
        r.addProperty("TituloCV", nz(cv.TituloCV));
        r.addProperty("FechaAlta", nz(c.FechaAlta));
        r.addProperty("FechaNacimiento", nz(cv.FechaNacimiento));
        r.addProperty("Sexo", cv.Sexo);
        r.addProperty("IdPais", cv.IdPais);
        r.addProperty("Pais", state.paisName(cv.IdPais, false));
        r.addProperty("IdProvincia", cv.IdProvincia);
        r.addProperty("Ciudad", cv.IdPais == OfferEndpoints.SPAIN ? state.provinciaName(cv.IdProvincia) : "");
        r.addProperty("Localidad", nz(cv.Localidad));
        r.addProperty("PresentacionCV", nz(cv.Extracto));
        r.addProperty("CarnetConducir", cv.CarnetConducir);
        r.add("lstCarnetConducir", carnets(cv, true));
        r.addProperty("VehiculoPropio", cv.VehiculoPropio);
        r.addProperty("UrlFoto", urlFoto(cv));
        r.addProperty("imagenArchivo", cv.Foto == null ? "" : cv.Foto);
        r.addProperty("UrlDocumento", cv.Adjunto == null ? "" : nz(cv.Adjunto.Ruta));
        r.addProperty("Documento", cv.Adjunto == null ? "" : nz(cv.Adjunto.NombreDocumento));
        r.addProperty("DisponibilidadInmediata", cv.Preferencias.incorporacionInmediata);
        r.addProperty("Salario", cv.Preferencias.salario);

        JsonArray exp = new JsonArray();
        for (State.Experiencia e : cv.Experiencias) {
            JsonObject o = new JsonObject();
            o.addProperty("IdLinea", e.IdLinea);
            o.addProperty("NombrePuesto", nz(e.NombrePuesto));
            o.addProperty("Empresa", nz(e.Empresa));
            o.addProperty("FechaInicio", nz(e.FechaInicio));
            o.addProperty("FechaFin", e.Trabajando ? "" : nz(e.FechaFin));
            o.addProperty("Trabajando", e.Trabajando);
            o.addProperty("Funciones", nz(e.Funciones));
            o.addProperty("Pais_Descripcion", nz(e.Pais_Descripcion));
            o.addProperty("Provincia_Descripcion", nz(e.Provincia_Descripcion));
            exp.add(o);
        }
        r.add("lstExperiencia", exp);

        JsonArray edu = new JsonArray();
        for (State.Formacion f : cv.Formaciones) {
            JsonObject o = new JsonObject();
            o.addProperty("IdLinea", f.IdLinea);
            o.addProperty("IdNivel", f.IdNivel);
            o.addProperty("Nivel_Descripcion", nz(f.Nivel_Descripcion));
            o.addProperty("Titulo", tituloFormacion(f));
            o.addProperty("Centro", centroFormacion(f));
            o.addProperty("FechaInicio", nz(f.FechaInicio));
            o.addProperty("FechaFin", nz(f.FechaFin));
            o.addProperty("Cursando", f.Cursando);
            edu.add(o);
        }
        r.add("lstFormacion", edu);

        JsonArray idi = new JsonArray();
        for (State.IdiomaCandidato i : cv.Idiomas) {
            JsonObject o = new JsonObject();
            o.addProperty("IdIdioma", i.IdIdioma);
            o.addProperty("Idioma", idiomaName(i.IdIdioma));
            o.addProperty("idHablar", i.idHablar);
            o.addProperty("idEscribir", i.idEscribir);
            o.addProperty("idTraducir", i.idTraducir);
            o.addProperty("idTecnico", i.idTecnico);
            idi.add(o);
        }
        r.add("lstIdiomas", idi);

        r.add("lstHabilidades", skills(cv));

        State.Preferencias p = cv.Preferencias;
        r.add("areasInteres", chosen(k.AreasInteres, p.lstAreasInteres, "idAreaFuncional", "descripcion", true));
        r.add("sectoresInteres", chosen(k.SectoresInteres, p.lstSectoresInteres, "idSector", "Sector", false));
        r.add("disponibilidadViajar", chosen(k.ViajarInteres, p.lstViajarInteres, "idViajes", "Viajes", false));
        r.add("disponibilidadCambioResidencia",
                chosen(k.MovilidadInteres, p.lstMovilidadInteres, "idMovilidad", "Movilidad", false));
        r.add("jornadaLaboral",
                chosen(k.JornadaLaboralInteres, p.lstJornadaLaboralInteres, "idJornadaLaboral", "TipoJornada", false));
        r.add("tipoContrato",
                chosen(k.TipoContratoInteres, p.lstTipoContratoInteres, "idTipoContrato", "TipoContrato", false));
    }

    /** The chosen options of one catalogue, as {idName: id, textName: descripcion}, in catalogue order. */
    private static JsonArray chosen(List<State.OpcionItem> catalogue, List<Integer> ids, String idName,
            String textName, boolean idAsText) {
        JsonArray a = new JsonArray();
        for (State.OpcionItem o : catalogue) {
            if (ids.contains(o.id)) {
                JsonObject x = new JsonObject();
                if (idAsText) {
                    x.addProperty(idName, String.valueOf(o.id));
                } else {
                    x.addProperty(idName, o.id);
                }
                x.addProperty(textName, nz(o.descripcion));
                a.add(x);
            }
        }
        return a;
    }

    /** The title an education line is shown with: its type's title, else its level. */
    private static String tituloFormacion(State.Formacion f) {
        JsonObject sub = detalle(f);
        String t = sub == null ? "" : str(sub, "Titulo", "");
        if (t.isEmpty() && sub != null) {
            t = str(sub, "Especialidad_Descripcion", "");
        }
        if (t.isEmpty() && sub != null) {
            t = str(sub, "Area_Descripcion", "");
        }
        return t.isEmpty() ? nz(f.Nivel_Descripcion) : t;
    }

    /** Where an education line was studied: its centre, or the body of a public exam. */
    private static String centroFormacion(State.Formacion f) {
        JsonObject sub = detalle(f);
        if (sub == null) {
            return "";
        }
        String c = str(sub, "Centro", "");
        return c.isEmpty() ? str(sub, "Organismo", "") : c;
    }

    private static JsonObject detalle(State.Formacion f) {
        for (JsonObject o : new JsonObject[] {f.FormacionFP, f.FormacionCarrera, f.FormacionMaster,
                f.FormacionDoctorado, f.FormacionOposiciones, f.FormacionOtrosCursos}) {
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Personal data and photo (api.md 8.1-8.4)

    /** 8.1: bare id -> the personal data, Error first. */
    JsonObject getPersonalData(JsonObject body) throws Exception {
        int id = idParam(body);
        State.Candidate c = state.candidate(id);
        State.Cv cv = state.cv(id);
        if (c == null || cv == null) {
            return encrypted(fail(CLASS, "GetPersonalData", "El candidato no existe"));
        }
        JsonObject r = ok();
        r.addProperty("IdCandidato", c.IdCandidato);
        r.addProperty("UrlFoto", urlFoto(cv));
        r.addProperty("Nickname", nz(c.Nickname));
        r.addProperty("Sexo", cv.Sexo);
        r.addProperty("Nombre", nz(c.Nombre));
        r.addProperty("Apellidos", nz(c.Apellidos));
        r.addProperty("FechaNacimiento", nz(cv.FechaNacimiento));
        r.addProperty("IdTipoDocumento", cv.IdTipoDocumento);
        r.addProperty("Documento", nz(cv.Documento));
        r.addProperty("Email", nz(c.Email));
        r.addProperty("Telefono", nz(c.Telefono));
        r.addProperty("IdPais", cv.IdPais);
        r.addProperty("IdProvincia", cv.IdProvincia);
        r.addProperty("Localidad", nz(cv.Localidad));
        r.addProperty("Extracto", nz(cv.Extracto));
        r.addProperty("CarnetConducir", cv.CarnetConducir);
        r.addProperty("VehiculoPropio", cv.VehiculoPropio);
        r.addProperty("FechaAlta", fechaAlta(c));
        r.addProperty("mostrarNickname", cv.MostrarNickname);
        r.add("lstCarnetConducir", carnets(cv, false));
        return encrypted(r);
    }

    /**
     * 8.2: Gson of perfilDatosPersonales -> {"Resultado", "Error"}. Updates name, surnames, e-mail
     * (unless MostrarNickname locks it), phone and the CV's personal data. FechaNacimiento comes as
     * yyyy-MM-dd.
     */
    JsonObject setPersonalData(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        if (p == null) {
            return resultado(false, "SetPersonalData", "No se han podido leer los datos personales");
        }
        int id = integer(p, "IdCandidato", 0);
        State.Candidate c = state.candidate(id);
        State.Cv cv = state.cv(id);
        if (c == null || cv == null) {
            return resultado(false, "SetPersonalData", "El candidato no existe");
        }
        String nombre = str(p, "Nombre", "").trim();
        if (nombre.isEmpty()) {
            return resultado(false, "SetPersonalData", "El nombre es obligatorio");
        }
        String email = str(p, "Email", "").trim();
        if (!cv.MostrarNickname && !email.isEmpty()) {
            State.Candidate other = state.candidateByLogin(email);
            if (other != null && other.IdCandidato != id) {
                return resultado(false, "SetPersonalData", "El correo electrónico ya está en uso");
            }
            c.Email = email;
        }
        c.Nombre = nombre;
        c.Apellidos = str(p, "Apellidos", c.Apellidos);
        c.Telefono = str(p, "Telefono", c.Telefono);
        cv.Sexo = integer(p, "Sexo", cv.Sexo);
        String nacimiento = str(p, "FechaNacimiento", "");
        cv.FechaNacimiento = nacimiento.isEmpty() || nacimiento.startsWith("1900") ? "01-01-1900" : aPantalla(nacimiento);
        cv.IdTipoDocumento = integer(p, "IdTipoDocumento", cv.IdTipoDocumento);
        cv.Documento = str(p, "Documento", cv.Documento);
        cv.IdPais = integer(p, "IdPais", cv.IdPais);
        cv.IdProvincia = cv.IdPais == OfferEndpoints.SPAIN ? integer(p, "IdProvincia", cv.IdProvincia) : 0;
        cv.Localidad = str(p, "Localidad", cv.Localidad);
        cv.Extracto = str(p, "Extracto", cv.Extracto);
        cv.CarnetConducir = bool(p, "CarnetConducir", cv.CarnetConducir);
        cv.VehiculoPropio = bool(p, "VehiculoPropio", cv.VehiculoPropio);
        List<Integer> carnets = new ArrayList<>();
        JsonElement l = member(p, "lstCarnetConducir");
        if (cv.CarnetConducir && l != null && l.isJsonArray()) {
            for (JsonElement e : l.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    int idCarnet = integer(e.getAsJsonObject(), "idCarnet", 0);
                    if (idCarnet > 0 && !carnets.contains(idCarnet)) {
                        carnets.add(idCarnet);
                    }
                }
            }
        }
        cv.lstCarnetConducir = carnets;
        return resultado(true, null, null);
    }

    /**
     * 8.3: {"encode": AES of the id, "bImage": base64 JPEG, "encodeUrl": AES of the folder} ->
     * {"Resultado"}. The photo is then returned by GetCurriculum (imagenArchivo).
     */
    JsonObject setPhotoCandidate(JsonObject body) throws Exception {
        int id;
        String ruta;
        try {
            id = parseId(Crypto.decrypt(str(body, "encode", "")));
            String u = str(body, "encodeUrl", "");
            ruta = u.isEmpty() ? "" : Crypto.decrypt(u);
        } catch (Exception e) {
            return resultado(false, "SetPhotoCandidate", "No se han podido leer los datos de la foto");
        }
        State.Cv cv = state.cv(id);
        String image = str(body, "bImage", "").replaceAll("\\s", "");
        if (cv == null || image.isEmpty()) {
            return resultado(false, "SetPhotoCandidate", cv == null ? "El candidato no existe" : "No se ha recibido la foto");
        }
        cv.Foto = image;
        if (!ruta.isEmpty()) {
            cv.RutaFoto = ruta;
        }
        return resultado(true, null, null);
    }

    /** 8.4: Gson of Foto {IdCandidato, Image, Ruta} -> {"Resultado"}. */
    JsonObject removePhotoCandidate(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "IdCandidato", 0));
        if (cv == null) {
            return resultado(false, "RemovePhotoCandidate", "El candidato no existe");
        }
        cv.Foto = null;
        return resultado(true, null, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Experience (api.md 8.5-8.7)

    /** 8.5: {"idCandidato", "idLinea"} -> the line, Error first. */
    JsonObject getExperienceCandidate(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        State.Experiencia e = cv == null ? null : experiencia(cv, integer(p, "idLinea", 0));
        if (e == null) {
            return encrypted(fail(CLASS, "GetExperienceCandidate", "No se ha encontrado la experiencia"));
        }
        JsonObject r = ok();
        r.addProperty("IdCandidato", cv.IdCandidato);
        r.addProperty("IdLinea", e.IdLinea);
        r.addProperty("NombrePuesto", nz(e.NombrePuesto));
        r.addProperty("Empresa", nz(e.Empresa));
        r.addProperty("FechaInicio", nz(e.FechaInicio));
        r.addProperty("FechaFin", e.Trabajando ? "" : nz(e.FechaFin));
        r.addProperty("PuestoCodificado", e.PuestoCodificado);
        r.addProperty("PuestoCodificado_Descripcion", nz(e.PuestoCodificado_Descripcion));
        r.addProperty("AreaFuncional", e.AreaFuncional);
        r.addProperty("AreaFuncional_Descripcion", nz(e.AreaFuncional_Descripcion));
        r.addProperty("Sector", e.Sector);
        r.addProperty("Sector_Descripcion", nz(e.Sector_Descripcion));
        r.addProperty("Pais", e.Pais);
        r.addProperty("Pais_Descripcion", nz(e.Pais_Descripcion));
        r.addProperty("Provincia", e.Provincia);
        r.addProperty("Provincia_Descripcion", nz(e.Provincia_Descripcion));
        r.addProperty("Funciones", nz(e.Funciones));
        r.addProperty("Trabajando", e.Trabajando);
        return encrypted(r);
    }

    /**
     * 8.6: Gson of clsEditExperiencia -> {"Resultado", "Error"}. IdLinea below 1 adds a line,
     * otherwise the candidate's line is replaced. Dates come as yyyy-MM-dd; FechaFin "" for a
     * current job.
     */
    JsonObject setExperience(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        if (p == null) {
            return resultado(false, "SetExperience", "No se ha podido leer la experiencia");
        }
        State.Cv cv = state.cv(integer(p, "IdCandidato", 0));
        if (cv == null) {
            return resultado(false, "SetExperience", "El candidato no existe");
        }
        int idLinea = integer(p, "IdLinea", 0);
        State.Experiencia e;
        if (idLinea < 1) {
            e = new State.Experiencia();
        } else {
            e = experiencia(cv, idLinea);
            if (e == null) {
                return resultado(false, "SetExperience", "No se ha encontrado la experiencia");
            }
        }
        String puesto = str(p, "NombrePuesto", "").trim();
        String empresa = str(p, "Empresa", "").trim();
        String inicio = str(p, "FechaInicio", "");
        boolean trabajando = bool(p, "Trabajando", false);
        String fin = str(p, "FechaFin", "");
        if (puesto.isEmpty() || empresa.isEmpty() || inicio.isEmpty()) {
            return resultado(false, "SetExperience", "Indica el puesto, la empresa y la fecha de inicio");
        }
        if (!trabajando && fin.isEmpty()) {
            return resultado(false, "SetExperience", "Indica la fecha de fin");
        }
        e.NombrePuesto = puesto;
        e.Empresa = empresa;
        e.FechaInicio = aPantalla(inicio);
        e.Trabajando = trabajando;
        e.FechaFin = trabajando ? "" : aPantalla(fin);
        rellenarExperiencia(state, p, e, false);
        if (idLinea < 1) {
            e.IdLinea = state.nextIdLinea++;
            cv.Experiencias.add(e);
        }
        return resultado(true, null, null);
    }

    /**
     * Fills PuestoCodificado … Funciones of an experience line from a request (Gson of
     * clsEditExperiencia); a country or province description not sent is taken from the catalogue
     * ({@link State#paisName} with {@code espanaSiFalta}).
     */
    static void rellenarExperiencia(State state, JsonObject p, State.Experiencia e, boolean espanaSiFalta) {
        e.PuestoCodificado = integer(p, "PuestoCodificado", 0);
        e.PuestoCodificado_Descripcion = str(p, "PuestoCodificado_Descripcion", "");
        e.AreaFuncional = integer(p, "AreaFuncional", 0);
        e.AreaFuncional_Descripcion = str(p, "AreaFuncional_Descripcion", "");
        e.Sector = integer(p, "Sector", 0);
        e.Sector_Descripcion = str(p, "Sector_Descripcion", "");
        e.Pais = integer(p, "Pais", 0);
        e.Pais_Descripcion = str(p, "Pais_Descripcion", "");
        if (e.Pais_Descripcion.isEmpty()) {
            e.Pais_Descripcion = state.paisName(e.Pais, espanaSiFalta);
        }
        e.Provincia = e.Pais == OfferEndpoints.SPAIN ? integer(p, "Provincia", -1) : -1;
        e.Provincia_Descripcion = e.Provincia > 0 ? str(p, "Provincia_Descripcion", "") : "";
        if (e.Provincia > 0 && e.Provincia_Descripcion.isEmpty()) {
            e.Provincia_Descripcion = state.provinciaName(e.Provincia);
        }
        e.Funciones = str(p, "Funciones", "");
    }

    /** 8.7: {"idCandidato", "idLinea"} -> {"Resultado"}. */
    JsonObject removeExperienceCandidate(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        State.Experiencia e = cv == null ? null : experiencia(cv, integer(p, "idLinea", 0));
        if (e == null) {
            return resultado(false, "RemoveExperienceCandidate", "No se ha encontrado la experiencia");
        }
        cv.Experiencias.remove(e);
        return resultado(true, null, null);
    }

    private static State.Experiencia experiencia(State.Cv cv, int idLinea) {
        for (State.Experiencia e : cv.Experiencias) {
            if (e.IdLinea == idLinea) {
                return e;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Education (api.md 8.8-8.10)

    private static final String[] FORMACIONES = {"FormacionFP", "FormacionCarrera", "FormacionMaster",
            "FormacionDoctorado", "FormacionOposiciones", "FormacionOtrosCursos"};

    /** 8.8: {"idCandidato", "idLinea"} -> the line with its six Formacion* members, Error first. */
    JsonObject getEducationCandidateLine(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        State.Formacion f = cv == null ? null : formacion(cv, integer(p, "idLinea", 0));
        if (f == null) {
            return encrypted(fail(CLASS, "GetEducationCandidateLine", "No se ha encontrado la formación"));
        }
        JsonObject r = ok();
        r.addProperty("Cursando", f.Cursando);
        r.addProperty("FechaFin", nz(f.FechaFin));
        r.addProperty("FechaInicio", nz(f.FechaInicio));
        r.addProperty("IdCandidato", cv.IdCandidato);
        r.addProperty("IdLinea", f.IdLinea);
        r.addProperty("IdNivel", f.IdNivel);
        r.addProperty("Nivel_Descripcion", nz(f.Nivel_Descripcion));
        JsonObject[] subs = {f.FormacionFP, f.FormacionCarrera, f.FormacionMaster, f.FormacionDoctorado,
                f.FormacionOposiciones, f.FormacionOtrosCursos};
        for (int i = 0; i < FORMACIONES.length; i++) {
            r.add(FORMACIONES[i], subs[i] == null ? JsonNull.INSTANCE : subs[i]);
        }
        return encrypted(r);
    }

    /**
     * 8.9: Gson of clsEditFormacion -> {"Resultado", "Error"}. IdLinea 0 (or below) adds a line,
     * otherwise the candidate's line is replaced. Dates come as yyyy-MM-dd or "". The Formacion*
     * object sent is kept, with the members the editor reads filled in when Gson left them out.
     */
    JsonObject updateEducationCandidate(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        if (p == null) {
            return resultado(false, "UpdateEducationCandidate", "No se ha podido leer la formación");
        }
        State.Cv cv = state.cv(integer(p, "IdCandidato", 0));
        if (cv == null) {
            return resultado(false, "UpdateEducationCandidate", "El candidato no existe");
        }
        int idLinea = integer(p, "IdLinea", 0);
        int idNivel = integer(p, "IdNivel", 0);
        if (idNivel <= 0) {
            return resultado(false, "UpdateEducationCandidate", "Indica el nivel de estudios");
        }
        State.Formacion f;
        if (idLinea < 1) {
            f = new State.Formacion();
        } else {
            f = formacion(cv, idLinea);
            if (f == null) {
                return resultado(false, "UpdateEducationCandidate", "No se ha encontrado la formación");
            }
        }
        rellenarFormacion(p, f, idNivel);
        if (idLinea < 1) {
            f.IdLinea = state.nextIdLinea++;
            cv.Formaciones.add(f);
        }
        return resultado(true, null, null);
    }

    /** 8.10: {"idCandidato", "idLinea"} -> {"Resultado"}. */
    JsonObject removeEducationCandidate(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        State.Formacion f = cv == null ? null : formacion(cv, integer(p, "idLinea", 0));
        if (f == null) {
            return resultado(false, "RemoveEducationCandidate", "No se ha encontrado la formación");
        }
        cv.Formaciones.remove(f);
        return resultado(true, null, null);
    }

    private static State.Formacion formacion(State.Cv cv, int idLinea) {
        for (State.Formacion f : cv.Formaciones) {
            if (f.IdLinea == idLinea) {
                return f;
            }
        }
        return null;
    }

    /**
     * Fills an education line from a request (Gson of clsEditFormacion): level, dates, Cursando and
     * the Formacion* objects sent, with the members the editor reads filled in.
     */
    static void rellenarFormacion(JsonObject p, State.Formacion f, int idNivel) {
        f.IdNivel = idNivel;
        f.Nivel_Descripcion = str(p, "Nivel_Descripcion", "");
        f.FechaInicio = aPantalla(str(p, "FechaInicio", ""));
        f.FechaFin = aPantalla(str(p, "FechaFin", ""));
        f.Cursando = integer(p, "Cursando", 0);
        f.FormacionFP = sub(p, "FormacionFP", new String[] {"Area_Descripcion", "Titulo"}, new String[] {"IdArea"});
        f.FormacionCarrera = sub(p, "FormacionCarrera",
                new String[] {"Titulo", "Area_Descripcion", "Centro", "Especialidad_Descripcion"},
                new String[] {"IdArea", "IdEspecialidad"});
        f.FormacionMaster = sub(p, "FormacionMaster",
                new String[] {"Titulo", "Area_Descripcion", "Centro", "Especialidad_Descripcion"},
                new String[] {"IdArea", "IdEspecialidad"});
        f.FormacionDoctorado = sub(p, "FormacionDoctorado",
                new String[] {"Titulo", "Area_Descripcion", "Especialidad_Descripcion"},
                new String[] {"IdArea", "IdEspecialidad"});
        f.FormacionOposiciones = sub(p, "FormacionOposiciones",
                new String[] {"Titulo", "Area_Descripcion", "Organismo", "Convocatoria"}, new String[] {"IdArea"});
        f.FormacionOtrosCursos = sub(p, "FormacionOtrosCursos",
                new String[] {"Titulo", "Area_Descripcion", "Centro", "Especialidad_Descripcion"},
                new String[] {"IdArea", "IdEspecialidad"});
    }

    /** The education type object {@code name} of {@code p} with every member the editor reads, or null. */
    private static JsonObject sub(JsonObject p, String name, String[] texts, String[] ints) {
        JsonObject o = Endpoints.nested(p, name);
        if (o == null) {
            return null;
        }
        JsonObject r = new JsonObject();
        for (String t : texts) {
            r.addProperty(t, str(o, t, ""));
        }
        for (String i : ints) {
            r.addProperty(i, integer(o, i, 0));
        }
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Languages (api.md 8.11-8.12)

    /** 8.11: Gson of Language {idCandidato, idIdioma, idHablar, idEscribir, idTraducir, idTecnico} -> {"Resultado"}. */
    JsonObject setLanguage(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        if (cv == null) {
            return resultado(false, "SetLanguage", "El candidato no existe");
        }
        int idIdioma = integer(p, "idIdioma", 0);
        int[] niveles = {integer(p, "idHablar", 0), integer(p, "idEscribir", 0), integer(p, "idTraducir", 0),
                integer(p, "idTecnico", 0)};
        if (idIdioma <= 0) {
            return resultado(false, "SetLanguage", "Selecciona un idioma");
        }
        for (int n : niveles) {
            if (n < 1 || n > 4) {
                return resultado(false, "SetLanguage", "Los niveles de idioma van de 1 a 4");
            }
        }
        State.IdiomaCandidato i = null;
        for (State.IdiomaCandidato x : cv.Idiomas) {
            if (x.IdIdioma == idIdioma) {
                i = x;
            }
        }
        if (i == null) {
            i = new State.IdiomaCandidato();
            i.IdIdioma = idIdioma;
            cv.Idiomas.add(i);
        }
        i.idHablar = niveles[0];
        i.idEscribir = niveles[1];
        i.idTraducir = niveles[2];
        i.idTecnico = niveles[3];
        return resultado(true, null, null);
    }

    /** 8.12: Gson of RemoveLanguages {idCandidato, idiomas: ["<idIdioma>"]} -> {"Resultado"}. */
    JsonObject removeLanguages(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        if (cv == null) {
            return resultado(false, "RemoveLanguages", "El candidato no existe");
        }
        List<Integer> ids = intList(member(p, "idiomas"));
        boolean removed = false;
        for (Iterator<State.IdiomaCandidato> it = cv.Idiomas.iterator(); it.hasNext();) {
            if (ids.contains(it.next().IdIdioma)) {
                it.remove();
                removed = true;
            }
        }
        return removed ? resultado(true, null, null)
                : resultado(false, "RemoveLanguages", "No se ha encontrado el idioma");
    }

    // ---------------------------------------------------------------------------------------------
    // Skills (api.md 8.13-8.15)

    /** 8.13: bare id -> {"lstHabilidades": [{"IdHabilidades", "Descripcion"}]} (never null). */
    JsonObject getSkills(JsonObject body) throws Exception {
        State.Cv cv = state.cv(idParam(body));
        if (cv == null) {
            JsonObject r = fail(CLASS, "GetSkills", "El candidato no existe");
            r.add("lstHabilidades", new JsonArray());
            return encrypted(r);
        }
        JsonObject r = ok();
        r.add("lstHabilidades", skills(cv));
        return encrypted(r);
    }

    /** 8.14: Gson of Skills {idCandidato, habilidades: ["<text>"]} -> {"Resultado"}; a skill already there is not repeated. */
    JsonObject setSkills(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        if (cv == null) {
            return resultado(false, "SetSkills", "El candidato no existe");
        }
        JsonElement l = member(p, "habilidades");
        boolean any = false;
        if (l != null && l.isJsonArray()) {
            for (JsonElement e : l.getAsJsonArray()) {
                String text = e.isJsonPrimitive() ? e.getAsString().trim() : "";
                if (text.isEmpty()) {
                    continue;
                }
                any = true;
                if (!hasSkill(cv, text)) {
                    State.Habilidad h = new State.Habilidad();
                    h.IdHabilidades = state.nextIdHabilidad++;
                    h.Descripcion = text;
                    cv.Habilidades.add(h);
                }
            }
        }
        return any ? resultado(true, null, null) : resultado(false, "SetSkills", "Escribe una habilidad");
    }

    /** 8.15: Gson of Skill {idCandidato, idHabilidad} -> {"Resultado"}. */
    JsonObject removeSkill(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        if (cv == null) {
            return resultado(false, "RemoveSkill", "El candidato no existe");
        }
        int idHabilidad = integer(p, "idHabilidad", 0);
        for (Iterator<State.Habilidad> it = cv.Habilidades.iterator(); it.hasNext();) {
            if (it.next().IdHabilidades == idHabilidad) {
                it.remove();
                return resultado(true, null, null);
            }
        }
        return resultado(false, "RemoveSkill", "No se ha encontrado la habilidad");
    }

    private static boolean hasSkill(State.Cv cv, String text) {
        for (State.Habilidad h : cv.Habilidades) {
            if (h.Descripcion.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray skills(State.Cv cv) {
        JsonArray a = new JsonArray();
        for (State.Habilidad h : cv.Habilidades) {
            JsonObject o = new JsonObject();
            o.addProperty("IdHabilidades", h.IdHabilidades);
            o.addProperty("Descripcion", nz(h.Descripcion));
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------------------------------------
    // Job preferences (api.md 8.16-8.17)

    private static final String[] PREFERENCIAS = {"lstAreasInteres", "lstSectoresInteres", "lstViajarInteres",
            "lstMovilidadInteres", "lstJornadaLaboralInteres", "lstTipoContratoInteres", "lstSalarioInteres"};

    /**
     * 8.16: bare id -> {"incorporacionInmediata", "salario", the seven lists, "Error"}. Each list is
     * the whole catalogue, {"id", "descripcion", "descripcionCorta", "isChecked"}, with the
     * candidate's choices checked. Every member is sent on an error too (the app reads Error last).
     */
    JsonObject getPreferencesCandidate(JsonObject body) throws Exception {
        State.Cv cv = state.cv(idParam(body));
        JsonObject r = new JsonObject();
        State.Preferencias p = cv == null ? emptyCv().Preferencias : cv.Preferencias;
        r.addProperty("incorporacionInmediata", p.incorporacionInmediata);
        r.addProperty("salario", p.salario);
        List<List<State.OpcionItem>> catalogues = catalogues();
        List<List<Integer>> choices = choices(p);
        for (int i = 0; i < PREFERENCIAS.length; i++) {
            JsonArray a = new JsonArray();
            for (State.OpcionItem o : catalogues.get(i)) {
                JsonObject x = new JsonObject();
                x.addProperty("id", o.id);
                x.addProperty("descripcion", nz(o.descripcion));
                x.addProperty("descripcionCorta", nz(o.descripcionCorta));
                x.addProperty("isChecked", choices.get(i).contains(o.id));
                a.add(x);
            }
            r.add(PREFERENCIAS[i], a);
        }
        r.add("Error", cv == null ? fail(CLASS, "GetPreferencesCandidate", "El candidato no existe").get("Error")
                : JsonNull.INSTANCE);
        return encrypted(r);
    }

    /**
     * 8.17: Gson of PreferenciasLaborales -> {"Resultado", "Error"}. Each list sent replaces that
     * choice (its items are the chosen options; an item whose checked flag is false is left out); a
     * list left out keeps the stored choice. Ids not in the catalogue are ignored.
     */
    JsonObject setPreferences(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "idCandidato", 0));
        if (cv == null) {
            return resultado(false, "SetPreferences", "El candidato no existe");
        }
        State.Preferencias pref = cv.Preferencias;
        pref.incorporacionInmediata = bool(p, "incorporacionInmediata", pref.incorporacionInmediata);
        pref.salario = Math.max(0, integer(p, "salario", pref.salario));
        List<List<State.OpcionItem>> catalogues = catalogues();
        List<List<Integer>> choices = choices(pref);
        for (int i = 0; i < PREFERENCIAS.length; i++) {
            JsonElement l = member(p, PREFERENCIAS[i]);
            if (l == null || !l.isJsonArray()) {
                continue;
            }
            List<Integer> chosen = choices.get(i);
            chosen.clear();
            for (JsonElement e : l.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject();
                JsonElement flag = member(item, "isChecked");
                if (flag == null) {
                    flag = member(item, "checked");
                }
                if (flag != null && flag.isJsonPrimitive() && !flag.getAsBoolean()) {
                    continue;
                }
                int id = integer(item, "id", 0);
                if (!chosen.contains(id) && inCatalogue(catalogues.get(i), id)) {
                    chosen.add(id);
                }
            }
        }
        return resultado(true, null, null);
    }

    private List<List<State.OpcionItem>> catalogues() {
        State.Catalogos k = state.catalogos;
        return List.of(k.AreasInteres, k.SectoresInteres, k.ViajarInteres, k.MovilidadInteres,
                k.JornadaLaboralInteres, k.TipoContratoInteres, k.SalarioInteres);
    }

    private static List<List<Integer>> choices(State.Preferencias p) {
        return List.of(p.lstAreasInteres, p.lstSectoresInteres, p.lstViajarInteres, p.lstMovilidadInteres,
                p.lstJornadaLaboralInteres, p.lstTipoContratoInteres, p.lstSalarioInteres);
    }

    private static boolean inCatalogue(List<State.OpcionItem> catalogue, int id) {
        for (State.OpcionItem o : catalogue) {
            if (o.id == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // The attached CV (api.md 8.18-8.19, 4.4)

    /**
     * 8.18: Gson of PerfilDocumento {IdCandidato, NombreDocumento, Ruta, ...} -> {"dataCode": AES of
     * the file's base64} (not JSON). No such document: an Error reply without dataCode (the viewer
     * then shows nothing).
     */
    JsonObject viewDocumentUser(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "IdCandidato", 0));
        State.Adjunto a = cv == null ? null : cv.Adjunto;
        String nombre = p == null ? "" : str(p, "NombreDocumento", "");
        if (a == null || (!nombre.isEmpty() && !nombre.equals(a.NombreDocumento))) {
            return fail(CLASS, "ViewDocumentUser", "No se ha encontrado el documento");
        }
        JsonObject r = new JsonObject();
        r.addProperty("dataCode", Crypto.encrypt(a.Contenido));
        return r;
    }

    /** 8.19: Gson of PerfilDocumento -> {"Resultado"}; removes the candidate's attached CV. */
    JsonObject removeDocument(JsonObject body) throws Exception {
        JsonObject p = objectParam(body);
        State.Cv cv = p == null ? null : state.cv(integer(p, "IdCandidato", 0));
        String nombre = p == null ? "" : str(p, "NombreDocumento", "");
        if (cv == null || cv.Adjunto == null || (!nombre.isEmpty() && !nombre.equals(cv.Adjunto.NombreDocumento))) {
            return resultado(false, "RemoveDocument", "No se ha encontrado el documento");
        }
        cv.Adjunto = null;
        return resultado(true, null, null);
    }

    /**
     * 4.4 (plain, not encrypted): {"IdCandidato", "bDoc": base64, "Extension", "Ruta", "Key"} ->
     * {"Resultado", "Error"}. Stores (or replaces) the attached CV as "cv_&lt;id&gt;.&lt;extension&gt;".
     */
    JsonObject setDocument(JsonObject body) {
        int id = integer(body, "IdCandidato", 0);
        State.Cv cv = state.cv(id);
        String doc = str(body, "bDoc", "").replaceAll("\\s", "");
        JsonObject r;
        if (cv == null || doc.isEmpty()) {
            r = fail(CLASS, "SetDocument", cv == null ? "El candidato no existe" : "No se ha recibido el documento");
            r.addProperty("Resultado", false);
            return r;
        }
        State.Adjunto a = new State.Adjunto();
        a.Extension = str(body, "Extension", "pdf");
        a.Ruta = str(body, "Ruta", "");
        a.NombreDocumento = "cv_" + id + "." + a.Extension;
        a.Contenido = doc;
        cv.Adjunto = a;
        r = ok();
        r.addProperty("Resultado", true);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** {"Resultado": true, "Error": null}, or {"Resultado": false, "Error": {...}}, encrypted. */
    private static JsonObject resultado(boolean ok, String method, String message) throws Exception {
        return encrypted(Endpoints.resultado(ok, CLASS, method, message));
    }

    /** The decrypted "param" as a JSON object, or null. */
    private static JsonObject objectParam(JsonObject body) {
        try {
            JsonElement e = JsonParser.parseString(Crypto.decrypt(str(body, "param", "")));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The candidate id of a "param" holding the bare id (or, tolerated, an object with idCandidato); 0 if unreadable. */
    private static int idParam(JsonObject body) {
        try {
            return parseId(Crypto.decrypt(str(body, "param", "")));
        } catch (Exception e) {
            return 0;
        }
    }

    private static int parseId(String plain) {
        String t = plain.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                JsonElement j = JsonParser.parseString(t);
                if (j.isJsonPrimitive()) {
                    return integer(wrap(j), "v", 0);
                }
                return j.isJsonObject() ? integer(j.getAsJsonObject(), "idCandidato", 0) : 0;
            } catch (RuntimeException ex) {
                return 0;
            }
        }
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("v", e);
        return o;
    }

    /** The ints of an array of numbers or numeric strings. */
    private static List<Integer> intList(JsonElement l) {
        List<Integer> r = new ArrayList<>();
        if (l != null && l.isJsonArray()) {
            for (JsonElement e : l.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    int v = integer(wrap(e), "v", 0);
                    if (v != 0) {
                        r.add(v);
                    }
                }
            }
        }
        return r;
    }

    /** yyyy-MM-dd (as the app sends) to dd/MM/yyyy (as it reads); other text unchanged. */
    static String aPantalla(String fecha) {
        String f = fecha == null ? "" : fecha.trim();
        if (f.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return f.substring(8, 10) + "/" + f.substring(5, 7) + "/" + f.substring(0, 4);
        }
        return f;
    }

    /** dd/MM/yyyy, at least 10 characters (the app cuts the photo folder out of it). */
    private static String fechaAlta(State.Candidate c) {
        return c.FechaAlta != null && c.FechaAlta.length() >= 10 ? c.FechaAlta : "01/01/2024";
    }

    /** Where the photo lives, "" without one. */
    private static String urlFoto(State.Cv cv) {
        if (cv.Foto == null) {
            return "";
        }
        String ruta = cv.RutaFoto == null ? "" : cv.RutaFoto;
        return ruta + cv.IdCandidato + ".jpg";
    }

    /** The candidate's driving licences from the catalogue; with the short description if asked. */
    private JsonArray carnets(State.Cv cv, boolean corta) {
        JsonArray a = new JsonArray();
        for (State.CarnetItem k : state.catalogos.CarnetConducir) {
            if (cv.lstCarnetConducir.contains(k.idCarnet)) {
                JsonObject o = new JsonObject();
                o.addProperty("idCarnet", k.idCarnet);
                o.addProperty("descripcion", nz(k.descripcion));
                if (corta) {
                    o.addProperty("descripcionCorta", nz(k.descripcionCorta));
                }
                a.add(o);
            }
        }
        return a;
    }

    private String idiomaName(int id) {
        for (State.IdiomaItem i : state.catalogos.Idiomas) {
            if (i.IdIdioma == id) {
                return nz(i.Idioma);
            }
        }
        return "Idioma " + id;
    }
}
