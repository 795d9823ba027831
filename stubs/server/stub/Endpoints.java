// Part of the backend stand-in for the app's ApiRest server: the endpoints, one method each.
package stub;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The ApiRest endpoints. Member names and types follow what the app's callers read (shared/api.md).
 * To add an endpoint: write a method taking the request body and returning the reply, and add it to
 * {@link #register}.
 */
final class Endpoints {

    private final State state;

    Endpoints(State state) {
        this.state = state;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("App/GetVersionAccion", this::getVersionAccion);
        routes.put("App/GetPantallaAnulada", this::getPantallaAnulada);
        routes.put("App/getActivarDialogoValoracion", this::getActivarDialogoValoracion);
        routes.put("App/setGrabarValoracion", this::setGrabarValoracion);
        routes.put("AppLogin/LoginCode", this::loginCode);
        routes.put("App/ListadoInscripciones", this::listadoInscripciones);
        // Not part of the API: publishes a new version, as the store would.
        routes.put("Stub/Version", this::version);
    }

    // ---------------------------------------------------------------------------------------------
    // App start (api.md 11.1-11.4)

    /** {"VersionCode": "55", "VersionName", "Key"} -> IdAccion 1 up to date, 2 update offered, 3 update required. */
    JsonObject getVersionAccion(JsonObject body) {
        String sent = str(body, "VersionCode", "");
        int code;
        try {
            code = Integer.parseInt(sent.trim());
        } catch (NumberFormatException e) {
            JsonObject r = fail("AppController", "GetVersionAccion", "VersionCode no válido: \"" + sent + "\"");
            r.addProperty("IdAccion", 0);
            r.addProperty("Titulo", "");
            r.addProperty("Mensaje", "");
            return r;
        }
        State.Version v = state.config.Version;
        JsonObject r = ok();
        if (code < v.VersionCodeMinima) {
            r.addProperty("IdAccion", 3);
            r.addProperty("Titulo", v.TituloObligatoria);
            r.addProperty("Mensaje", v.MensajeObligatoria);
        } else if (code < v.VersionCodeActual) {
            r.addProperty("IdAccion", 2);
            r.addProperty("Titulo", v.TituloActualizar);
            r.addProperty("Mensaje", v.MensajeActualizar);
        } else {
            r.addProperty("IdAccion", 1);
            r.addProperty("Titulo", "");
            r.addProperty("Mensaje", "");
        }
        return r;
    }

    /** Stub only: {"VersionCodeActual"} -> true; older clients are then offered the update. */
    JsonPrimitive version(JsonObject body) {
        state.config.Version.VersionCodeActual = integer(body, "VersionCodeActual", state.config.Version.VersionCodeActual);
        return new JsonPrimitive(true);
    }

    /** No body -> [{"idVersionAndroid", "idVersionIOS", "NombreVista", "Mensaje"}, ...]. */
    JsonArray getPantallaAnulada(JsonObject body) {
        return StubServer.GSON.toJsonTree(state.pantallasAnuladas).getAsJsonArray();
    }

    /** {"idCandidato", "Key"} -> {"Resultado": true if the candidate is marked for it and has not rated yet}. */
    JsonObject getActivarDialogoValoracion(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        State.Candidate c = state.candidate(id);
        boolean show = c != null && c.PedirValoracion && !hasRated(id);
        JsonObject r = ok();
        r.addProperty("Resultado", show);
        return r;
    }

    /**
     * {"jsonValoracion": "<Gson of valoracion: idCandidato, idRegistroGCM, valoracion 1-5, comentario,
     * idTipoDispositivoApp>", "Key"} -> {"Resultado"}. The stars and the comment come as two calls.
     */
    JsonObject setGrabarValoracion(JsonObject body) {
        JsonObject v = nested(body, "jsonValoracion");
        int stars = v == null ? 0 : integer(v, "valoracion", 0);
        if (stars < 1 || stars > 5) {
            JsonObject r = fail("AppController", "setGrabarValoracion", "La valoración debe estar entre 1 y 5");
            r.addProperty("Resultado", false);
            return r;
        }
        State.Rating rating = new State.Rating();
        rating.idCandidato = integer(v, "idCandidato", 0);
        rating.idRegistroGCM = str(v, "idRegistroGCM", null);
        rating.valoracion = stars;
        rating.comentario = str(v, "comentario", "");
        state.ratings.add(rating);
        JsonObject r = ok();
        r.addProperty("Resultado", true);
        return r;
    }

    private boolean hasRated(int idCandidato) {
        for (State.Rating r : state.ratings) {
            if (r.idCandidato == idCandidato) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Login (api.md 3.1)

    /**
     * {"encryptedLogin": AES of {"IdCandidato", "NickName", "Password", "TipoDispositivo"}} ->
     * {"dataCode": AES of the candidate record}. With IdCandidato > 0 and an empty nickname and
     * password the candidate is logged in by id (after registration); otherwise the nickname (or the
     * e-mail) and the password must match. The returned Password is the stored one, which the app
     * sends back on its next start.
     */
    JsonObject loginCode(JsonObject body) throws Exception {
        JsonObject login;
        try {
            login = JsonParser.parseString(Crypto.decrypt(str(body, "encryptedLogin", ""))).getAsJsonObject();
        } catch (Exception e) {
            return encrypted(loginFailure("No se han podido leer los datos de acceso"));
        }
        int id = integer(login, "IdCandidato", 0);
        String nick = str(login, "NickName", "").trim();
        String password = str(login, "Password", "");

        State.Candidate c;
        if (id > 0 && nick.isEmpty() && password.isEmpty()) {
            c = state.candidate(id);
            if (c == null) {
                return encrypted(loginFailure("El candidato no existe"));
            }
        } else {
            c = nick.isEmpty() ? null : state.candidateByLogin(nick);
            if (c == null || !password.equals(c.Password)) {
                return encrypted(loginFailure("El usuario o la contraseña no son correctos"));
            }
        }
        return encrypted(candidateRecord(c));
    }

    private JsonObject candidateRecord(State.Candidate c) {
        boolean mustAccept = c.IdPoliticaPrivacidadAceptada < state.config.IdPoliticaPrivacidad;
        JsonObject r = ok();
        State.Registro reg = c.Registro;
        if (reg != null && reg.IdFaseRegistro != 99) {
            JsonObject cr = new JsonObject();
            cr.addProperty("IdProcesoRegistro", reg.IdProcesoRegistro);
            cr.addProperty("IdCandidato", c.IdCandidato);
            cr.addProperty("IdFaseRegistro", reg.IdFaseRegistro);
            cr.addProperty("IdOfertaInscripcion", reg.IdOfertaInscripcion);
            cr.addProperty("Nickname", c.Email);
            cr.addProperty("Id_Tipo_Alta_Candidato", reg.IdTipoAlta);
            cr.addProperty("Fecha_Alta", c.FechaAlta);
            cr.addProperty("Validado", reg.Validado);
            cr.addProperty("AceptaInformacionComercial", reg.AceptaInformacionComercial);
            cr.addProperty("aceptarNuevaPoliticaPrivacidad", mustAccept);
            r.add("ContinuarRegistro", cr);
        } else {
            r.add("ContinuarRegistro", JsonNull.INSTANCE);
        }
        r.addProperty("IdCandidato", c.IdCandidato);
        r.addProperty("Nickname", c.Nickname);
        r.addProperty("Password", c.Password);
        r.addProperty("Nombre", c.Nombre);
        r.addProperty("Apellidos", c.Apellidos);
        r.addProperty("Email", c.Email);
        r.addProperty("Telefono", c.Telefono);
        r.addProperty("AceptarPolitica", mustAccept ? 1 : 0);
        r.addProperty("IdPoliticaPrivacidad", state.config.IdPoliticaPrivacidad);
        r.addProperty("CvActivo", c.CvActivo);
        r.addProperty("Preferencia", c.Preferencia);
        return r;
    }

    /** An error login reply that still has every member (some callers read them before Error). */
    private static JsonObject loginFailure(String message) {
        JsonObject r = fail("AppLoginController", "LoginCode", message);
        r.add("ContinuarRegistro", JsonNull.INSTANCE);
        r.addProperty("IdCandidato", 0);
        for (String s : new String[] {"Nickname", "Password", "Nombre", "Apellidos", "Email", "Telefono"}) {
            r.addProperty(s, "");
        }
        for (String s : new String[] {"AceptarPolitica", "IdPoliticaPrivacidad", "CvActivo", "Preferencia"}) {
            r.addProperty(s, 0);
        }
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Applications (api.md 6.6)

    /** {"idCandidato", "Key"} -> the candidate's applications not deleted, newest first. */
    JsonArray listadoInscripciones(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        JsonArray list = new JsonArray();
        for (int i = state.applications.size() - 1; i >= 0; i--) {
            State.Application a = state.applications.get(i);
            if (a.IdCandidato == id && !a.Borrada) {
                list.add(applicationItem(state, a));
            }
        }
        return list;
    }

    /** One application as the "Mis ofertas" lists read it, with the offer's title, company and place. */
    static JsonObject applicationItem(State state, State.Application a) {
        State.Offer o = state.offers.get(a.IdOferta);
        JsonObject r = new JsonObject();
        r.addProperty("IdOperacion", a.IdOperacion);
        r.addProperty("IdOferta", a.IdOferta);
        r.addProperty("Puesto", o == null ? "" : o.Puesto);
        r.addProperty("Empresa", o == null ? "" : o.Empresa);
        r.addProperty("Ciudad", o == null ? "" : o.Provincia);
        r.addProperty("Localidad", o == null ? "" : o.Localidad);
        r.addProperty("Pais", o == null ? "" : o.Pais);
        r.addProperty("FechaInscripcion", a.FechaInscripcion);
        r.addProperty("EstadoCandidatura", a.EstadoCandidatura);
        r.addProperty("CandidatosInscritos", state.activeApplicationCount(a.IdOferta));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Reply helpers (api.md 1.3, 1.6)

    /** A success reply: starts with {"Error": null}. */
    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.add("Error", JsonNull.INSTANCE);
        return r;
    }

    /** A failure reply: {"Error": {ClassName, Message, MethodName, StackTrace}}; add the data members after. */
    static JsonObject fail(String className, String method, String message) {
        JsonObject r = new JsonObject();
        r.add("Error", errorObject(className, method, message));
        return r;
    }

    /** {"Resultado": ok, "Error": null|{...}} (Error first). */
    static JsonObject resultado(boolean ok, String className, String method, String message) {
        JsonObject r = ok ? ok() : fail(className, method, message);
        r.addProperty("Resultado", ok);
        return r;
    }

    private static JsonObject errorObject(String className, String method, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("ClassName", className);
        e.addProperty("Message", message);
        e.addProperty("MethodName", method);
        e.addProperty("StackTrace", "");
        return e;
    }

    /** {"dataCode": AES of the JSON}, the form the app decrypts. */
    static JsonObject encrypted(JsonElement plain) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("dataCode", Crypto.encrypt(StubServer.GSON.toJson(plain)));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Request helpers. Gson-built payloads come from classes whose member case is not fixed
    // (api.md 1.7), so members are looked up exactly first, then ignoring case.

    static JsonElement member(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null) {
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                if (m.getKey().equalsIgnoreCase(name)) {
                    return m.getValue();
                }
            }
        }
        return e;
    }

    /** A string member (numbers and booleans as text), or {@code def} if missing or null. */
    static String str(JsonObject o, String name, String def) {
        JsonElement e = member(o, name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    /** An int member, given as a number or as numeric text, or {@code def}. */
    static int integer(JsonObject o, String name, int def) {
        JsonElement e = member(o, name);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            return p.isNumber() ? p.getAsInt() : Integer.parseInt(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** A boolean member, given as a boolean or as text ("true"/"1" are true), or {@code def}. */
    static boolean bool(JsonObject o, String name, boolean def) {
        JsonElement e = member(o, name);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        String s = p.getAsString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** A member holding an object either directly or as a string of JSON (api.md 1.7), or null. */
    static JsonObject nested(JsonObject o, String name) {
        JsonElement e = member(o, name);
        try {
            if (e != null && e.isJsonPrimitive()) {
                e = JsonParser.parseString(e.getAsString());
            }
        } catch (RuntimeException ex) {
            return null;
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** {@code s}, or "" for null. */
    static String nz(String s) {
        return s == null ? "" : s;
    }
}
