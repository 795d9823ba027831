// Part of the backend stand-in for the app's ApiRest server: the in-memory data, seeded from stubs/data.
package stub;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Everything the server knows. Field names follow the API's member names so the seed files read
 * like the replies. The server runs one request at a time against this object (see StubServer), so
 * nothing here is synchronised.
 *
 * Seed files in the data folder (a missing list file means an empty list; config.json is required):
 * config.json, candidates.json, offers.json, applications.json, pantallas-anuladas.json, cv.json
 * (the CV catalogues and the candidates' CVs; see {@link CvSeed}).
 */
final class State {

    /** Server-wide settings (config.json). */
    static final class Config {
        Version Version;
        /** Id of the privacy policy in force; a candidate who accepted an older one must accept it. */
        int IdPoliticaPrivacidad;
    }

    /** The version rules behind App/GetVersionAccion. */
    static final class Version {
        /** The latest published versionCode: older clients are told an update exists (IdAccion 2). */
        int VersionCodeActual;
        /** Clients below this versionCode must update (IdAccion 3). 0 = never forced. */
        int VersionCodeMinima;
        String TituloActualizar, MensajeActualizar;
        String TituloObligatoria, MensajeObligatoria;
    }

    /** A candidate account (candidates.json). */
    static final class Candidate {
        int IdCandidato;
        String Nombre, Apellidos, Email, Telefono;
        /** Login name; a login also accepts the e-mail. */
        String Nickname;
        String Password;
        /** 1 = CV active, 0 = the CV must be activated before applying. */
        int CvActivo;
        /** Alert e-mails preference, stored by the app and sent back in CandidateNotices. */
        int Preferencia;
        /** The privacy policy id this candidate accepted. */
        int IdPoliticaPrivacidadAceptada;
        /** Sign-up date, dd/MM/yyyy. */
        String FechaAlta;
        /** Whether the "rate the app" dialog may be offered to this candidate. */
        boolean PedirValoracion;
        /** The sign-up process; null or phase 99 means finished. */
        Registro Registro;
    }

    /** A candidate's sign-up process (api.md 12, "Registration process"). */
    static final class Registro {
        String IdProcesoRegistro;
        /** 20 personal data, 30 experience, 40 education, 50 final or validation, 99 finished. */
        int IdFaseRegistro;
        int IdOfertaInscripcion;
        int IdTipoAlta;
        boolean Validado;
        boolean AceptaInformacionComercial;
    }

    /**
     * A job offer (offers.json), served by OfferEndpoints (api.md 5, 6). IdPais 80 is Spain, where
     * IdProvincia/Provincia apply; Localidad is the town. Fields left out of a seed take the
     * defaults below. Texts named like the DetalleOferta members are sent as they are.
     */
    static final class Offer {
        int IdOferta;
        String Puesto, Empresa;
        int IdPais;
        String Pais, Provincia, Localidad;
        int IdProvincia, IdLocalidad;
        /** More places besides the main one (the list shows "+ y más"). */
        List<Ubicacion> OtrasUbicaciones = new ArrayList<>();
        String IdEmpresa = "";
        /** Anonymous company: Empresa then holds the public label (e.g. "Importante empresa del sector"). */
        boolean Ciego;
        String PresentacionEmpresa = "";
        /** HTML. */
        String Funciones = "", Requisitos = "", SeOfrece = "";
        /** 1 open, anything else closed. */
        int EstadoOferta = 1;
        /** Applied to through App/InscripcionInternacional. */
        boolean OfertaInternacional;
        /** "" internal; otherwise the company's application page. */
        String EnlaceExterno = "";
        int ApplyMail;
        /** Catalogue names (offer-lookups.json / cv.json), also the facet names of BuscarOfertas. */
        int IdAreaFuncional;
        String AreaFuncional = "", SubareaFuncional = "";
        int IdCategoria;
        String Categoria = "";
        String JornadaLaboral = "", TipoContrato = "";
        double Retribucion, RetribucionMaxima;
        boolean RetribucionOculta;
        int Vacantes = 1;
        /** "Presencial", "Teletrabajo 100%", "Híbrido", ... */
        String Teletrabajo = "Presencial";
        /** Years of experience asked for (the search's "hasta N años" filter). */
        int ExperienciaMinima;
        /** Shown in the "primer empleo" (first job / internships) search. */
        boolean PrimerEmpleo;
        /** Age of the offer in days when the server starts (0 = today, shown as new). */
        int DiasPublicada;
        /** Screening questionnaire; null: none (IdKilling 0). */
        Killer Killer;
    }

    /** A further place of an offer. */
    static final class Ubicacion {
        int IdPais;
        String Pais;
        int IdProvincia;
        String Provincia;
        int IdLocalidad;
        String Localidad;
    }

    /** An offer's killer questionnaire (App/GetKillerQuestion). Ids must be positive and unique. */
    static final class Killer {
        int IdKilling;
        String NombreKilling;
        List<Pregunta> Preguntas = new ArrayList<>();
    }

    /** A killer question: idTipoPregunta 1 closed (Respuestas), other values open (free text). */
    static final class Pregunta {
        int idPregunta;
        String pregunta;
        int idTipoPregunta;
        /** Weight of a right answer. */
        int valorPonderacion = 1;
        List<Respuesta> Respuestas = new ArrayList<>();
    }

    static final class Respuesta {
        int idRespuesta;
        String respuesta;
        /** A right answer (counts towards the application's killer score). */
        boolean correcta;
    }

    /** A candidate's application to an offer (applications.json). */
    static final class Application {
        int IdOperacion;
        int IdCandidato;
        int IdOferta;
        /** Display date, dd/MM/yyyy. */
        String FechaInscripcion;
        /** Recibido, Visto, Proceso, Preseleccionado, Finalista, Desestimado or Borrado. */
        String EstadoCandidatura;
        /** Deleted (withdrawn) by the candidate. */
        boolean Borrada;
        /** The killer answers as sent to App/GrabarKiller; null when applied without them. */
        KillerRespuestas Killer;
    }

    /** The killer answers of an application (ids comma separated, as the app sends them). */
    static final class KillerRespuestas {
        String preguntasCerradas, respuestasCerradas;
        String preguntaAbierta, respuestaAbierta, preguntaAbierta2, respuestaAbierta2;
        /** Sum of valorPonderacion of the right closed answers. */
        int Puntuacion;
    }

    /** An item of App/GetPantallaAnulada (pantallas-anuladas.json). */
    static final class PantallaAnulada {
        String idVersionAndroid, idVersionIOS, NombreVista, Mensaje;
    }

    /** A stored app rating (App/setGrabarValoracion). */
    static final class Rating {
        int idCandidato;
        String idRegistroGCM;
        int valoracion;
        String comentario;
    }


    // ---------------------------------------------------------------------------------------------
    // The CV (cv.json), served by CvEndpoints (api.md 8). Name, surnames, e-mail, phone, nickname
    // and sign-up date stay in Candidate; everything else of the CV is here.

    /** cv.json: {"Catalogos": {...}, "Curriculos": [...]}. */
    static final class CvSeed {
        Catalogos Catalogos;
        List<Cv> Curriculos;
    }

    /**
     * The option lists the CV uses for descriptions and for GetPreferencesCandidate. Preference
     * options are {"id", "descripcion", "descripcionCorta"}; ids must be positive and unique within
     * their list (the app turns them into view ids).
     */
    static final class Catalogos {
        List<PaisItem> Paises;
        List<ProvinciaItem> Provincias;
        List<IdiomaItem> Idiomas;
        List<CarnetItem> CarnetConducir;
        List<OpcionItem> AreasInteres, SectoresInteres, ViajarInteres, MovilidadInteres,
                JornadaLaboralInteres, TipoContratoInteres, SalarioInteres;
    }

    static final class PaisItem {
        int IdPais;
        String Pais;
    }

    static final class ProvinciaItem {
        int IdProvincia;
        String Provincia;
    }

    static final class IdiomaItem {
        int IdIdioma;
        String Idioma;
    }

    static final class CarnetItem {
        int idCarnet;
        String descripcion, descripcionCorta;
    }

    static final class OpcionItem {
        int id;
        String descripcion, descripcionCorta;
    }

    /** One candidate's CV. Dates are kept as the app reads them: dd/MM/yyyy. */
    static final class Cv {
        int IdCandidato;
        /** 0 not given, 1 man, 2 woman. */
        int Sexo;
        /** dd/MM/yyyy, or "01-01-1900" when unknown. */
        String FechaNacimiento;
        /** 0 DNI, 1 NIE, 2 passport; Documento is its number. */
        int IdTipoDocumento;
        String Documento;
        /** 80 = Spain; IdProvincia only applies to Spain (0 otherwise). */
        int IdPais, IdProvincia;
        String Localidad;
        String TituloCV;
        /** The presentation text ("Extracto" in GetPersonalData, "PresentacionCV" in GetCurriculum). */
        String Extracto;
        boolean CarnetConducir;
        /** Ids of CarnetItem. */
        List<Integer> lstCarnetConducir;
        boolean VehiculoPropio;
        /** true: the login e-mail is not editable in the personal-data form. */
        boolean MostrarNickname;
        /** Folder of the photo ("images/fotos/yyyy/MM/") and the photo, base64 JPEG; null: none. */
        String RutaFoto, Foto;
        /** The attached CV file; null: none. */
        Adjunto Adjunto;
        List<Experiencia> Experiencias;
        List<Formacion> Formaciones;
        List<IdiomaCandidato> Idiomas;
        List<Habilidad> Habilidades;
        Preferencias Preferencias;
    }

    /** The attached CV (SetDocument / ViewDocumentUser / RemoveDocument). */
    static final class Adjunto {
        String NombreDocumento;
        /** The folder, e.g. "candidatos/documentos/cvs/2024/01/". */
        String Ruta;
        String Extension;
        /** The file, base64. */
        String Contenido;
    }

    /** An experience line, with the members of GetExperienceCandidate. */
    static final class Experiencia {
        int IdLinea;
        String NombrePuesto, Empresa;
        /** dd/MM/yyyy; FechaFin is "" while Trabajando. */
        String FechaInicio, FechaFin;
        int PuestoCodificado;
        String PuestoCodificado_Descripcion;
        int AreaFuncional;
        String AreaFuncional_Descripcion;
        int Sector;
        String Sector_Descripcion;
        int Pais;
        String Pais_Descripcion;
        /** -1 outside Spain. */
        int Provincia;
        String Provincia_Descripcion;
        String Funciones;
        boolean Trabajando;
    }

    /**
     * An education line, with the members of GetEducationCandidateLine. The Formacion* objects are
     * kept as the app sent them (Gson of clsEditFormacion*), at most one of them set; in a seed file
     * leave the unused ones out (Gson cannot read a JSON null into a JsonObject field).
     */
    static final class Formacion {
        int IdLinea;
        int IdNivel;
        String Nivel_Descripcion;
        /** dd/MM/yyyy or "". */
        String FechaInicio, FechaFin;
        /** Kept as sent, not interpreted (api.md 8.9). */
        int Cursando;
        JsonObject FormacionFP, FormacionCarrera, FormacionMaster, FormacionDoctorado,
                FormacionOposiciones, FormacionOtrosCursos;
    }

    /** A language of the candidate; levels 1 Básico, 2 Medio, 3 Avanzado, 4 Nativo. */
    static final class IdiomaCandidato {
        int IdIdioma;
        int idHablar, idEscribir, idTraducir, idTecnico;
    }

    static final class Habilidad {
        int IdHabilidades;
        String Descripcion;
    }

    /** Job preferences: the chosen option ids of each catalogue list. */
    static final class Preferencias {
        boolean incorporacionInmediata;
        int salario;
        List<Integer> lstAreasInteres, lstSectoresInteres, lstViajarInteres, lstMovilidadInteres,
                lstJornadaLaboralInteres, lstTipoContratoInteres, lstSalarioInteres;
    }

    Config config;
    final Map<Integer, Candidate> candidates = new LinkedHashMap<>();
    final Map<Integer, Offer> offers = new LinkedHashMap<>();
    final List<Application> applications = new ArrayList<>();
    final List<PantallaAnulada> pantallasAnuladas = new ArrayList<>();
    final List<Rating> ratings = new ArrayList<>();
    Catalogos catalogos = new Catalogos();
    final Map<Integer, Cv> cvs = new LinkedHashMap<>();
    /** Next id for a new experience or education line, and for a new skill. */
    int nextIdLinea = 1, nextIdHabilidad = 1;
    /** Password resets, registration mails, alerts, settings, devices and notices (AccountEndpoints; accounts.json). */
    AccountEndpoints.Data account;

    /** Reads the seed files of {@code dir}. */
    static State load(Path dir) throws IOException {
        State s = new State();
        s.config = read(dir.resolve("config.json"), Config.class);
        if (s.config == null) {
            throw new IOException("missing seed file " + dir.resolve("config.json"));
        }
        for (Candidate c : readList(dir.resolve("candidates.json"), Candidate.class)) {
            s.candidates.put(c.IdCandidato, c);
        }
        for (Offer o : readList(dir.resolve("offers.json"), Offer.class)) {
            s.offers.put(o.IdOferta, o);
        }
        s.applications.addAll(readList(dir.resolve("applications.json"), Application.class));
        s.pantallasAnuladas.addAll(readList(dir.resolve("pantallas-anuladas.json"), PantallaAnulada.class));
        CvSeed cv = read(dir.resolve("cv.json"), CvSeed.class);
        if (cv != null) {
            if (cv.Catalogos != null) {
                s.catalogos = cv.Catalogos;
            }
            if (cv.Curriculos != null) {
                for (Cv c : cv.Curriculos) {
                    s.cvs.put(c.IdCandidato, complete(c));
                    for (Experiencia e : c.Experiencias) {
                        s.nextIdLinea = Math.max(s.nextIdLinea, e.IdLinea + 1);
                    }
                    for (Formacion f : c.Formaciones) {
                        s.nextIdLinea = Math.max(s.nextIdLinea, f.IdLinea + 1);
                    }
                    for (Habilidad h : c.Habilidades) {
                        s.nextIdHabilidad = Math.max(s.nextIdHabilidad, h.IdHabilidades + 1);
                    }
                }
            }
        }
        completeCatalogues(s.catalogos);
        s.account = AccountEndpoints.Data.load(dir.resolve("accounts.json"), s);
        return s;
    }

    Candidate candidate(int id) {
        return candidates.get(id);
    }

    /**
     * The CV of candidate {@code id}, created empty the first time for a candidate without one
     * (e.g. just registered); null if there is no such candidate.
     */
    Cv cv(int id) {
        Cv c = cvs.get(id);
        if (c == null && candidates.containsKey(id)) {
            c = new Cv();
            c.IdCandidato = id;
            c.FechaNacimiento = "01-01-1900";
            c.IdPais = OfferEndpoints.SPAIN;
            cvs.put(id, complete(c));
        }
        return c;
    }

    /** Fills the members a seed may leave out, so no list is null. */
    private static Cv complete(Cv c) {
        if (c.FechaNacimiento == null) c.FechaNacimiento = "01-01-1900";
        if (c.Documento == null) c.Documento = "";
        if (c.Localidad == null) c.Localidad = "";
        if (c.TituloCV == null) c.TituloCV = "";
        if (c.Extracto == null) c.Extracto = "";
        if (c.lstCarnetConducir == null) c.lstCarnetConducir = new ArrayList<>();
        if (c.Experiencias == null) c.Experiencias = new ArrayList<>();
        if (c.Formaciones == null) c.Formaciones = new ArrayList<>();
        if (c.Idiomas == null) c.Idiomas = new ArrayList<>();
        if (c.Habilidades == null) c.Habilidades = new ArrayList<>();
        if (c.Preferencias == null) c.Preferencias = new Preferencias();
        Preferencias p = c.Preferencias;
        if (p.lstAreasInteres == null) p.lstAreasInteres = new ArrayList<>();
        if (p.lstSectoresInteres == null) p.lstSectoresInteres = new ArrayList<>();
        if (p.lstViajarInteres == null) p.lstViajarInteres = new ArrayList<>();
        if (p.lstMovilidadInteres == null) p.lstMovilidadInteres = new ArrayList<>();
        if (p.lstJornadaLaboralInteres == null) p.lstJornadaLaboralInteres = new ArrayList<>();
        if (p.lstTipoContratoInteres == null) p.lstTipoContratoInteres = new ArrayList<>();
        if (p.lstSalarioInteres == null) p.lstSalarioInteres = new ArrayList<>();
        return c;
    }

    private static void completeCatalogues(Catalogos k) {
        if (k.Paises == null) k.Paises = new ArrayList<>();
        if (k.Provincias == null) k.Provincias = new ArrayList<>();
        if (k.Idiomas == null) k.Idiomas = new ArrayList<>();
        if (k.CarnetConducir == null) k.CarnetConducir = new ArrayList<>();
        if (k.AreasInteres == null) k.AreasInteres = new ArrayList<>();
        if (k.SectoresInteres == null) k.SectoresInteres = new ArrayList<>();
        if (k.ViajarInteres == null) k.ViajarInteres = new ArrayList<>();
        if (k.MovilidadInteres == null) k.MovilidadInteres = new ArrayList<>();
        if (k.JornadaLaboralInteres == null) k.JornadaLaboralInteres = new ArrayList<>();
        if (k.TipoContratoInteres == null) k.TipoContratoInteres = new ArrayList<>();
        if (k.SalarioInteres == null) k.SalarioInteres = new ArrayList<>();
    }

    /** The candidate whose nickname or e-mail is {@code login} (case-insensitive), or null. */
    Candidate candidateByLogin(String login) {
        for (Candidate c : candidates.values()) {
            if (login.equalsIgnoreCase(c.Nickname) || login.equalsIgnoreCase(c.Email)) {
                return c;
            }
        }
        return null;
    }

    /** The catalogue name of country {@code id}; if it is not there, "" (or "España" for 80 with {@code espanaSiFalta}). */
    String paisName(int id, boolean espanaSiFalta) {
        for (PaisItem p : catalogos.Paises) {
            if (p.IdPais == id) {
                return Endpoints.nz(p.Pais);
            }
        }
        return espanaSiFalta && id == OfferEndpoints.SPAIN ? "España" : "";
    }

    /** The catalogue name of province {@code id}, or "". */
    String provinciaName(int id) {
        for (ProvinciaItem p : catalogos.Provincias) {
            if (p.IdProvincia == id) {
                return Endpoints.nz(p.Provincia);
            }
        }
        return "";
    }

    /** Applications to an offer that the candidates have not deleted. */
    int activeApplicationCount(int idOferta) {
        int n = 0;
        for (Application a : applications) {
            if (a.IdOferta == idOferta && !a.Borrada) {
                n++;
            }
        }
        return n;
    }

    private static final Gson GSON = new Gson();

    private static <T> T read(Path file, Type type) throws IOException {
        if (!Files.exists(file)) {
            return null;
        }
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        }
    }

    private static <T> List<T> readList(Path file, Class<T> item) throws IOException {
        List<T> list = read(file, TypeToken.getParameterized(List.class, item).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
