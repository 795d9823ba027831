// Part of the backend stand-in for the app's ApiRest server: password recovery, registration, alerts, settings and notices (api.md 3.2-3.8, 4, 7, 9, 11.5-11.6).
package stub;

import static stub.Endpoints.bool;
import static stub.Endpoints.encrypted;
import static stub.Endpoints.fail;
import static stub.Endpoints.integer;
import static stub.Endpoints.nested;
import static stub.Endpoints.nz;
import static stub.Endpoints.ok;
import static stub.Endpoints.resultado;
import static stub.Endpoints.str;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The account side of the API: password recovery and access data (api.md 3.2-3.8), the sign-up
 * process (4), job alerts (7), settings, privacy policy and account deletion (9), push device
 * registration and in-app notices (11.5-11.6).
 *
 * Mails cannot be sent: where the server would send one (password reset, e-mail validation) it is
 * appended to {@link Data#Correos} with the link it would carry, so a test (StubServer.state()
 * .account.Correos) or a person (POST /ApiRest/Stub/Correos) can follow the flow. The links are
 * the app's deep links (api.md Appendix C, host from the manifest):
 * {@code <UrlWeb>/RecuperarClave/<idCandidatoEnc>/<fechaEnvioEnc>/<token>} and
 * {@code <UrlWeb>/registro/validar/<IdProceso>/<Token>}.
 *
 * Member names and types follow what the callers read; see each method. The daily Key is not
 * checked (api.md 1.4).
 */
final class AccountEndpoints {

    private static final String APP = "AppController";
    private static final String PERFIL = "AppPerfilController";
    private static final String DATA = "AppPersonalDataController";

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final State state;
    private final Data data;

    AccountEndpoints(State state) {
        this.state = state;
        this.data = state.account;
    }

    void register(Map<String, StubServer.Handler> routes) {
        // 3.2-3.8 password recovery and access data
        routes.put("App/RecuperarContrasenia", this::recuperarContrasenia);
        routes.put("App/ReenviarCorreoContrasenia", this::reenviarCorreoContrasenia);
        routes.put("App/LoginRememberSelectCandidate", this::loginRememberSelectCandidate);
        routes.put("App/LoginRememberNewPassword", this::loginRememberNewPassword);
        routes.put("AppPerfil/ActualizarContrasenia", this::actualizarContrasenia);
        routes.put("AppPerfil/GetDatosAcceso", this::getDatosAcceso);
        routes.put("AppPerfil/ActualizaDatosAcceso", this::actualizaDatosAcceso);
        // 4 registration
        routes.put("App/AltaCandidatoDatosCuenta", this::altaCandidatoDatosCuenta);
        routes.put("App/DatosBasicosCandidato", this::datosBasicosCandidato);
        routes.put("App/AltaCandidatoDatosPersonales", this::altaCandidatoDatosPersonales);
        routes.put("App/AltaCandidatoExperienciaLaboral", this::altaCandidatoExperienciaLaboral);
        routes.put("App/ObtenerCategoriaAlerta", this::obtenerCategoriaAlerta);
        routes.put("AppPersonalData/SetExperienceAlert", this::setExperienceAlert);
        routes.put("App/AltaCandidatoFormacion", this::altaCandidatoFormacion);
        routes.put("App/AltaCandidatoFormacionNula", this::altaCandidatoFormacionNula);
        routes.put("App/GetEmailValidado", this::getEmailValidado);
        routes.put("App/SetActivarCVcandidato", this::setActivarCVcandidato);
        routes.put("App/ConfirmacionEmail", this::confirmacionEmail);
        routes.put("App/SetEmailCandidato", this::setEmailCandidato);
        routes.put("App/GetEmailEnUso", this::getEmailEnUso);
        routes.put("App/ValidarCandidato", this::validarCandidato);
        routes.put("App/SetEventoRegistro", this::setEventoRegistro);
        // 7 alerts
        routes.put("AppPerfil/GrabarAlerta", this::grabarAlerta);
        routes.put("AppPerfil/ListadoAlertas", this::listadoAlertas);
        routes.put("AppPerfil/ObtenerAlertaId", this::obtenerAlertaId);
        routes.put("AppPerfil/EliminarAlerta", this::eliminarAlerta);
        routes.put("App/EliminarAlerta", this::eliminarAlertaLegacy);
        routes.put("App/GrabarAlerta", this::grabarAlertaLegacy);
        routes.put("AppPerfil/AsignarAlertas", this::asignarAlertas);
        // 9 settings, privacy policy, account deletion
        routes.put("AppPerfil/GetAjustes", this::getAjustes);
        routes.put("AppPerfil/SetPrivacidad", b -> setAjuste(b, "SetPrivacidad", "idPrivacidad"));
        routes.put("AppPerfil/SetPublicidad", b -> setAjuste(b, "SetPublicidad", "publicidad"));
        routes.put("AppPerfil/SetNewsLetter", b -> setAjuste(b, "SetNewsLetter", "newsLetter"));
        routes.put("AppPerfil/SetPreferencia", b -> setAjuste(b, "SetPreferencia", "preferencia"));
        routes.put("AppPerfil/SetBajaCandidato", this::setBajaCandidato);
        routes.put("App/AceptarPoliticaPrivacidad", this::aceptarPoliticaPrivacidad);
        routes.put("App/PoliticaPrivacidadHtml", this::politicaPrivacidadHtml);
        // 11.5-11.6 devices and notices
        routes.put("App/GrabarRegistroDispositivoApp", this::grabarRegistroDispositivoApp);
        routes.put("App/EliminarRegistroDispositivoApp", this::eliminarRegistroDispositivoApp);
        routes.put("AppPerfil/CandidateNotices", this::candidateNotices);
        // Not part of the API: the outgoing mails, to follow the links by hand.
        routes.put("Stub/Correos", this::correos);
        // Not part of the API either: the push subscriptions and the alerts' tokens.
        routes.put("Stub/Dispositivos", this::dispositivos);
    }

    // =============================================================================================
    // State (State.account), seeded from accounts.json in the data folder

    /** Everything these endpoints keep besides the candidates and their CVs. */
    static final class Data {
        /** The privacy policy HTML (App/PoliticaPrivacidadHtml); its id is config.IdPoliticaPrivacidad. */
        String PoliticaPrivacidad;
        /** Scheme and host of the links put in mails (the manifest's deep-link host). */
        String UrlWeb;
        /** Hours a password-reset link stays valid. */
        int HorasValidezRecuperacion;
        /** CandidateNotices.numVisualizacionesLightbox. */
        int NumVisualizacionesLightbox;
        /** Per-candidate settings; a candidate without an entry gets the defaults on first use. */
        List<Ajustes> Ajustes;
        List<Alerta> Alertas;
        /** Push subscriptions (token x notification type). */
        List<Dispositivo> Dispositivos;
        /** Seeded in-app notices (CandidateNotices). */
        List<Aviso> Avisos;
        /** Job levels for alerts (ObtenerCategoriaAlerta, legacy App/GrabarAlerta). */
        List<CategoriaAlerta> CategoriasAlerta;
        /** The outbox: every mail the server would have sent, oldest first. */
        List<Correo> Correos;
        List<TokenRecuperacion> TokensRecuperacion;
        List<TokenValidacion> TokensValidacion;
        List<EventoRegistro> EventosRegistro;
        int nextIdCandidato, nextIdAlerta, nextIdCorreo;

        /** Reads {@code file} (missing: defaults) and fills what the seed leaves out. */
        static Data load(Path file, State s) throws IOException {
            Data d = null;
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    d = new Gson().fromJson(r, Data.class);
                }
            }
            if (d == null) {
                d = new Data();
            }
            if (d.PoliticaPrivacidad == null) d.PoliticaPrivacidad = "<p>Política de privacidad.</p>";
            if (d.UrlWeb == null) d.UrlWeb = "https://www.jobsite.example";
            if (d.HorasValidezRecuperacion <= 0) d.HorasValidezRecuperacion = 24;
            if (d.Ajustes == null) d.Ajustes = new ArrayList<>();
            if (d.Alertas == null) d.Alertas = new ArrayList<>();
            if (d.Dispositivos == null) d.Dispositivos = new ArrayList<>();
            if (d.Avisos == null) d.Avisos = new ArrayList<>();
            if (d.CategoriasAlerta == null) d.CategoriasAlerta = new ArrayList<>();
            if (d.Correos == null) d.Correos = new ArrayList<>();
            if (d.TokensRecuperacion == null) d.TokensRecuperacion = new ArrayList<>();
            if (d.TokensValidacion == null) d.TokensValidacion = new ArrayList<>();
            if (d.EventosRegistro == null) d.EventosRegistro = new ArrayList<>();
            int maxCandidato = 1000;
            for (int id : s.candidates.keySet()) {
                maxCandidato = Math.max(maxCandidato, id);
            }
            d.nextIdCandidato = Math.max(d.nextIdCandidato, maxCandidato + 1);
            int maxAlerta = 0;
            for (Alerta a : d.Alertas) {
                maxAlerta = Math.max(maxAlerta, a.IdAlerta);
            }
            d.nextIdAlerta = Math.max(d.nextIdAlerta, maxAlerta + 1);
            int maxCorreo = 0;
            for (Correo c : d.Correos) {
                maxCorreo = Math.max(maxCorreo, c.IdCorreo);
            }
            d.nextIdCorreo = Math.max(d.nextIdCorreo, maxCorreo + 1);
            return d;
        }
    }

    /** A candidate's privacy and communication settings (GetAjustes; Preferencia stays in Candidate). */
    static final class Ajustes {
        int IdCandidato;
        /** 5 full, 4 partial, 6 CV not visible. */
        int Privacidad;
        /** 1/0: advertising ("otras comunicaciones") and newsletter consent. */
        int Publicidad, NewsLetter;
    }

    /** A job alert: a saved search (display labels, as the app sends them) and its delivery. */
    static final class Alerta {
        int IdAlerta;
        /** 0: anonymous push alert, known only by its token. */
        int IdCandidato;
        String IdRegistroGCM;
        int IdEstadoNotificacionEmail, IdEstadoNotificacionPush;
        String TituloAlerta, ResumenAlerta;
        String TextoBusqueda, Pais, Provincia, Localidad, AreaEmpresa, SubAreaEmpresa, TipoJornada, TipoContrato;
        /** null, or "N,10" (up to N years). */
        String Experiencia;
        boolean EsPracticasPrimerEmpleo;
        int IdPais, IdProvincia, IdAreaEmpresa, IdSubAreaEmpresa;
        /** The job level (legacy alerts, and alerts made from an experience); "" when none. */
        String IdCategoria, Categoria;
        /** Buscador (AppPerfil/GrabarAlerta), Experiencia (SetExperienceAlert) or Legacy (App/GrabarAlerta). */
        String Origen;
        /** dd/MM/yyyy. */
        String FechaAlta;
        /** The SearchModel as sent (what a push's AlertaOferta would carry); absent for other origins. */
        JsonObject Busqueda;
    }

    /** A push subscription: GrabarRegistroDispositivoApp adds it, EliminarRegistroDispositivoApp removes it. */
    static final class Dispositivo {
        String RegistroIdGCM;
        /** 2 application updates (needs a candidate), 3 daily offers (anonymous). */
        int IdTipoNotificacion;
        int IdCandidato;
        int IdTipoDispositivo;
        String Fecha;
    }

    /** An in-app notice; IdCandidato 0 means every candidate. Only ordenAviso 40 is shown (as a dialog). */
    static final class Aviso {
        int IdCandidato;
        String GuidAviso;
        int TipoAviso;
        String TituloAviso, TextoAvisoApp, CssClassIcono, CssClass;
        int ordenAviso;
        boolean AutoCierre, AvisoCvDesactualizado, AvisoPreferenciaDesactivada;
        List<String> TextosAvisosLightbox;
    }

    /** A job level. IdsPuesto: the positions it applies to; the first entry with none is the default. */
    static final class CategoriaAlerta {
        String IdCategoria;
        String Categoria;
        List<Integer> IdsPuesto;
    }

    /** A mail the server would have sent. */
    static final class Correo {
        int IdCorreo;
        /** yyyy-MM-ddTHH:mm:ss. */
        String Fecha;
        String Para;
        int IdCandidato;
        /** RecuperarClave or ValidarEmail. */
        String Tipo;
        String Asunto;
        /** The link the mail carries (the app's deep link). */
        String Enlace;
    }

    /** A password-reset link: valid for HorasValidezRecuperacion hours, until used. */
    static final class TokenRecuperacion {
        String Token, IdCandidatoEnc, FechaEnvioEnc;
        /** The account e-mail the link was asked for; every account with it may be reset. */
        String Email;
        int IdCandidato;
        long EnviadoMs;
        boolean Usado;
    }

    /** An e-mail validation link; valid while the candidate's e-mail is still {@code Email}. */
    static final class TokenValidacion {
        String Token, IdProceso;
        int IdCandidato;
        String Email;
    }

    /** A registration funnel event (SetEventoRegistro). */
    static final class EventoRegistro {
        int IdCandidato, IdEventoRegistro;
        String Fecha;
    }

    // =============================================================================================
    // 3.2-3.5 Password recovery

    /**
     * 3.2 {"jsonLoginRemember": Gson of LoginRememberModel (Identificador = the e-mail typed), "Key"}
     * -> {"Resultado", "Error"}. Mails a reset link for the account(s) with that e-mail.
     */
    JsonObject recuperarContrasenia(JsonObject body) throws Exception {
        return enviarRecuperacion(body, "RecuperarContrasenia", false);
    }

    /** 3.3 same request and reply as 3.2: mails the link again (the same one while it is valid). */
    JsonObject reenviarCorreoContrasenia(JsonObject body) throws Exception {
        return enviarRecuperacion(body, "ReenviarCorreoContrasenia", true);
    }

    private JsonObject enviarRecuperacion(JsonObject body, String method, boolean reenviar) throws Exception {
        JsonObject model = nested(body, "jsonLoginRemember");
        String identificador = model == null ? "" : str(model, "Identificador", "").trim();
        if (identificador.isEmpty()) {
            return resultado(false, APP, method, "Indica tu correo electrónico");
        }
        List<State.Candidate> cuentas = cuentas(identificador);
        if (cuentas.isEmpty()) {
            return resultado(false, APP, method, "No hay ninguna cuenta registrada con este correo electrónico");
        }
        State.Candidate c = cuentas.get(0);
        TokenRecuperacion t = reenviar ? tokenVigente(c.Email) : null;
        if (t == null) {
            t = new TokenRecuperacion();
            t.Token = UUID.randomUUID().toString().replace("-", "");
            t.IdCandidato = c.IdCandidato;
            t.Email = c.Email;
            t.EnviadoMs = System.currentTimeMillis();
            t.IdCandidatoEnc = opaco(String.valueOf(c.IdCandidato));
            t.FechaEnvioEnc = opaco(LocalDateTime.now().format(STAMP));
            data.TokensRecuperacion.add(t);
        }
        correo(c.Email, c.IdCandidato, "RecuperarClave", "Recupera tu contraseña",
                data.UrlWeb + "/RecuperarClave/" + t.IdCandidatoEnc + "/" + t.FechaEnvioEnc + "/" + t.Token);
        return resultado(true, APP, method, null);
    }

    /** The newest unused, unexpired reset link for the e-mail, or null. */
    private TokenRecuperacion tokenVigente(String email) {
        for (int i = data.TokensRecuperacion.size() - 1; i >= 0; i--) {
            TokenRecuperacion t = data.TokensRecuperacion.get(i);
            if (!t.Usado && !caducado(t) && t.Email != null && t.Email.equalsIgnoreCase(email)) {
                return t;
            }
        }
        return null;
    }

    private boolean caducado(TokenRecuperacion t) {
        return System.currentTimeMillis() - t.EnviadoMs > data.HorasValidezRecuperacion * 3_600_000L;
    }

    /** The reset link named by the request, or an error text. */
    private Object tokenDe(JsonObject body) {
        String token = str(body, "token", "");
        for (TokenRecuperacion t : data.TokensRecuperacion) {
            if (t.Token.equals(token)) {
                if (!t.IdCandidatoEnc.equals(str(body, "idCandidatoEnc", ""))
                        || !t.FechaEnvioEnc.equals(str(body, "fechaEnvioEnc", ""))) {
                    return "El enlace no es válido";
                }
                if (t.Usado) {
                    return "Este enlace ya se ha utilizado. Solicita de nuevo el cambio de contraseña";
                }
                if (caducado(t)) {
                    return "El enlace ha caducado. Solicita de nuevo el cambio de contraseña";
                }
                return t;
            }
        }
        return "El enlace no es válido";
    }

    /**
     * 3.4 {"idCandidatoEnc", "fechaEnvioEnc", "token", "idCandidatoSeleccionado": "&lt;id&gt;" or 0}
     * -> {"Identificador", "TipoIdentificadorSeleccionado", "IdCandidatoSeleccionado", "Id_CandidatoEnc",
     * "FechaEnvioEnc", "Nickname", "ListCandidateLogin": null (one account) or [{fechaActualizacion,
     * idCandidato, mail, nickname, selected}] (several share the e-mail), "Error"}. Every member is
     * read before Error, so an error reply has them all too.
     */
    JsonObject loginRememberSelectCandidate(JsonObject body) {
        Object found = tokenDe(body);
        JsonObject r;
        if (found instanceof String) {
            r = fail(APP, "LoginRememberSelectCandidate", (String) found);
            recordarMiembros(r, "", 0, "", "", "");
            r.add("ListCandidateLogin", JsonNull.INSTANCE);
            return r;
        }
        TokenRecuperacion t = (TokenRecuperacion) found;
        List<State.Candidate> cuentas = cuentas(t.Email);
        if (cuentas.isEmpty()) {
            r = fail(APP, "LoginRememberSelectCandidate", "La cuenta ya no existe");
            recordarMiembros(r, "", 0, "", "", "");
            r.add("ListCandidateLogin", JsonNull.INSTANCE);
            return r;
        }
        int seleccionado = integer(body, "idCandidatoSeleccionado", 0);
        State.Candidate elegido = null;
        for (State.Candidate c : cuentas) {
            if (c.IdCandidato == seleccionado) {
                elegido = c;
            }
        }
        if (elegido == null && cuentas.size() == 1) {
            elegido = cuentas.get(0);
        }
        r = ok();
        if (elegido != null) {
            recordarMiembros(r, elegido.Email, elegido.IdCandidato, t.IdCandidatoEnc, t.FechaEnvioEnc, elegido.Nickname);
            r.add("ListCandidateLogin", JsonNull.INSTANCE);
        } else {
            recordarMiembros(r, t.Email, 0, t.IdCandidatoEnc, t.FechaEnvioEnc, "");
            JsonArray list = new JsonArray();
            for (State.Candidate c : cuentas) {
                JsonObject o = new JsonObject();
                o.addProperty("fechaActualizacion", nz(c.FechaAlta));
                o.addProperty("idCandidato", c.IdCandidato);
                o.addProperty("mail", nz(c.Email));
                o.addProperty("nickname", nz(c.Nickname));
                o.addProperty("selected", false);
                list.add(o);
            }
            r.add("ListCandidateLogin", list);
        }
        return r;
    }

    private static void recordarMiembros(JsonObject r, String identificador, int id, String idEnc, String fechaEnc,
            String nickname) {
        r.addProperty("Identificador", nz(identificador));
        r.addProperty("TipoIdentificadorSeleccionado", 0);
        r.addProperty("IdCandidatoSeleccionado", id);
        r.addProperty("Id_CandidatoEnc", idEnc);
        r.addProperty("FechaEnvioEnc", fechaEnc);
        r.addProperty("Nickname", nz(nickname));
    }

    /**
     * 3.5 {"idCandidatoEnc", "fechaEnvioEnc", "token", "idCandidatoSeleccionado": int,
     * "jsonNuevaContrasenia": Gson of NuevaContraseñaModel (Contrasenia, ConfirmacionContrasenia,
     * Nickname = the e-mail, ...)} -> {"Resultado", "Error"}. Sets the password and uses up the link.
     */
    JsonObject loginRememberNewPassword(JsonObject body) {
        Object found = tokenDe(body);
        if (found instanceof String) {
            return resultado(false, APP, "LoginRememberNewPassword", (String) found);
        }
        TokenRecuperacion t = (TokenRecuperacion) found;
        JsonObject m = nested(body, "jsonNuevaContrasenia");
        String nueva = m == null ? "" : str(m, "Contrasenia", "");
        String confirmacion = m == null ? "" : str(m, "ConfirmacionContrasenia", "");
        if (nueva.isEmpty()) {
            return resultado(false, APP, "LoginRememberNewPassword", "Indica la nueva contraseña");
        }
        if (!nueva.equals(confirmacion)) {
            return resultado(false, APP, "LoginRememberNewPassword", "Las contraseñas no coinciden");
        }
        List<State.Candidate> cuentas = cuentas(t.Email);
        int seleccionado = integer(body, "idCandidatoSeleccionado", 0);
        if (seleccionado <= 0 && m != null) {
            seleccionado = integer(m, "idCandidatoSeleccionado", 0);
        }
        State.Candidate elegido = null;
        for (State.Candidate c : cuentas) {
            if (c.IdCandidato == seleccionado) {
                elegido = c;
            }
        }
        if (elegido == null && seleccionado <= 0 && cuentas.size() == 1) {
            elegido = cuentas.get(0);
        }
        if (elegido == null) {
            return resultado(false, APP, "LoginRememberNewPassword", cuentas.isEmpty()
                    ? "La cuenta ya no existe" : "Selecciona la cuenta cuya contraseña quieres cambiar");
        }
        elegido.Password = nueva;
        t.Usado = true;
        return resultado(true, APP, "LoginRememberNewPassword", null);
    }

    /** The accounts a recovery for {@code identificador} covers: same e-mail, else same nickname. */
    private List<State.Candidate> cuentas(String identificador) {
        List<State.Candidate> r = new ArrayList<>();
        for (State.Candidate c : state.candidates.values()) {
            if (identificador.equalsIgnoreCase(c.Email)) {
                r.add(c);
            }
        }
        if (r.isEmpty()) {
            for (State.Candidate c : state.candidates.values()) {
                if (identificador.equalsIgnoreCase(c.Nickname)) {
                    r.add(c);
                }
            }
        }
        return r;
    }

    // =============================================================================================
    // 3.6-3.8 Password and access data (logged in)

    /**
     * 3.6 {"idCandidato", "contrasenia" (current), "contraseniaNueva", "key"} -> {"Resultado",
     * "Mensaje", "Error"} (Mensaje is read before Error).
     */
    JsonObject actualizarContrasenia(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "idCandidato", 0));
        String actual = str(body, "contrasenia", "");
        String nueva = str(body, "contraseniaNueva", "");
        String error = null;
        if (c == null) {
            error = "El candidato no existe";
        } else if (!actual.equals(c.Password)) {
            error = "La contraseña actual no es correcta";
        } else if (nueva.isEmpty()) {
            error = "Indica la nueva contraseña";
        }
        if (error != null) {
            return mensaje(false, "ActualizarContrasenia", error, "");
        }
        c.Password = nueva;
        return mensaje(true, "ActualizarContrasenia", null, "Tu contraseña se ha cambiado correctamente");
    }

    /**
     * 3.7 {"idCandidato", "Key"} -> {"Error", "idCandidato", "nickname", "nombre", "apellidos",
     * "correoElectronico", "mostrarNickname", "telefono", "contrasenia"}. mostrarNickname is the CV's
     * MostrarNickname (false: the e-mail is the login).
     */
    JsonObject getDatosAcceso(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        State.Candidate c = state.candidate(id);
        JsonObject r;
        if (c == null) {
            r = fail(PERFIL, "GetDatosAcceso", "El candidato no existe");
            c = new State.Candidate();
        } else {
            r = ok();
        }
        State.Cv cv = state.cvs.get(c.IdCandidato);
        r.addProperty("idCandidato", c.IdCandidato);
        r.addProperty("nickname", nz(c.Nickname));
        r.addProperty("nombre", nz(c.Nombre));
        r.addProperty("apellidos", nz(c.Apellidos));
        r.addProperty("correoElectronico", nz(c.Email));
        r.addProperty("mostrarNickname", cv != null && cv.MostrarNickname);
        r.addProperty("telefono", nz(c.Telefono));
        r.addProperty("contrasenia", nz(c.Password));
        return r;
    }

    /**
     * 3.8 {"jsonPerfilDatosAcceso": Gson of DatosAcceso (the 3.7 reply with correoElectronico
     * changed), "key"} -> {"Resultado", "Mensaje", "Error"}. Changes the login e-mail; a nickname
     * that was the old e-mail follows it.
     */
    JsonObject actualizaDatosAcceso(JsonObject body) {
        JsonObject d = nested(body, "jsonPerfilDatosAcceso");
        State.Candidate c = d == null ? null : state.candidate(integer(d, "idCandidato", 0));
        if (c == null) {
            return mensaje(false, "ActualizaDatosAcceso", "El candidato no existe", "");
        }
        String contrasenia = str(d, "contrasenia", "");
        if (!contrasenia.isEmpty() && !contrasenia.equals(c.Password)) {
            return mensaje(false, "ActualizaDatosAcceso", "La contraseña no es correcta", "");
        }
        String email = str(d, "correoElectronico", "").trim().toLowerCase();
        if (!emailValido(email)) {
            return mensaje(false, "ActualizaDatosAcceso", "Indica un correo electrónico válido", "");
        }
        State.Candidate otro = state.candidateByLogin(email);
        if (otro != null && otro.IdCandidato != c.IdCandidato) {
            return mensaje(false, "ActualizaDatosAcceso", "Ya hay una cuenta con este email", "");
        }
        cambiarEmail(c, email);
        return mensaje(true, "ActualizaDatosAcceso", null, "Tus datos de acceso se han actualizado correctamente");
    }

    private static void cambiarEmail(State.Candidate c, String email) {
        if (c.Nickname == null || c.Nickname.isEmpty() || c.Nickname.equalsIgnoreCase(c.Email)) {
            c.Nickname = email;
        }
        c.Email = email;
    }

    private static JsonObject mensaje(boolean ok, String method, String error, String mensaje) {
        JsonObject r = ok ? ok() : fail(PERFIL, method, error);
        r.addProperty("Resultado", ok);
        r.addProperty("Mensaje", mensaje);
        return r;
    }

    // =============================================================================================
    // 4 Registration. The process lives in Candidate.Registro: IdProcesoRegistro is the app's UUID,
    // phases 20 personal data, 30 experience, 40 education, 50 final/validation, 99 finished.

    /**
     * 4.1 {"jsonDatosCuentaModel": Gson of registroDatosCuentaModel, "Key", "jsonEntryUTM",
     * "validar": "N"} -> {"IdCandidato", "Error"} (IdCandidato read first; 0 on error). Creates the
     * candidate and its process at phase 20 and mails the validation link. A repeated request with
     * the same Identificador returns the same candidate. validar "S" only checks the data (inferred).
     */
    JsonObject altaCandidatoDatosCuenta(JsonObject body) {
        JsonObject m = nested(body, "jsonDatosCuentaModel");
        String error = null;
        String nombre = "", email = "", password = "", uuid = "";
        if (m == null) {
            error = "No se han podido leer los datos de la cuenta";
        } else {
            nombre = str(m, "Nombre", "").trim();
            email = str(m, "Email", "").trim().toLowerCase();
            password = str(m, "Contrasennia", "");
            uuid = str(m, "Identificador", "").trim();
            State.Candidate mismo = uuid.isEmpty() ? null : porProceso(uuid);
            if (mismo != null && mismo.Email.equalsIgnoreCase(email)) {
                JsonObject r = ok();
                r.addProperty("IdCandidato", mismo.IdCandidato);
                return r;
            }
            if (nombre.isEmpty()) {
                error = "Indica tu nombre";
            } else if (!emailValido(email)) {
                error = "Indica un correo electrónico válido";
            } else if (password.isEmpty()) {
                error = "Indica una contraseña";
            } else if (state.candidateByLogin(email) != null) {
                error = "Ya hay una cuenta con este email. Inicia sesión para continuar";
            }
        }
        if (error != null) {
            JsonObject r = fail(APP, "AltaCandidatoDatosCuenta", error);
            r.addProperty("IdCandidato", 0);
            return r;
        }
        if (str(body, "validar", "N").equalsIgnoreCase("S")) {
            JsonObject r = ok();
            r.addProperty("IdCandidato", 0);
            return r;
        }
        State.Candidate c = new State.Candidate();
        c.IdCandidato = data.nextIdCandidato++;
        c.Nombre = nombre;
        c.Apellidos = str(m, "Apellidos", "").trim();
        c.Email = email;
        c.Nickname = email;
        c.Telefono = str(m, "Telefono", "").trim();
        c.Password = password;
        c.CvActivo = 0;
        c.Preferencia = 1;
        c.IdPoliticaPrivacidadAceptada = state.config.IdPoliticaPrivacidad;
        c.FechaAlta = LocalDate.now().format(DMY);
        State.Registro reg = new State.Registro();
        reg.IdProcesoRegistro = uuid.isEmpty() ? UUID.randomUUID().toString() : uuid;
        reg.IdFaseRegistro = 20;
        reg.IdTipoAlta = integer(m, "IdTipoApp", 1000);
        reg.AceptaInformacionComercial = bool(m, "AceptaInformacionComercial", false);
        c.Registro = reg;
        state.candidates.put(c.IdCandidato, c);
        Ajustes a = ajustes(c.IdCandidato);
        a.Publicidad = reg.AceptaInformacionComercial ? 1 : 0;
        a.NewsLetter = bool(m, "AceptaNewsLetter", false) ? 1 : 0;
        enviarValidacion(c);
        JsonObject r = ok();
        r.addProperty("IdCandidato", c.IdCandidato);
        return r;
    }

    /**
     * 4.2 {"idCandidato", "Key"} -> {"FechaAlta": "dd/MM/yyyy", "Error"}. For an unknown candidate
     * FechaAlta is left out on purpose: the app then opens its error screen instead of crashing later
     * on a short date.
     */
    JsonObject datosBasicosCandidato(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "idCandidato", 0));
        if (c == null) {
            return fail(APP, "DatosBasicosCandidato", "El candidato no existe");
        }
        JsonObject r = ok();
        r.addProperty("FechaAlta", c.FechaAlta != null && c.FechaAlta.length() >= 10 ? c.FechaAlta : "01/01/2024");
        return r;
    }

    /**
     * 4.3 {"jsonDatosPersonales": Gson of registroDatosPersonalesModel (IdCandidato, Sexo,
     * FechaNacimiento yyyy-MM-dd, IdPais, IdProvincia, Localidad, Identificador, PrivacidadCandidato),
     * "Key", "jsonEntryUTM"} -> {"Error"}. Stores them in the CV and the visibility in the settings;
     * the process moves to phase 30.
     */
    JsonObject altaCandidatoDatosPersonales(JsonObject body) {
        JsonObject m = nested(body, "jsonDatosPersonales");
        State.Candidate c = m == null ? null : state.candidate(integer(m, "IdCandidato", 0));
        String error = null;
        if (c == null) {
            error = "El candidato no existe";
        } else if (!procesoCoincide(c, str(m, "Identificador", ""))) {
            error = "El proceso de registro no es válido";
        } else {
            int privacidad = integer(m, "PrivacidadCandidato", -1);
            if (privacidad != 4 && privacidad != 5 && privacidad != 6) {
                error = "Indica la visibilidad de tu CV";
            }
        }
        if (error != null) {
            return fail(APP, "AltaCandidatoDatosPersonales", error);
        }
        State.Cv cv = state.cv(c.IdCandidato);
        int sexo = integer(m, "Sexo", 0);
        cv.Sexo = sexo >= 0 && sexo <= 2 ? sexo : 0;
        String nacimiento = str(m, "FechaNacimiento", "");
        cv.FechaNacimiento = nacimiento.isEmpty() || nacimiento.startsWith("1900") ? "01-01-1900"
                : CvEndpoints.aPantalla(nacimiento);
        cv.IdPais = integer(m, "IdPais", OfferEndpoints.SPAIN);
        cv.IdProvincia = cv.IdPais == OfferEndpoints.SPAIN ? Math.max(0, integer(m, "IdProvincia", 0)) : 0;
        cv.Localidad = str(m, "Localidad", "").trim();
        ajustes(c.IdCandidato).Privacidad = integer(m, "PrivacidadCandidato", 5);
        avanzar(c, 30);
        return ok();
    }

    /**
     * 4.5 {"jsonExperiencia": Gson of clsEditExperiencia, "Key", "Identificador", "IdOferta",
     * "jsonEntryUTM"} -> {"Resultado", "Error"}. Adds the experience line to the CV, or records
     * "no experience" (no NombrePuesto); the offer being applied to is kept; phase 40.
     */
    JsonObject altaCandidatoExperienciaLaboral(JsonObject body) {
        JsonObject p = nested(body, "jsonExperiencia");
        State.Candidate c = p == null ? null : state.candidate(integer(p, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "AltaCandidatoExperienciaLaboral", "El candidato no existe");
        }
        if (!procesoCoincide(c, str(body, "Identificador", ""))) {
            return resultado(false, APP, "AltaCandidatoExperienciaLaboral", "El proceso de registro no es válido");
        }
        String puesto = str(p, "NombrePuesto", "").trim();
        if (!puesto.isEmpty()) {
            String empresa = str(p, "Empresa", "").trim();
            String inicio = str(p, "FechaInicio", "");
            String fin = str(p, "FechaFin", "");
            boolean trabajando = bool(p, "Trabajando", fin.isEmpty());
            if (empresa.isEmpty() || inicio.isEmpty()) {
                return resultado(false, APP, "AltaCandidatoExperienciaLaboral",
                        "Indica el puesto, la empresa y la fecha de inicio");
            }
            State.Cv cv = state.cv(c.IdCandidato);
            State.Experiencia e = new State.Experiencia();
            e.NombrePuesto = puesto;
            e.Empresa = empresa;
            e.FechaInicio = CvEndpoints.aPantalla(inicio);
            e.Trabajando = trabajando;
            e.FechaFin = trabajando ? "" : CvEndpoints.aPantalla(fin);
            CvEndpoints.rellenarExperiencia(state, p, e, true);
            boolean repetida = false;
            for (State.Experiencia x : cv.Experiencias) {
                repetida |= x.NombrePuesto.equals(e.NombrePuesto) && x.Empresa.equals(e.Empresa)
                        && x.FechaInicio.equals(e.FechaInicio);
            }
            if (!repetida) {
                e.IdLinea = state.nextIdLinea++;
                cv.Experiencias.add(e);
            }
        }
        int oferta = integer(body, "IdOferta", 0);
        if (oferta > 0 && c.Registro != null) {
            c.Registro.IdOfertaInscripcion = oferta;
        }
        avanzar(c, 40);
        return resultado(true, APP, "AltaCandidatoExperienciaLaboral", null);
    }

    /**
     * 4.6 {"IdAreaFuncional", "IdPuesto"} -> {"CategoriaDescripcion", "Error"}: the job level of the
     * position (accounts.json CategoriasAlerta; the first entry without positions is the default).
     */
    JsonObject obtenerCategoriaAlerta(JsonObject body) {
        CategoriaAlerta k = categoria(integer(body, "IdPuesto", 0));
        JsonObject r = ok();
        r.addProperty("CategoriaDescripcion", k == null ? "" : nz(k.Categoria));
        return r;
    }

    private CategoriaAlerta categoria(int idPuesto) {
        CategoriaAlerta defecto = null;
        for (CategoriaAlerta k : data.CategoriasAlerta) {
            if (k.IdsPuesto != null && k.IdsPuesto.contains(idPuesto)) {
                return k;
            }
            if (defecto == null && (k.IdsPuesto == null || k.IdsPuesto.isEmpty())) {
                defecto = k;
            }
        }
        return defecto;
    }

    private CategoriaAlerta categoriaPorId(String id) {
        for (CategoriaAlerta k : data.CategoriasAlerta) {
            if (k.IdCategoria != null && k.IdCategoria.equals(id)) {
                return k;
            }
        }
        return null;
    }

    /**
     * 4.7 {"param": AES of Gson ExperienciaAlert {idCandidato, idPais, idProvincia, idAreaFuncional,
     * idPuesto, registroGCM, categoria}} -> {"dataCode": AES of {"Resultado", "Error"}}. Creates an
     * e-mail alert (and push when a token comes) for the place and area of the experience.
     */
    JsonObject setExperienceAlert(JsonObject body) throws Exception {
        JsonObject p;
        try {
            JsonElement e = JsonParser.parseString(Crypto.decrypt(str(body, "param", "")));
            p = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception ex) {
            p = null;
        }
        State.Candidate c = p == null ? null : state.candidate(integer(p, "idCandidato", 0));
        if (c == null) {
            JsonObject r = fail(DATA, "SetExperienceAlert", p == null ? "No se ha podido leer la alerta" : "El candidato no existe");
            r.addProperty("Resultado", false);
            return encrypted(r);
        }
        Alerta a = new Alerta();
        a.IdCandidato = c.IdCandidato;
        a.IdRegistroGCM = emptyToNull(str(p, "registroGCM", ""));
        a.IdEstadoNotificacionEmail = 1;
        a.IdEstadoNotificacionPush = a.IdRegistroGCM == null ? 0 : 1;
        a.IdPais = integer(p, "idPais", OfferEndpoints.SPAIN);
        a.Pais = state.paisName(a.IdPais, true);
        a.IdProvincia = a.IdPais == OfferEndpoints.SPAIN ? Math.max(0, integer(p, "idProvincia", 0)) : 0;
        a.Provincia = state.provinciaName(a.IdProvincia);
        a.IdAreaEmpresa = integer(p, "idAreaFuncional", 0);
        a.AreaEmpresa = "";
        int puesto = integer(p, "idPuesto", 0);
        a.TextoBusqueda = "";
        // The names as the candidate's experience lines carry them (the registration sends this
        // call next to AltaCandidatoExperienciaLaboral), else the area catalogue.
        State.Cv cv = state.cvs.get(c.IdCandidato);
        if (cv != null) {
            for (State.Experiencia e : cv.Experiencias) {
                if (puesto > 0 && e.PuestoCodificado == puesto && e.PuestoCodificado_Descripcion != null) {
                    a.TextoBusqueda = e.PuestoCodificado_Descripcion;
                }
                if (e.AreaFuncional == a.IdAreaEmpresa && e.AreaFuncional_Descripcion != null) {
                    a.AreaEmpresa = e.AreaFuncional_Descripcion;
                }
            }
        }
        if (a.AreaEmpresa.isEmpty()) {
            a.AreaEmpresa = areaName(a.IdAreaEmpresa);
        }
        String categoria = str(p, "categoria", "");
        CategoriaAlerta k = categoria.isEmpty() ? (puesto > 0 ? categoria(puesto) : null) : null;
        a.IdCategoria = k == null ? "" : nz(k.IdCategoria);
        a.Categoria = k == null ? categoria : nz(k.Categoria);
        a.Origen = "Experiencia";
        nuevaAlerta(a);
        JsonObject r = ok();
        r.addProperty("Resultado", true);
        return encrypted(r);
    }

    /**
     * 4.8 {"obFormacion": Gson of clsEditFormacion, "Key", "Identificador", "Validado", "jsonEntryUTM"}
     * -> {"Resultado", "Error"}. Adds the education line to the CV; phase 50.
     */
    JsonObject altaCandidatoFormacion(JsonObject body) {
        JsonObject p = nested(body, "obFormacion");
        State.Candidate c = p == null ? null : state.candidate(integer(p, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "AltaCandidatoFormacion", "El candidato no existe");
        }
        if (!procesoCoincide(c, str(body, "Identificador", ""))) {
            return resultado(false, APP, "AltaCandidatoFormacion", "El proceso de registro no es válido");
        }
        int nivel = integer(p, "IdNivel", 0);
        if (nivel <= 0) {
            return resultado(false, APP, "AltaCandidatoFormacion", "Indica el nivel de estudios");
        }
        State.Formacion f = new State.Formacion();
        CvEndpoints.rellenarFormacion(p, f, nivel);
        State.Cv cv = state.cv(c.IdCandidato);
        f.IdLinea = state.nextIdLinea++;
        cv.Formaciones.add(f);
        if (bool(p, "AceptaInformacionComercial", false)) {
            if (c.Registro != null) {
                c.Registro.AceptaInformacionComercial = true;
            }
            ajustes(c.IdCandidato).Publicidad = 1;
        }
        avanzar(c, 50);
        return resultado(true, APP, "AltaCandidatoFormacion", null);
    }

    /** 4.9 {"IdCandidato", "Key", "Identificador", "Validado", "jsonEntryUTM"} -> {"Resultado", "Error"}; phase 50. */
    JsonObject altaCandidatoFormacionNula(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "AltaCandidatoFormacionNula", "El candidato no existe");
        }
        if (!procesoCoincide(c, str(body, "Identificador", ""))) {
            return resultado(false, APP, "AltaCandidatoFormacionNula", "El proceso de registro no es válido");
        }
        avanzar(c, 50);
        return resultado(true, APP, "AltaCandidatoFormacionNula", null);
    }

    /** 4.10 {"idCandidato"} -> {"validado": bool, "Error"}. Accounts without a process count as validated. */
    JsonObject getEmailValidado(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "idCandidato", 0));
        JsonObject r = c == null ? fail(APP, "GetEmailValidado", "El candidato no existe") : ok();
        r.addProperty("validado", c != null && (c.Registro == null || c.Registro.Validado));
        return r;
    }

    /**
     * 4.11 {"IdCandidato", "CvActivo": 1, "idProcesoRegistro"} -> {"Resultado", "Error"} (the app
     * does not read it). With the e-mail validated: sets CvActivo and finishes the process (99).
     */
    JsonObject setActivarCVcandidato(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "SetActivarCVcandidato", "El candidato no existe");
        }
        if (!procesoCoincide(c, str(body, "idProcesoRegistro", ""))) {
            return resultado(false, APP, "SetActivarCVcandidato", "El proceso de registro no es válido");
        }
        if (c.Registro != null && !c.Registro.Validado) {
            return resultado(false, APP, "SetActivarCVcandidato", "Valida tu correo electrónico para activar tu CV");
        }
        c.CvActivo = integer(body, "CvActivo", 1) == 0 ? 0 : 1;
        avanzar(c, 99);
        return resultado(true, APP, "SetActivarCVcandidato", null);
    }

    /**
     * 4.12 {"IdCandidato", "email"} -> {"Resultado", "Error"} (not read). Mails the validation link to
     * the candidate's e-mail (the stored one: SetEmailCandidato changes it first).
     */
    JsonObject confirmacionEmail(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "ConfirmacionEmail", "El candidato no existe");
        }
        if (c.Registro == null || c.Registro.Validado) {
            return resultado(false, APP, "ConfirmacionEmail", "Tu correo electrónico ya está validado");
        }
        enviarValidacion(c);
        return resultado(true, APP, "ConfirmacionEmail", null);
    }

    /**
     * 4.13 {"IdCandidato", "Email", "Key"} -> {"Resultado", "Error"} (only parsed). Changes the e-mail
     * (and login) of a candidate still registering; the new address is not validated yet.
     */
    JsonObject setEmailCandidato(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        String email = str(body, "Email", "").trim().toLowerCase();
        String error = null;
        if (c == null) {
            error = "El candidato no existe";
        } else if (c.Registro == null || c.Registro.IdFaseRegistro == 99) {
            error = "El registro ya ha finalizado";
        } else if (!emailValido(email)) {
            error = "Indica un correo electrónico válido";
        } else {
            State.Candidate otro = state.candidateByLogin(email);
            if (otro != null && otro.IdCandidato != c.IdCandidato) {
                error = "Ya hay una cuenta con este email";
            }
        }
        if (error != null) {
            return resultado(false, APP, "SetEmailCandidato", error);
        }
        if (!email.equalsIgnoreCase(c.Email)) {
            cambiarEmail(c, email);
            c.Registro.Validado = false;
        }
        return resultado(true, APP, "SetEmailCandidato", null);
    }

    /** 4.14 {"Email", "Key"} -> {"Resultado": true if an account uses it, "Error"}. */
    JsonObject getEmailEnUso(JsonObject body) {
        String email = str(body, "Email", "").trim();
        JsonObject r = ok();
        r.addProperty("Resultado", !email.isEmpty() && state.candidateByLogin(email) != null);
        return r;
    }

    /**
     * 4.15 {"IdProceso", "Token", "jsonEntryUTM"} -> {"IdProcesoRegistro", "IdCandidato",
     * "IdFaseRegistro", "IdOfertaInscripcion", "Nickname" (the e-mail), "Id_Tipo_Alta_Candidato",
     * "Fecha_Alta", "Validado", "aceptarNuevaPoliticaPrivacidad"} and Error. Marks the e-mail
     * validated. An unknown or outdated link gives IdFaseRegistro 0, which the app shows as expired.
     */
    JsonObject validarCandidato(JsonObject body) {
        String proceso = str(body, "IdProceso", "");
        String token = str(body, "Token", "");
        State.Candidate c = null;
        for (TokenValidacion t : data.TokensValidacion) {
            if (t.Token.equals(token) && t.IdProceso.equals(proceso)) {
                State.Candidate k = state.candidate(t.IdCandidato);
                if (k != null && k.Registro != null && proceso.equals(k.Registro.IdProcesoRegistro)
                        && t.Email.equalsIgnoreCase(k.Email)) {
                    c = k;
                }
            }
        }
        if (c == null) {
            JsonObject r = fail(APP, "ValidarCandidato", "El enlace ha caducado o no es válido");
            r.addProperty("IdProcesoRegistro", "");
            r.addProperty("IdCandidato", 0);
            r.addProperty("IdFaseRegistro", 0);
            r.addProperty("IdOfertaInscripcion", 0);
            r.addProperty("Nickname", "");
            r.addProperty("Id_Tipo_Alta_Candidato", 0);
            r.addProperty("Fecha_Alta", "");
            r.addProperty("Validado", false);
            r.addProperty("aceptarNuevaPoliticaPrivacidad", false);
            return r;
        }
        State.Registro reg = c.Registro;
        reg.Validado = true;
        JsonObject r = ok();
        r.addProperty("IdProcesoRegistro", reg.IdProcesoRegistro);
        r.addProperty("IdCandidato", c.IdCandidato);
        r.addProperty("IdFaseRegistro", reg.IdFaseRegistro);
        r.addProperty("IdOfertaInscripcion", reg.IdOfertaInscripcion);
        r.addProperty("Nickname", nz(c.Email));
        r.addProperty("Id_Tipo_Alta_Candidato", reg.IdTipoAlta);
        r.addProperty("Fecha_Alta", nz(c.FechaAlta));
        r.addProperty("Validado", true);
        r.addProperty("aceptarNuevaPoliticaPrivacidad", c.IdPoliticaPrivacidadAceptada < state.config.IdPoliticaPrivacidad);
        return r;
    }

    /** 4.16 {"IdCandidato", "IdEventoRegistro"} -> {"Resultado", "Error"} (ignored); logged in EventosRegistro. */
    JsonObject setEventoRegistro(JsonObject body) {
        EventoRegistro e = new EventoRegistro();
        e.IdCandidato = integer(body, "IdCandidato", 0);
        e.IdEventoRegistro = integer(body, "IdEventoRegistro", 0);
        e.Fecha = ahora();
        if (e.IdEventoRegistro <= 0) {
            return resultado(false, APP, "SetEventoRegistro", "Evento no válido");
        }
        data.EventosRegistro.add(e);
        return resultado(true, APP, "SetEventoRegistro", null);
    }

    private State.Candidate porProceso(String idProceso) {
        for (State.Candidate c : state.candidates.values()) {
            if (c.Registro != null && idProceso.equals(c.Registro.IdProcesoRegistro)) {
                return c;
            }
        }
        return null;
    }

    /** Whether the process id sent (if any) is this candidate's. */
    private static boolean procesoCoincide(State.Candidate c, String idProceso) {
        return idProceso == null || idProceso.isEmpty() || c.Registro == null
                || idProceso.equals(c.Registro.IdProcesoRegistro);
    }

    /** Moves the sign-up process forward to {@code fase} (never back). */
    private static void avanzar(State.Candidate c, int fase) {
        if (c.Registro != null && c.Registro.IdFaseRegistro < fase) {
            c.Registro.IdFaseRegistro = fase;
        }
    }

    /** Mails the e-mail validation link (…/registro/validar/&lt;IdProceso&gt;/&lt;Token&gt;). */
    private void enviarValidacion(State.Candidate c) {
        TokenValidacion t = new TokenValidacion();
        t.Token = UUID.randomUUID().toString().replace("-", "");
        t.IdProceso = c.Registro.IdProcesoRegistro;
        t.IdCandidato = c.IdCandidato;
        t.Email = c.Email;
        data.TokensValidacion.add(t);
        correo(c.Email, c.IdCandidato, "ValidarEmail", "Valida tu correo electrónico",
                data.UrlWeb + "/registro/validar/" + t.IdProceso + "/" + t.Token);
    }

    // =============================================================================================
    // 7 Alerts

    /**
     * 7.1 {"obSearchModel": Gson SearchModel (labels), "idCandidato" (0: anonymous push alert by
     * token), "idAlerta" (0 new, else update), "estadoAlertaMail", "estadoAlertaPush",
     * "idRegistroCGM" (may be absent), and from the alert form "idPais", "idProvincia",
     * "idAreaEmpresa", "idSubAreaEmpresa"; "Key"} -> {"Resultado", "Error"}.
     */
    JsonObject grabarAlerta(JsonObject body) {
        JsonObject s = nested(body, "obSearchModel");
        int idCandidato = integer(body, "idCandidato", 0);
        int idAlerta = integer(body, "idAlerta", 0);
        String token = emptyToNull(str(body, "idRegistroCGM", ""));
        int mail = integer(body, "estadoAlertaMail", 0) == 1 ? 1 : 0;
        int push = integer(body, "estadoAlertaPush", 0) == 1 ? 1 : 0;
        String error = null;
        if (s == null) {
            error = "No se ha podido leer la búsqueda";
        } else if (idCandidato > 0 && state.candidate(idCandidato) == null) {
            error = "El candidato no existe";
        } else if (idCandidato <= 0 && token == null) {
            error = "Inicia sesión o activa las notificaciones para crear alertas";
        } else if (idCandidato <= 0 && push == 0) {
            error = "Las alertas sin sesión solo pueden avisar por notificación";
        } else if (mail == 0 && push == 0) {
            error = "Elige cómo quieres recibir la alerta";
        }
        Alerta a = null;
        if (error == null && idAlerta > 0) {
            a = alerta(idAlerta);
            if (a == null || a.IdCandidato != Math.max(idCandidato, 0)) {
                error = "No se ha encontrado la alerta";
            }
        }
        if (error != null) {
            return resultado(false, PERFIL, "GrabarAlerta", error);
        }
        boolean nueva = a == null;
        if (nueva) {
            a = new Alerta();
            a.IdCandidato = Math.max(idCandidato, 0);
            a.Origen = "Buscador";
        }
        if (token != null) {
            a.IdRegistroGCM = token;
        }
        a.IdEstadoNotificacionEmail = idCandidato > 0 ? mail : 0;
        a.IdEstadoNotificacionPush = push;
        a.Busqueda = s;
        a.TextoBusqueda = str(s, "search", "").trim();
        a.Localidad = str(s, "localidad", "").trim();
        a.AreaEmpresa = str(s, "area", "").trim();
        a.SubAreaEmpresa = str(s, "subarea", "").trim();
        a.TipoJornada = str(s, "jornadaLaboral", "").trim();
        a.TipoContrato = str(s, "tipoContrato", "").trim();
        String experiencia = str(s, "experienciaMin", "").trim();
        a.Experiencia = experiencia.matches("\\d+(,.*)?") ? experiencia : null;
        a.EsPracticasPrimerEmpleo = "primer empleo".equalsIgnoreCase(str(s, "job_type", ""))
                || "practicas".equalsIgnoreCase(str(s, "tipoBusqueda", ""));
        a.IdPais = integer(body, "idPais", 0);
        String pais = str(s, "pais", "").trim();
        if (a.IdPais <= 0) {
            a.IdPais = paisId(pais);
        }
        a.Pais = !pais.isEmpty() ? pais : a.IdPais > 0 ? state.paisName(a.IdPais, true) : "España";
        if (a.IdPais <= 0 && a.Pais.equals("España")) {
            a.IdPais = OfferEndpoints.SPAIN;
        }
        a.Provincia = str(s, "provincia", "").trim();
        a.IdProvincia = integer(body, "idProvincia", 0);
        if (a.IdProvincia <= 0) {
            a.IdProvincia = provinciaId(a.Provincia);
        }
        a.IdAreaEmpresa = Math.max(0, integer(body, "idAreaEmpresa", 0));
        a.IdSubAreaEmpresa = Math.max(0, integer(body, "idSubAreaEmpresa", 0));
        if (a.IdCategoria == null) {
            a.IdCategoria = "";
            a.Categoria = "";
        }
        if (nueva) {
            nuevaAlerta(a);
        } else {
            titular(a);
        }
        return resultado(true, PERFIL, "GrabarAlerta", null);
    }

    /**
     * 7.2 {"idCandidato"} -> [the candidate's alerts], each with the members of the live list
     * (IdAlerta, IdEstadoNotificacionEmail, IdEstadoNotificacionPush, TituloAlerta, ResumenAlerta,
     * idOperacion) and of the legacy one (AreaFuncionalDescripcion, AreaGeograficaDescripcion,
     * Categoria, CategoriaDescripcion, IdAreaFuncional, IdOperacion, IdsAreasGeografica).
     * IdOperacion is the alert id.
     */
    JsonArray listadoAlertas(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        JsonArray list = new JsonArray();
        if (id <= 0) {
            return list;
        }
        for (Alerta a : data.Alertas) {
            if (a.IdCandidato == id) {
                JsonObject o = new JsonObject();
                o.addProperty("IdAlerta", a.IdAlerta);
                o.addProperty("IdEstadoNotificacionEmail", a.IdEstadoNotificacionEmail);
                o.addProperty("IdEstadoNotificacionPush", a.IdEstadoNotificacionPush);
                o.addProperty("TituloAlerta", nz(a.TituloAlerta));
                o.addProperty("ResumenAlerta", nz(a.ResumenAlerta));
                o.addProperty("idOperacion", a.IdAlerta);
                o.addProperty("IdOperacion", a.IdAlerta);
                o.addProperty("AreaFuncionalDescripcion", nz(a.AreaEmpresa));
                o.addProperty("AreaGeograficaDescripcion", !nz(a.Provincia).isEmpty() ? a.Provincia : nz(a.Pais));
                o.addProperty("Categoria", nz(a.IdCategoria));
                o.addProperty("CategoriaDescripcion", nz(a.Categoria));
                o.addProperty("IdAreaFuncional", a.IdAreaEmpresa);
                o.addProperty("IdsAreasGeografica", String.valueOf(a.IdProvincia > 0 ? a.IdProvincia : a.IdPais));
                list.add(o);
            }
        }
        return list;
    }

    /**
     * 7.3 {"idCandidato", "idAlerta"} -> the alert: IdAlerta, TituloAlerta, ResumenAlerta,
     * TextoBusqueda, Pais, Provincia, Localidad, AreaEmpresa, SubAreaEmpresa, TipoJornada,
     * TipoContrato, Experiencia (null or "N,10"), IdEstadoNotificacionEmail, IdEstadoNotificacionPush,
     * EsPracticasPrimerEmpleo, IdProvincia, IdAreaEmpresa, idSubAreaEmpresa, idPais, and Error. Another
     * candidate's or an unknown alert gives only an Error (the app has no Error check and would
     * otherwise show an empty form; a missing member sends it to its error callback).
     */
    JsonObject obtenerAlertaId(JsonObject body) {
        Alerta a = alerta(integer(body, "idAlerta", 0));
        if (a == null || a.IdCandidato <= 0 || a.IdCandidato != integer(body, "idCandidato", 0)) {
            return fail(PERFIL, "ObtenerAlertaId", "No se ha encontrado la alerta");
        }
        JsonObject r = ok();
        r.addProperty("IdAlerta", a.IdAlerta);
        r.addProperty("TituloAlerta", nz(a.TituloAlerta));
        r.addProperty("ResumenAlerta", nz(a.ResumenAlerta));
        r.addProperty("TextoBusqueda", nz(a.TextoBusqueda));
        r.addProperty("Pais", nz(a.Pais));
        r.addProperty("Provincia", nz(a.Provincia));
        r.addProperty("Localidad", nz(a.Localidad));
        r.addProperty("AreaEmpresa", nz(a.AreaEmpresa));
        r.addProperty("SubAreaEmpresa", nz(a.SubAreaEmpresa));
        r.addProperty("TipoJornada", nz(a.TipoJornada));
        r.addProperty("TipoContrato", nz(a.TipoContrato));
        if (a.Experiencia == null) {
            r.add("Experiencia", JsonNull.INSTANCE);
        } else {
            r.addProperty("Experiencia", a.Experiencia);
        }
        r.addProperty("IdEstadoNotificacionEmail", a.IdEstadoNotificacionEmail);
        r.addProperty("IdEstadoNotificacionPush", a.IdEstadoNotificacionPush);
        r.addProperty("EsPracticasPrimerEmpleo", a.EsPracticasPrimerEmpleo);
        r.addProperty("IdProvincia", a.IdProvincia);
        r.addProperty("IdAreaEmpresa", a.IdAreaEmpresa);
        r.addProperty("idSubAreaEmpresa", a.IdSubAreaEmpresa);
        r.addProperty("idPais", a.IdPais);
        return r;
    }

    /** 7.4 {"idAlerta"} (nothing else) -> {"Resultado": true once deleted, "Error"}. */
    JsonObject eliminarAlerta(JsonObject body) {
        Alerta a = alerta(integer(body, "idAlerta", 0));
        if (a == null) {
            return resultado(false, PERFIL, "EliminarAlerta", "No se ha encontrado la alerta");
        }
        data.Alertas.remove(a);
        return resultado(true, PERFIL, "EliminarAlerta", null);
    }

    /** 7.5 (legacy) {"idCandidato", "idOperacion"} -> {"Resultado", "Error"}: deletes the candidate's alert. */
    JsonObject eliminarAlertaLegacy(JsonObject body) {
        Alerta a = alerta(integer(body, "idOperacion", 0));
        if (a == null || a.IdCandidato <= 0 || a.IdCandidato != integer(body, "idCandidato", 0)) {
            return resultado(false, APP, "EliminarAlerta", "No se ha encontrado la alerta");
        }
        data.Alertas.remove(a);
        return resultado(true, APP, "EliminarAlerta", null);
    }

    /**
     * 7.6 (legacy) {"IdCandidato", "IdAreaFuncional", "IdAreasGeograficas" (a province),
     * "IdCategoria" (id string)} -> {"Resultado", "Error"}: an e-mail alert for area x province x level.
     */
    JsonObject grabarAlertaLegacy(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            return resultado(false, APP, "GrabarAlerta", "El candidato no existe");
        }
        Alerta a = new Alerta();
        a.IdCandidato = c.IdCandidato;
        a.IdEstadoNotificacionEmail = 1;
        a.IdAreaEmpresa = Math.max(0, integer(body, "IdAreaFuncional", 0));
        a.AreaEmpresa = areaName(a.IdAreaEmpresa);
        a.IdProvincia = Math.max(0, integer(body, "IdAreasGeograficas", 0));
        a.Provincia = state.provinciaName(a.IdProvincia);
        a.IdPais = OfferEndpoints.SPAIN;
        a.Pais = state.paisName(OfferEndpoints.SPAIN, true);
        a.TextoBusqueda = "";
        CategoriaAlerta k = categoriaPorId(str(body, "IdCategoria", ""));
        a.IdCategoria = k == null ? "" : nz(k.IdCategoria);
        a.Categoria = k == null ? "" : nz(k.Categoria);
        a.Origen = "Legacy";
        nuevaAlerta(a);
        return resultado(true, APP, "GrabarAlerta", null);
    }

    /**
     * 7.7 {"idCandidato", "idRegistroGCM"} -> {"Resultado", "Error"} (read, not inspected). Puts the
     * device token on the candidate's alerts and adopts the anonymous alerts made with it.
     */
    JsonObject asignarAlertas(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "idCandidato", 0));
        String token = emptyToNull(str(body, "idRegistroGCM", ""));
        if (c == null || token == null) {
            return resultado(false, PERFIL, "AsignarAlertas", c == null ? "El candidato no existe" : "Falta el token del dispositivo");
        }
        for (Alerta a : data.Alertas) {
            if (a.IdCandidato == 0 && token.equals(a.IdRegistroGCM)) {
                a.IdCandidato = c.IdCandidato;
                titular(a);
            } else if (a.IdCandidato == c.IdCandidato) {
                a.IdRegistroGCM = token;
            }
        }
        return resultado(true, PERFIL, "AsignarAlertas", null);
    }

    private Alerta alerta(int id) {
        for (Alerta a : data.Alertas) {
            if (a.IdAlerta == id) {
                return a;
            }
        }
        return null;
    }

    private void nuevaAlerta(Alerta a) {
        a.IdAlerta = data.nextIdAlerta++;
        a.FechaAlta = LocalDate.now().format(DMY);
        if (a.IdCategoria == null) a.IdCategoria = "";
        if (a.Categoria == null) a.Categoria = "";
        titular(a);
        data.Alertas.add(a);
    }

    /** Sets TituloAlerta ("what in where") and ResumenAlerta (the filters and the delivery). */
    private static void titular(Alerta a) {
        String que = first(a.TextoBusqueda, a.SubAreaEmpresa, a.AreaEmpresa, a.Categoria);
        String donde = first(a.Localidad, a.Provincia, a.Pais);
        String titulo = que.isEmpty() ? (a.EsPracticasPrimerEmpleo ? "Prácticas y primer empleo" : "Ofertas de empleo") : que;
        a.TituloAlerta = donde.isEmpty() ? titulo : titulo + " en " + donde;
        List<String> partes = new ArrayList<>();
        for (String s : new String[] {a.Pais, a.Provincia, a.Localidad, a.AreaEmpresa, a.SubAreaEmpresa, a.Categoria,
                a.TipoJornada, a.TipoContrato}) {
            if (s != null && !s.isEmpty() && !partes.contains(s)) {
                partes.add(s);
            }
        }
        if (a.Experiencia != null) {
            String n = a.Experiencia.split(",")[0];
            partes.add("Hasta " + n + (n.equals("1") ? " año" : " años") + " de experiencia");
        }
        if (a.EsPracticasPrimerEmpleo) {
            partes.add("Prácticas y primer empleo");
        }
        String via = a.IdEstadoNotificacionEmail == 1 && a.IdEstadoNotificacionPush == 1 ? "Por e-mail y notificación"
                : a.IdEstadoNotificacionEmail == 1 ? "Por e-mail" : a.IdEstadoNotificacionPush == 1 ? "Por notificación" : "Desactivada";
        partes.add(via);
        a.ResumenAlerta = String.join(" · ", partes);
    }

    private static String first(String... s) {
        for (String x : s) {
            if (x != null && !x.trim().isEmpty()) {
                return x.trim();
            }
        }
        return "";
    }

    // =============================================================================================
    // 9 Settings, privacy policy, account deletion

    /**
     * 9.1 {"idCandidato", "idTipoDispositivo", "Key"} -> {"alertasEmail" (= Preferencia),
     * "newsletter", "novedadesCandidatura" (1 if a device of that type is registered for type-2
     * pushes of this candidate), "privacidad", "publicidad", "Error"} (the ints are read first).
     */
    JsonObject getAjustes(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        State.Candidate c = state.candidate(id);
        if (c == null) {
            JsonObject r = fail(PERFIL, "GetAjustes", "El candidato no existe");
            for (String s : new String[] {"alertasEmail", "newsletter", "novedadesCandidatura", "privacidad", "publicidad"}) {
                r.addProperty(s, 0);
            }
            return r;
        }
        int tipo = integer(body, "idTipoDispositivo", 1);
        boolean novedades = false;
        for (Dispositivo d : data.Dispositivos) {
            novedades |= d.IdCandidato == id && d.IdTipoNotificacion == 2 && d.IdTipoDispositivo == tipo;
        }
        Ajustes a = ajustes(id);
        JsonObject r = ok();
        r.addProperty("alertasEmail", c.Preferencia == 1 ? 1 : 0);
        r.addProperty("newsletter", a.NewsLetter);
        r.addProperty("novedadesCandidatura", novedades ? 1 : 0);
        r.addProperty("privacidad", a.Privacidad);
        r.addProperty("publicidad", a.Publicidad);
        return r;
    }

    /**
     * 9.2 {"idCandidato", &lt;member&gt;: v, "preferencia": v, "Key"} -> {"Resultado", "Error"}.
     * SetPrivacidad takes 4/5/6 in idPrivacidad; the others 1/0 in publicidad, newsLetter,
     * preferencia (the "alertas por e-mail" switch, Candidate.Preferencia).
     */
    JsonObject setAjuste(JsonObject body, String method, String name) {
        State.Candidate c = state.candidate(integer(body, "idCandidato", 0));
        if (c == null) {
            return resultado(false, PERFIL, method, "El candidato no existe");
        }
        int v = integer(body, name, integer(body, "preferencia", -1));
        Ajustes a = ajustes(c.IdCandidato);
        if (name.equals("idPrivacidad")) {
            if (v != 4 && v != 5 && v != 6) {
                return resultado(false, PERFIL, method, "Valor de privacidad no válido");
            }
            a.Privacidad = v;
        } else {
            if (v != 0 && v != 1) {
                return resultado(false, PERFIL, method, "Valor no válido");
            }
            switch (name) {
                case "publicidad":
                    a.Publicidad = v;
                    break;
                case "newsLetter":
                    a.NewsLetter = v;
                    break;
                default:
                    c.Preferencia = v;
            }
        }
        return resultado(true, PERFIL, method, null);
    }

    /**
     * 9.3 {"idCandidato", "Key"} -> {"Resultado", "Error"}. Deletes the candidate with the CV,
     * applications, ratings, alerts, push subscriptions and pending links.
     */
    JsonObject setBajaCandidato(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        if (state.candidates.remove(id) == null) {
            return resultado(false, PERFIL, "SetBajaCandidato", "El candidato no existe");
        }
        state.cvs.remove(id);
        state.applications.removeIf(a -> a.IdCandidato == id);
        state.ratings.removeIf(r -> r.idCandidato == id);
        data.Ajustes.removeIf(a -> a.IdCandidato == id);
        data.Alertas.removeIf(a -> a.IdCandidato == id);
        data.Dispositivos.removeIf(d -> d.IdCandidato == id);
        data.Avisos.removeIf(a -> a.IdCandidato == id);
        data.TokensRecuperacion.removeIf(t -> t.IdCandidato == id);
        data.TokensValidacion.removeIf(t -> t.IdCandidato == id);
        return resultado(true, PERFIL, "SetBajaCandidato", null);
    }

    /**
     * 9.4 {"IdCandidato"} -> the bare body {@code true} once the candidate has accepted the policy in
     * force (LoginCode then returns AceptarPolitica 0); {@code false} for an unknown candidate.
     */
    JsonElement aceptarPoliticaPrivacidad(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            return new JsonPrimitive(false);
        }
        c.IdPoliticaPrivacidadAceptada = state.config.IdPoliticaPrivacidad;
        return new JsonPrimitive(true);
    }

    /** 9.5 no body -> {"IdPoliticaPrivacidad", "PoliticaPrivacidad": HTML, "Error"}. */
    JsonObject politicaPrivacidadHtml(JsonObject body) {
        JsonObject r = ok();
        r.addProperty("IdPoliticaPrivacidad", state.config.IdPoliticaPrivacidad);
        r.addProperty("PoliticaPrivacidad", data.PoliticaPrivacidad);
        return r;
    }

    private Ajustes ajustes(int id) {
        for (Ajustes a : data.Ajustes) {
            if (a.IdCandidato == id) {
                return a;
            }
        }
        Ajustes a = new Ajustes();
        a.IdCandidato = id;
        a.Privacidad = 5;
        data.Ajustes.add(a);
        return a;
    }

    // =============================================================================================
    // 11.5-11.6 Devices and notices

    /**
     * 11.5 {"RegistroIdGCM" (absent when the app has no token), "IdTipoNotificacion": 2|3,
     * "IdCandidato", "IdTipoDispositivo"} -> bare {@code true}, or {@code false} when refused (type
     * other than 2/3, or type 2 without an existing candidate). One subscription per token and type.
     */
    JsonElement grabarRegistroDispositivoApp(JsonObject body) {
        String token = emptyToNull(str(body, "RegistroIdGCM", ""));
        int tipo = integer(body, "IdTipoNotificacion", 0);
        int id = integer(body, "IdCandidato", 0);
        if ((tipo != 2 && tipo != 3) || (tipo == 2 && state.candidate(id) == null)) {
            return new JsonPrimitive(false);
        }
        Dispositivo d = dispositivo(token, tipo);
        if (d == null) {
            d = new Dispositivo();
            d.RegistroIdGCM = token;
            d.IdTipoNotificacion = tipo;
            data.Dispositivos.add(d);
        }
        d.IdCandidato = Math.max(id, 0);
        d.IdTipoDispositivo = integer(body, "IdTipoDispositivo", 1);
        d.Fecha = ahora();
        return new JsonPrimitive(true);
    }

    /**
     * 11.5 {"RegistroIdGCM", "IdTipoNotificacion", "IdTipoDispositivo"} -> bare {@code true} once no
     * subscription of that token and type is left (also when there was none); {@code false} for a
     * type other than 2/3.
     */
    JsonElement eliminarRegistroDispositivoApp(JsonObject body) {
        String token = emptyToNull(str(body, "RegistroIdGCM", ""));
        int tipo = integer(body, "IdTipoNotificacion", 0);
        if (tipo != 2 && tipo != 3) {
            return new JsonPrimitive(false);
        }
        Dispositivo d = dispositivo(token, tipo);
        if (d != null) {
            data.Dispositivos.remove(d);
        }
        return new JsonPrimitive(true);
    }

    private Dispositivo dispositivo(String token, int tipo) {
        for (Dispositivo d : data.Dispositivos) {
            if (d.IdTipoNotificacion == tipo && (token == null ? d.RegistroIdGCM == null : token.equals(d.RegistroIdGCM))) {
                return d;
            }
        }
        return null;
    }

    /**
     * 11.6 {"encryptedCandidate": AES of Gson CandidateNotifications {IdCandidato, Preferencia,
     * Nombre}} -> plain {"AvisosCandidatosModel": {"numVisualizacionesLightbox", "Lista": [notices]},
     * "Error"}. The notices are the seeded ones for this candidate or for everyone, plus two derived
     * from the account: CV not active (ordenAviso 40, shown as a dialog) and alert e-mails off.
     */
    JsonObject candidateNotices(JsonObject body) {
        JsonObject p;
        try {
            JsonElement e = JsonParser.parseString(Crypto.decrypt(str(body, "encryptedCandidate", "")));
            p = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception ex) {
            p = null;
        }
        State.Candidate c = p == null ? null : state.candidate(integer(p, "IdCandidato", 0));
        JsonArray lista = new JsonArray();
        JsonObject r;
        if (c == null) {
            r = fail(PERFIL, "CandidateNotices", p == null ? "No se han podido leer los datos" : "El candidato no existe");
        } else {
            r = ok();
            for (Aviso a : data.Avisos) {
                if (a.IdCandidato == 0 || a.IdCandidato == c.IdCandidato) {
                    lista.add(aviso(a, c));
                }
            }
            if (c.CvActivo == 0 && (c.Registro == null || c.Registro.IdFaseRegistro == 99)) {
                Aviso a = new Aviso();
                a.GuidAviso = "cv-inactivo-" + c.IdCandidato;
                a.TipoAviso = 1;
                a.TituloAviso = "Tu CV no está activo";
                a.TextoAvisoApp = "Las empresas no pueden ver tu CV. Actívalo para inscribirte en ofertas.";
                a.CssClassIcono = "icon-cv";
                a.CssClass = "aviso-cv";
                a.ordenAviso = 40;
                a.AvisoCvDesactualizado = true;
                lista.add(aviso(a, c));
            }
            if (c.Preferencia == 0) {
                Aviso a = new Aviso();
                a.GuidAviso = "preferencia-desactivada-" + c.IdCandidato;
                a.TipoAviso = 2;
                a.TituloAviso = "Alertas por e-mail desactivadas";
                a.TextoAvisoApp = "No recibirás ofertas por e-mail. Puedes activarlas en Ajustes.";
                a.CssClassIcono = "icon-alerta";
                a.CssClass = "aviso-preferencia";
                a.ordenAviso = 30;
                a.AutoCierre = true;
                a.AvisoPreferenciaDesactivada = true;
                lista.add(aviso(a, c));
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("numVisualizacionesLightbox", data.NumVisualizacionesLightbox);
        model.add("Lista", lista);
        r.add("AvisosCandidatosModel", model);
        return r;
    }

    private static JsonObject aviso(Aviso a, State.Candidate c) {
        JsonObject o = new JsonObject();
        o.addProperty("GuidAviso", nz(a.GuidAviso));
        o.addProperty("TipoAviso", a.TipoAviso);
        o.addProperty("TituloAviso", nz(a.TituloAviso).replace("{Nombre}", nz(c.Nombre)));
        o.addProperty("TextoAvisoApp", nz(a.TextoAvisoApp).replace("{Nombre}", nz(c.Nombre)));
        o.addProperty("CssClassIcono", nz(a.CssClassIcono));
        o.addProperty("CssClass", nz(a.CssClass));
        o.addProperty("ordenAviso", a.ordenAviso);
        o.addProperty("AutoCierre", a.AutoCierre);
        o.addProperty("AvisoCvDesactualizado", a.AvisoCvDesactualizado);
        o.addProperty("AvisoPreferenciaDesactivada", a.AvisoPreferenciaDesactivada);
        JsonArray textos = new JsonArray();
        if (a.TextosAvisosLightbox != null) {
            for (String t : a.TextosAvisosLightbox) {
                textos.add(t);
            }
        }
        o.add("TextosAvisosLightbox", textos);
        return o;
    }

    // =============================================================================================
    // The outbox

    /** Stub/Correos (not part of the API): {"Para"?: address} -> the outgoing mails, newest first. */
    JsonArray correos(JsonObject body) {
        String para = str(body, "Para", "");
        JsonArray r = new JsonArray();
        for (int i = data.Correos.size() - 1; i >= 0; i--) {
            Correo c = data.Correos.get(i);
            if (para.isEmpty() || para.equalsIgnoreCase(c.Para)) {
                r.add(StubServer.GSON.toJsonTree(c));
            }
        }
        return r;
    }

    /** Stub only: {} -> {"Dispositivos": every push subscription, "Alertas": every alert with its token}. */
    JsonObject dispositivos(JsonObject body) {
        JsonObject r = new JsonObject();
        r.add("Dispositivos", StubServer.GSON.toJsonTree(data.Dispositivos));
        r.add("Alertas", StubServer.GSON.toJsonTree(data.Alertas));
        return r;
    }

    private void correo(String para, int idCandidato, String tipo, String asunto, String enlace) {
        Correo c = new Correo();
        c.IdCorreo = data.nextIdCorreo++;
        c.Fecha = ahora();
        c.Para = para;
        c.IdCandidato = idCandidato;
        c.Tipo = tipo;
        c.Asunto = asunto;
        c.Enlace = enlace;
        data.Correos.add(c);
    }

    // =============================================================================================
    // Helpers

    /** An opaque, URL-path-safe token for a value (AES, Base64url without padding). */
    private static String opaco(String value) throws Exception {
        byte[] raw = Base64.getDecoder().decode(Crypto.encrypt(value));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
    }

    private static boolean emailValido(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private int paisId(String name) {
        for (State.PaisItem p : state.catalogos.Paises) {
            if (p.Pais != null && p.Pais.equalsIgnoreCase(name)) {
                return p.IdPais;
            }
        }
        return 0;
    }

    private int provinciaId(String name) {
        for (State.ProvinciaItem p : state.catalogos.Provincias) {
            if (p.Provincia != null && p.Provincia.equalsIgnoreCase(name)) {
                return p.IdProvincia;
            }
        }
        return 0;
    }

    /** A functional area's name, from the CV's area catalogue (cv.json AreasInteres). */
    private String areaName(int id) {
        for (State.OpcionItem o : state.catalogos.AreasInteres) {
            if (o.id == id) {
                return nz(o.descripcion);
            }
        }
        return "";
    }

    private static String ahora() {
        return LocalDateTime.now().withNano(0).toString();
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null") ? null : s.trim();
    }
}
