// Part of the backend stand-in for the app's ApiRest server: search, offers, applications and killer questions (api.md 5, 6, 10).
package stub;

import static stub.Endpoints.applicationItem;
import static stub.Endpoints.fail;
import static stub.Endpoints.integer;
import static stub.Endpoints.nested;
import static stub.Endpoints.nz;
import static stub.Endpoints.ok;
import static stub.Endpoints.str;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Job search, offer detail, applications ("inscripciones") and killer questionnaires (api.md 5, 6),
 * and the lookups the search and alert forms use (api.md 10: GetPaises, GetProvincia,
 * GetLocalidades, GetAreasFuncionales, GetSubAreasFuncionales).
 *
 * Offers are State.offers (offers.json); applications are State.applications, the same records
 * App/ListadoInscripciones (Endpoints) lists. The lookups not kept in cv.json (functional areas and
 * sub-areas, localities, job titles, courses shown in the results) come from offer-lookups.json in
 * the data folder.
 */
final class OfferEndpoints {

    /** Offers per BuscarOfertas page (the list asks for the next page after 20 rows). */
    static final int PAGE_SIZE = 20;
    static final int SPAIN = 80;
    static final String OK_CODE = "Inscripción Correcta";
    static final String ALREADY_CODE = "Inscripción ya realizada";
    static final String CLOSED_CODE = "Inscripción cerrada";
    static final String ACTIVATE_CV_CODE = "Activa tu CV antes de inscribirte en la oferta";
    static final String EXTERNAL_CODE = "Inscripción en web externa";

    private static final ZoneId ZONE = ZoneId.of("Europe/Madrid");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** offer-lookups.json. */
    static final class Lookups {
        List<Area> AreasFuncionales = new ArrayList<>();
        /** Localities by province id (Spain) or by country id (abroad), as GetLocalidades is asked. */
        List<LocalidadesDe> Localidades = new ArrayList<>();
        List<PuestoItem> PuestosDescripcion = new ArrayList<>();
        /** Training courses mixed into the results list (resultadoCursos). */
        List<Curso> Cursos = new ArrayList<>();
        /**
         * The experience and education forms' lists (api.md 10), rows as the API sends them;
         * Puestos rows carry their IdAreaFuncional, Supermaterias their IdNivel and Especialidades
         * their IdNivel and IdSupermateria, which the requests filter on.
         */
        List<JsonObject> Sectores = new ArrayList<>();
        List<JsonObject> Puestos = new ArrayList<>();
        List<JsonObject> Categorias = new ArrayList<>();
        List<JsonObject> NivelesFormacion = new ArrayList<>();
        List<JsonObject> Supermaterias = new ArrayList<>();
        List<JsonObject> Especialidades = new ArrayList<>();
    }

    static final class Area {
        int IdAreaFuncional;
        String AreaFuncional;
        List<Item> SubAreas = new ArrayList<>();
    }

    static final class LocalidadesDe {
        int Id;
        List<Item> Localidades = new ArrayList<>();
    }

    static final class Item {
        int id;
        String descripcion;
    }

    static final class PuestoItem {
        int IdPuesto;
        String Puesto;
    }

    static final class Curso {
        String Nombre, Centro, UrlCurso;
    }

    /** A place of an offer: the main one or one of OtrasUbicaciones. */
    private static final class Place {
        final int idPais, idProvincia, idLocalidad;
        final String pais, provincia, localidad;

        Place(int idPais, String pais, int idProvincia, String provincia, int idLocalidad, String localidad) {
            this.idPais = idPais;
            this.pais = pais == null ? "" : pais;
            this.idProvincia = idProvincia;
            this.provincia = provincia == null ? "" : provincia;
            this.idLocalidad = idLocalidad;
            this.localidad = localidad == null ? "" : localidad;
        }
    }

    private final State state;
    private final Lookups lookups;
    /** When the server (re)started: offer dates are this minus the offer's DiasPublicada. */
    private final long startMillis = System.currentTimeMillis();
    /** EstadisticasTriplePopUp reports and sent certificates (analytics / outbox; not read back). */
    final List<JsonObject> estadisticas = new ArrayList<>();
    final List<JsonObject> certificados = new ArrayList<>();

    OfferEndpoints(State state) throws IOException {
        this.state = state;
        Path file = Paths.get(System.getProperty("stub.data", "stubs/data")).resolve("offer-lookups.json");
        Lookups l = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                l = new Gson().fromJson(r, Lookups.class);
            }
        }
        this.lookups = l == null ? new Lookups() : l;
    }

    void register(Map<String, StubServer.Handler> routes) {
        // 5. Search and offers
        routes.put("App/BuscarOfertas", this::buscarOfertas);
        routes.put("App/GetPuestosDescripcion", this::getPuestosDescripcion);
        routes.put("App/DetalleOferta", this::detalleOferta);
        routes.put("App/OfertasRelacionadasTriplePopUp", this::ofertasRelacionadasTriplePopUp);
        routes.put("App/EstadisticasTriplePopUp", this::estadisticasTriplePopUp);
        routes.put("App/OfertasRelacionadas", this::ofertasRelacionadas);
        // 6. Applications and killer questions (ListadoInscripciones is in Endpoints)
        routes.put("App/Inscripcion", this::inscripcion);
        routes.put("App/InscripcionInternacional", this::inscripcion);
        routes.put("App/InscripcionEnlaceExterno", this::inscripcion);
        routes.put("App/ReinscripcionOferta", this::reinscripcionOferta);
        routes.put("App/BorrarInscripcion", this::borrarInscripcion);
        routes.put("App/ListadoInscripcionesBorradas", this::listadoInscripcionesBorradas);
        routes.put("App/ListadoInscripcionesEstado", this::listadoInscripcionesEstado);
        routes.put("App/CertificadoBusquedaActiva", this::certificadoBusquedaActiva);
        routes.put("App/GetKillerQuestion", this::getKillerQuestion);
        routes.put("App/GrabarKiller", this::grabarKiller);
        routes.put("App/SetActivarCV", this::setActivarCV);
        // 10. Lookups of the search / alert forms
        routes.put("App/GetPaises", this::getPaises);
        routes.put("App/GetProvincia", this::getProvincia);
        routes.put("App/GetLocalidades", this::getLocalidades);
        routes.put("App/GetAreasFuncionales", this::getAreasFuncionales);
        routes.put("App/GetSubAreasFuncionales", this::getSubAreasFuncionales);
        routes.put("App/GetAreasGeograficas", this::getProvincia);
        routes.put("App/GetSectores", b -> rows(lookups.Sectores, b));
        routes.put("App/GetPuestos", b -> rows(lookups.Puestos, b, "IdAreaFuncional"));
        routes.put("App/GetCategorias", b -> rows(lookups.Categorias, b));
        routes.put("App/GetNivelesFormacion", b -> rows(lookups.NivelesFormacion, b));
        routes.put("App/GetSupermaterias", b -> rows(lookups.Supermaterias, b, "IdNivel"));
        routes.put("App/GetEspecialidades", b -> rows(lookups.Especialidades, b, "IdNivel", "IdSupermateria"));
        routes.put("App/GetIdiomas", this::getIdiomas);
        routes.put("App/GetCarnetConducir", this::getCarnetConducir);
    }

    // ---------------------------------------------------------------------------------------------
    // 5.1 BuscarOfertas

    /**
     * {"obSearchModel": "<Gson SearchModel>", "Key"} -> {"textos", "ofertas": {ListaOfertas,
     * NumeroOfertasEncontradas, agregados, ...}, "resultadoCursos"}. Every filter of the model is
     * applied; the facets count the matching offers (all pages), each offer once per value.
     */
    JsonObject buscarOfertas(JsonObject body) {
        JsonObject m = nested(body, "obSearchModel");
        if (m == null) {
            m = new JsonObject();
        }
        List<State.Offer> found = new ArrayList<>();
        for (State.Offer o : state.offers.values()) {
            if (matches(o, m)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong(this::published).reversed()
                .thenComparing(Comparator.comparingInt((State.Offer o) -> o.IdOferta).reversed()));

        int page = Math.max(1, parseIntOr(str(m, "pagina", "1"), 1));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(found.size(), from + PAGE_SIZE);

        JsonArray textos = new JsonArray();
        JsonArray lista = new JsonArray();
        for (State.Offer o : found.subList(from, to)) {
            lista.add(listItem(o));
            JsonObject t = new JsonObject();
            t.addProperty("IntegerData", o.IdOferta);
            t.addProperty("StringData", startMillis - published(o) < DAY_MS ? "¡Nueva!" : "");
            textos.add(t);
        }

        JsonObject ofertas = new JsonObject();
        ofertas.addProperty("EsValido", true);
        ofertas.addProperty("InformacionDepuracion", "");
        ofertas.add("ListaOfertas", lista);
        ofertas.addProperty("NumeroOfertasEncontradas", found.size());
        ofertas.addProperty("NumeroOfertasDevueltas", lista.size());
        ofertas.add("agregados", agregados(found, m));

        JsonObject r = new JsonObject();
        r.add("textos", textos);
        r.add("ofertas", ofertas);
        r.add("resultadoCursos", cursos(str(m, "search", "")));
        return r;
    }

    /** Whether the offer passes every filter of the SearchModel. */
    private boolean matches(State.Offer o, JsonObject m) {
        List<Place> places = places(o);

        String keyword = str(m, "search", "").trim();
        if (!keyword.isEmpty()) {
            String hay = words(o.Puesto + " " + o.Empresa + " " + o.AreaFuncional + " " + o.SubareaFuncional
                    + " " + o.Categoria + " " + stripHtml(o.Funciones) + " " + stripHtml(o.Requisitos));
            for (String w : words(keyword).split(" ")) {
                // Each word must start a word of the offer ("desarr" finds "Desarrollador/a").
                if (!w.isEmpty() && !hay.contains(" " + w)) {
                    return false;
                }
            }
        }

        String tipoBusqueda = str(m, "tipoBusqueda", "").trim().toLowerCase(Locale.ROOT);
        String jobType = str(m, "job_type", "").trim().toLowerCase(Locale.ROOT);
        boolean international = tipoBusqueda.equals("internacional") || jobType.equals("empleo internacional");
        boolean firstJob = tipoBusqueda.equals("practicas") || jobType.equals("primer empleo");
        String pais = slug(str(m, "pais", ""));
        if (international) {
            // The abroad tab may still carry "espanna" from the reset before it; abroad means not Spain.
            if (places.stream().allMatch(p -> p.idPais == SPAIN)) {
                return false;
            }
            if (!pais.isEmpty() && !pais.equals(slug("España"))
                    && places.stream().noneMatch(p -> p.idPais != SPAIN && slug(p.pais).equals(pais))) {
                return false;
            }
        } else if (!pais.isEmpty() && places.stream().noneMatch(p -> slug(p.pais).equals(pais))) {
            return false;
        }
        if (firstJob && !o.PrimerEmpleo) {
            return false;
        }

        if (!anyMatches(str(m, "provincia", ""), places, p -> p.provincia)
                || !anyMatches(str(m, "localidad", ""), places, p -> p.localidad)
                || !anyMatches(str(m, "region", ""), places, p -> p.provincia)) {
            return false;
        }
        if (!valueMatches(str(m, "area", ""), o.AreaFuncional)
                || !valueMatches(str(m, "subarea", ""), o.SubareaFuncional)
                || !valueMatches(str(m, "jornadaLaboral", ""), o.JornadaLaboral)
                || !valueMatches(str(m, "tipoContrato", ""), o.TipoContrato)
                || !valueMatches(str(m, "categoriaPuesto", ""), o.Categoria)
                || !valueMatches(str(m, "categoria", ""), o.Categoria)) {
            return false;
        }

        // "<years>,10": offers asking for at most that many years.
        String exp = str(m, "experienciaMin", "").trim();
        if (!exp.isEmpty()) {
            int years = parseIntOr(exp.split(",")[0], -1);
            if (years >= 0 && o.ExperienciaMinima > years) {
                return false;
            }
        }
        int dias = integer(m, "diasPublicacion", 0);
        if (dias > 0 && startMillis - published(o) > dias * DAY_MS) {
            return false;
        }
        int salario = integer(m, "retribucionMin", 0);
        if (salario > 0 && Math.max(o.Retribucion, o.RetribucionMaxima) < salario) {
            return false;
        }
        return true;
    }

    private static boolean anyMatches(String sent, List<Place> places, Function<Place, String> value) {
        String s = slug(sent);
        return s.isEmpty() || places.stream().anyMatch(p -> slug(value.apply(p)).equals(s));
    }

    private static boolean valueMatches(String sent, String value) {
        String s = slug(sent);
        return s.isEmpty() || slug(value).equals(s);
    }

    /** A ListaOfertas item (also the TriplePopUp item, which adds EmpresaOculta and ListaLocalidades). */
    private JsonObject listItem(State.Offer o) {
        List<Place> places = places(o);
        JsonObject r = new JsonObject();
        r.addProperty("IdOferta", o.IdOferta);
        r.addProperty("TituloOferta", o.Puesto);
        r.addProperty("NombreEmpresa", o.Empresa);
        r.addProperty("EmpresaOculta", o.Ciego);
        r.addProperty("FechaRevision", "/Date(" + published(o) + ")/");
        JsonObject pais = new JsonObject();
        pais.addProperty("Nombre", o.Pais);
        pais.addProperty("Seo", formatearTexto(o.Pais));
        r.add("Pais", pais);
        JsonObject tele = new JsonObject();
        tele.addProperty("Nombre", o.Teletrabajo == null ? "" : o.Teletrabajo);
        r.add("Teletrabajo", tele);
        // Only Spanish places have provinces; without the member the list shows the country.
        JsonArray provincias = seoList(places, p -> p.idPais == SPAIN ? p.provincia : "");
        if (provincias.size() > 0) {
            r.add("ListaProvincias", provincias);
        }
        JsonArray localidades = seoList(places, p -> p.localidad);
        if (localidades.size() > 0) {
            r.add("ListaLocalidades", localidades);
        }
        return r;
    }

    private static JsonArray seoList(List<Place> places, Function<Place, String> value) {
        Set<String> seen = new LinkedHashSet<>();
        for (Place p : places) {
            String v = value.apply(p);
            if (v != null && !v.isBlank()) {
                seen.add(v);
            }
        }
        JsonArray a = new JsonArray();
        for (String v : seen) {
            JsonObject i = new JsonObject();
            i.addProperty("Nombre", v);
            i.addProperty("Seo", formatearTexto(v));
            a.add(i);
        }
        return a;
    }

    /**
     * The facet groups over the matching offers: {"group": [{Nombre, Seo, Css, Total}], ...}. The
     * place groups count only the places that pass the place filters, so with a province chosen the
     * province and locality lists hold that province's values (the app restores some labels from
     * the last entry of a group).
     */
    private JsonObject agregados(List<State.Offer> found, JsonObject m) {
        JsonObject a = new JsonObject();
        a.add("listaProvincias", facet(found, o -> placeValues(o, m, p -> p.idPais == SPAIN ? p.provincia : ""), false));
        a.add("listaLocalidades", facet(found, o -> placeValues(o, m, p -> p.localidad), false));
        a.add("pais", facet(found, o -> placeValues(o, m, p -> p.pais), false));
        a.add("listaJornadasLaborales", facet(found, o -> List.of(o.JornadaLaboral), false));
        a.add("tipoContrato", facet(found, o -> List.of(o.TipoContrato), false));
        a.add("listaAreasFuncionales", facet(found, o -> List.of(o.AreaFuncional), true));
        a.add("listaSubareasFuncionales", facet(found, o -> List.of(o.SubareaFuncional), true));
        a.add("categoriaPuesto", facet(found, o -> List.of(o.Categoria), false));
        a.add("listaPuestos", facet(found, o -> List.of(o.Puesto), false));
        return a;
    }

    private List<String> placeValues(State.Offer o, JsonObject m, Function<Place, String> value) {
        List<Place> one = new ArrayList<>(1);
        List<String> l = new ArrayList<>();
        for (Place p : places(o)) {
            one.clear();
            one.add(p);
            if (anyMatches(str(m, "provincia", ""), one, x -> x.provincia)
                    && anyMatches(str(m, "localidad", ""), one, x -> x.localidad)) {
                l.add(value.apply(p));
            }
        }
        return l;
    }

    /**
     * One facet group. Seo is the slug the app makes of Nombre (FormatearTexto, or
     * FormatearTextoArea for areas), so the app's own comparisons of Seo with the model succeed.
     */
    private static JsonArray facet(List<State.Offer> offers, Function<State.Offer, List<String>> values, boolean area) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (State.Offer o : offers) {
            Set<String> once = new HashSet<>();
            for (String v : values.apply(o)) {
                if (v != null && !v.isBlank() && once.add(v)) {
                    counts.merge(v, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((x, y) -> !x.getValue().equals(y.getValue())
                ? Integer.compare(y.getValue(), x.getValue()) : x.getKey().compareTo(y.getKey()));
        JsonArray g = new JsonArray();
        for (Map.Entry<String, Integer> e : entries) {
            JsonObject i = new JsonObject();
            i.addProperty("Nombre", e.getKey());
            i.addProperty("Seo", area ? formatearTextoArea(e.getKey()) : formatearTexto(e.getKey()));
            i.addProperty("Css", "");
            i.addProperty("Total", e.getValue());
            g.add(i);
        }
        return g;
    }

    /** The courses whose name shares a word with the keyword, or all of them without a keyword match. */
    private JsonArray cursos(String keyword) {
        JsonArray all = new JsonArray();
        JsonArray related = new JsonArray();
        String[] kw = words(keyword).split(" ");
        for (Curso c : lookups.Cursos) {
            JsonObject i = new JsonObject();
            i.addProperty("Nombre", c.Nombre);
            i.addProperty("Centro", c.Centro);
            i.addProperty("UrlCurso", c.UrlCurso);
            all.add(i);
            String name = words(c.Nombre);
            for (String w : kw) {
                if (w.length() > 2 && name.contains(w)) {
                    related.add(i);
                    break;
                }
            }
        }
        return related.size() > 0 ? related : all;
    }

    // ---------------------------------------------------------------------------------------------
    // 5.2 GetPuestosDescripcion

    /** {"Key"} -> [{"IdPuesto", "Puesto"}] (offer-lookups.json). */
    JsonArray getPuestosDescripcion(JsonObject body) {
        JsonArray a = new JsonArray();
        for (PuestoItem p : lookups.PuestosDescripcion) {
            JsonObject i = new JsonObject();
            i.addProperty("IdPuesto", p.IdPuesto);
            i.addProperty("Puesto", p.Puesto);
            a.add(i);
        }
        return a;
    }

    // ---------------------------------------------------------------------------------------------
    // 5.3 DetalleOferta

    /**
     * {"IdOferta", "Key", "IdCandidato" (only when logged in)} -> the offer with every member the
     * three callers read. An unknown offer is IdOferta 0 with the other members at defaults.
     * CandidatoInscrito: 1 applied, 2 applied and deleted (may re-apply), 0 otherwise.
     */
    JsonObject detalleOferta(JsonObject body) {
        int id = integer(body, "IdOferta", 0);
        State.Offer o = state.offers.get(id);
        if (o == null) {
            return missingOffer();
        }
        int idCandidato = integer(body, "IdCandidato", 0);
        State.Application a = idCandidato > 0 ? application(idCandidato, id) : null;
        List<Place> places = places(o);
        String fecha = day(published(o));

        JsonObject r = new JsonObject();
        r.addProperty("IdOferta", o.IdOferta);
        r.addProperty("Puesto", o.Puesto);
        r.addProperty("Funciones", o.Funciones);
        r.addProperty("Requisitos", o.Requisitos);
        r.addProperty("SeOfrece", o.SeOfrece);
        r.addProperty("Ciego", o.Ciego);
        r.addProperty("EstadoOferta", o.EstadoOferta);
        r.addProperty("FechaAlta", fecha);
        r.addProperty("OfertaInternacional", o.OfertaInternacional);
        r.addProperty("IdPais", o.IdPais);
        r.addProperty("Pais", o.Pais);
        r.addProperty("IdProvincia", o.IdProvincia);
        r.addProperty("Provincia", o.Provincia == null ? "" : o.Provincia);
        r.addProperty("IdLocalidad", o.IdLocalidad);
        r.addProperty("Localidad", o.Localidad == null ? "" : o.Localidad);
        r.addProperty("IdEmpresa", o.IdEmpresa);
        r.addProperty("Empresa", o.Empresa);
        r.addProperty("PresentacionEmpresa", o.PresentacionEmpresa);
        r.addProperty("EnlaceExterno", o.EnlaceExterno);
        r.addProperty("ApplyMail", o.ApplyMail);
        r.addProperty("IdKilling", o.Killer == null ? 0 : o.Killer.IdKilling);
        r.addProperty("UrlOferta", formatearTexto(o.Puesto) + "/" + o.IdOferta);
        r.addProperty("PoliticaPrivacidad", "Responsable del tratamiento: "
                + (o.Ciego ? "la empresa anunciante" : o.Empresa)
                + ". Finalidad: gestionar tu candidatura a esta oferta. Puedes ejercer tus derechos de acceso,"
                + " rectificación y supresión desde los ajustes de tu cuenta.");
        r.addProperty("JornadaLaboral", o.JornadaLaboral);
        r.addProperty("TipoContrato", o.TipoContrato);
        r.addProperty("Retribucion", o.Retribucion);
        r.addProperty("RetribucionMaxima", o.RetribucionMaxima);
        r.addProperty("RetribucionOculta", o.RetribucionOculta);
        r.addProperty("Inscritos", state.activeApplicationCount(o.IdOferta));
        r.addProperty("Vacantes", o.Vacantes);
        r.addProperty("CandidatoInscrito", a == null ? 0 : a.Borrada ? 2 : 1);
        r.addProperty("FechaModificacion", fecha);
        r.addProperty("idAreFuncional", o.IdAreaFuncional);
        r.addProperty("idCategoria", o.IdCategoria);
        r.addProperty("teletrabajo", o.Teletrabajo);
        JsonArray ubicaciones = new JsonArray();
        for (Place p : places) {
            JsonObject u = new JsonObject();
            addIdOrNull(u, "IdPais", p.idPais);
            u.addProperty("Pais", p.pais);
            addIdOrNull(u, "IdProvincia", p.idProvincia);
            addTextOrNull(u, "Provincia", p.provincia);
            addIdOrNull(u, "IdLocalidad", p.idLocalidad);
            addTextOrNull(u, "Localidad", p.localidad);
            u.add("IdAreaGeofrafica", JsonNull.INSTANCE);
            u.add("AreaGeografica", JsonNull.INSTANCE);
            ubicaciones.add(u);
        }
        r.add("JsonUbicacionOferta", ubicaciones);
        r.add("Error", JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject missingOffer() {
        JsonObject r = new JsonObject();
        r.addProperty("IdOferta", 0);
        for (String s : new String[] {"Puesto", "Funciones", "Requisitos", "SeOfrece", "FechaAlta", "Pais", "Provincia",
                "Localidad", "IdEmpresa", "Empresa", "PresentacionEmpresa", "EnlaceExterno", "UrlOferta",
                "PoliticaPrivacidad", "JornadaLaboral", "TipoContrato", "FechaModificacion", "teletrabajo"}) {
            r.addProperty(s, "");
        }
        for (String s : new String[] {"EstadoOferta", "IdPais", "IdProvincia", "IdLocalidad", "ApplyMail", "IdKilling",
                "Retribucion", "RetribucionMaxima", "Inscritos", "Vacantes", "CandidatoInscrito", "idAreFuncional",
                "idCategoria"}) {
            r.addProperty(s, 0);
        }
        for (String s : new String[] {"Ciego", "OfertaInternacional", "RetribucionOculta"}) {
            r.addProperty(s, false);
        }
        JsonObject u = new JsonObject();
        for (String s : new String[] {"IdPais", "Pais", "IdProvincia", "Provincia", "IdLocalidad", "Localidad",
                "IdAreaGeofrafica", "AreaGeografica"}) {
            u.add(s, JsonNull.INSTANCE);
        }
        JsonArray ubicaciones = new JsonArray();
        ubicaciones.add(u);
        r.add("JsonUbicacionOferta", ubicaciones);
        r.add("Error", JsonNull.INSTANCE);
        return r;
    }

    private static void addIdOrNull(JsonObject o, String name, int id) {
        if (id > 0) {
            o.addProperty(name, id);
        } else {
            o.add(name, JsonNull.INSTANCE);
        }
    }

    private static void addTextOrNull(JsonObject o, String name, String s) {
        if (s != null && !s.isEmpty()) {
            o.addProperty(name, s);
        } else {
            o.add(name, JsonNull.INSTANCE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 5.4-5.6 Related offers and pop-up statistics

    /**
     * {"idCandidato", "idOferta", "Key"} -> up to 3 open offers like this one (same area, province or
     * category) that the candidate has not applied to and that can be applied to directly (no killer
     * questionnaire), best first.
     */
    JsonArray ofertasRelacionadasTriplePopUp(JsonObject body) {
        int idCandidato = integer(body, "idCandidato", 0);
        State.Offer origin = state.offers.get(integer(body, "idOferta", 0));
        JsonArray a = new JsonArray();
        if (origin == null || state.candidate(idCandidato) == null) {
            return a;
        }
        for (State.Offer o : related(origin, idCandidato, 3, true)) {
            a.add(listItem(o));
        }
        return a;
    }

    /** {"idOferta", "puesto", "key", "idCandidato"} -> [{"empresa", "idOferta", "puesto", "provincia", "localidad"}]. */
    JsonArray ofertasRelacionadas(JsonObject body) {
        State.Offer origin = state.offers.get(integer(body, "idOferta", 0));
        JsonArray a = new JsonArray();
        if (origin == null) {
            return a;
        }
        for (State.Offer o : related(origin, integer(body, "idCandidato", 0), 5, false)) {
            JsonObject i = new JsonObject();
            i.addProperty("empresa", o.Empresa);
            i.addProperty("idOferta", o.IdOferta);
            i.addProperty("puesto", o.Puesto);
            i.addProperty("provincia", o.Provincia == null || o.Provincia.isEmpty() ? o.Pais : o.Provincia);
            i.addProperty("localidad", o.Localidad == null ? "" : o.Localidad);
            a.add(i);
        }
        return a;
    }

    private List<State.Offer> related(State.Offer origin, int idCandidato, int max, boolean directOnly) {
        List<State.Offer> list = new ArrayList<>();
        Map<Integer, Integer> score = new LinkedHashMap<>();
        for (State.Offer o : state.offers.values()) {
            if (o.IdOferta == origin.IdOferta || o.EstadoOferta != 1 || (directOnly && o.Killer != null)
                    || (idCandidato > 0 && application(idCandidato, o.IdOferta) != null)) {
                continue;
            }
            int s = 0;
            if (o.IdAreaFuncional == origin.IdAreaFuncional) s += 2;
            if (sharesPlace(o, origin)) s += 1;
            if (o.IdCategoria == origin.IdCategoria) s += 1;
            if (s > 0) {
                score.put(o.IdOferta, s);
                list.add(o);
            }
        }
        list.sort(Comparator.comparingInt((State.Offer o) -> score.get(o.IdOferta)).reversed()
                .thenComparing(Comparator.comparingLong(this::published).reversed()));
        return list.size() > max ? new ArrayList<>(list.subList(0, max)) : list;
    }

    /** Whether two offers share a province (abroad: a country). */
    private static boolean sharesPlace(State.Offer a, State.Offer b) {
        for (Place p : places(a)) {
            for (Place q : places(b)) {
                if (p.idPais == q.idPais && (p.idPais != SPAIN || p.idProvincia == q.idProvincia)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {"jsonEstadisticas": "<Gson>", "jsonOfertasRelacionadas": "<Gson>"} -> {"Resultado"}; kept, not read back. */
    JsonObject estadisticasTriplePopUp(JsonObject body) {
        JsonObject e = nested(body, "jsonEstadisticas");
        JsonObject rel = nested(body, "jsonOfertasRelacionadas");
        JsonObject r = ok();
        if (e == null) {
            r = fail("AppController", "EstadisticasTriplePopUp", "Faltan las estadísticas");
            r.addProperty("Resultado", false);
            return r;
        }
        JsonObject stored = e.deepCopy();
        stored.add("OfertasRelacionadas", rel == null ? JsonNull.INSTANCE : rel);
        estadisticas.add(stored);
        r.addProperty("Resultado", true);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // 6.1-6.4 Applying

    /**
     * Inscripcion, InscripcionInternacional and InscripcionEnlaceExterno: {"idOferta", "idCandidato",
     * "idPoliticaPrivacidad", "emailCandidato", "Key", ...} -> {"Code"}. An offer with a killer
     * questionnaire must be applied to through GrabarKiller.
     */
    JsonObject inscripcion(JsonObject body) {
        int idCandidato = integer(body, "idCandidato", 0);
        int idOferta = integer(body, "idOferta", 0);
        State.Offer o = state.offers.get(idOferta);
        String refused = refusal(idCandidato, o, true);
        if (refused == null && o.Killer != null) {
            refused = "Para inscribirte en esta oferta tienes que responder antes a sus preguntas.";
        }
        return code(refused != null ? refused : apply(idCandidato, o, null));
    }

    /**
     * {"IdOferta", "IdCandidato", "Key", "versionCodeAnd"} -> {"Code"}: restores the candidate's
     * deleted application (or creates one if there is none).
     */
    JsonObject reinscripcionOferta(JsonObject body) {
        int idCandidato = integer(body, "IdCandidato", 0);
        State.Offer o = state.offers.get(integer(body, "IdOferta", 0));
        String refused = refusal(idCandidato, o, true);
        return code(refused != null ? refused : apply(idCandidato, o, null));
    }

    /**
     * Why the candidate may not apply to the offer now (a Code text), or null. The order: unknown
     * candidate or offer, already applied, offer closed, CV inactive.
     */
    private String refusal(int idCandidato, State.Offer o, boolean checkCv) {
        State.Candidate c = state.candidate(idCandidato);
        if (c == null) {
            return "No hemos encontrado tu cuenta. Vuelve a iniciar sesión.";
        }
        if (o == null) {
            return "La oferta ya no existe.";
        }
        State.Application a = application(idCandidato, o.IdOferta);
        if (a != null && !a.Borrada) {
            return ALREADY_CODE;
        }
        if (o.EstadoOferta != 1) {
            return CLOSED_CODE;
        }
        if (checkCv && c.CvActivo == 0) {
            return ACTIVATE_CV_CODE;
        }
        return null;
    }

    /** Creates the application, or restores a deleted one; returns the success code. */
    private String apply(int idCandidato, State.Offer o, State.KillerRespuestas killer) {
        State.Application a = application(idCandidato, o.IdOferta);
        if (a == null) {
            a = new State.Application();
            a.IdOperacion = nextIdOperacion();
            a.IdCandidato = idCandidato;
            a.IdOferta = o.IdOferta;
            state.applications.add(a);
        } else {
            // Re-applying: the application becomes the newest again.
            state.applications.remove(a);
            state.applications.add(a);
        }
        a.Borrada = false;
        a.FechaInscripcion = LocalDate.now(ZONE).format(DAY);
        a.EstadoCandidatura = "Recibido";
        if (killer != null) {
            a.Killer = killer;
        }
        return OK_CODE;
    }

    private int nextIdOperacion() {
        int max = 700000;
        for (State.Application a : state.applications) {
            max = Math.max(max, a.IdOperacion);
        }
        return max + 1;
    }

    private static JsonObject code(String code) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // 6.5-6.9 The candidate's applications

    /** {"idCandidato", "idOferta", "Key"} -> {"Resultado"}: moves the application to the deleted list. */
    JsonObject borrarInscripcion(JsonObject body) {
        State.Application a = application(integer(body, "idCandidato", 0), integer(body, "idOferta", 0));
        if (a == null || a.Borrada) {
            JsonObject r = fail("AppController", "BorrarInscripcion", "No tienes una inscripción activa en esta oferta");
            r.addProperty("Resultado", false);
            return r;
        }
        a.Borrada = true;
        JsonObject r = ok();
        r.addProperty("Resultado", true);
        return r;
    }

    /** {"idCandidato", "Key"} -> the deleted applications, newest first (items as ListadoInscripciones). */
    JsonArray listadoInscripcionesBorradas(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        JsonArray list = new JsonArray();
        for (int i = state.applications.size() - 1; i >= 0; i--) {
            State.Application a = state.applications.get(i);
            if (a.IdCandidato == id && a.Borrada) {
                list.add(applicationItem(state, a));
            }
        }
        return list;
    }

    /**
     * {"idCandidato", "idEstadoEmpresa", "Key"} -> the active applications in that status: -1 all,
     * 3 Recibido, 0 Visto, 5 Proceso, 1 Preseleccionado, 6 Finalista, 4 Desestimado (or Borrado).
     */
    JsonArray listadoInscripcionesEstado(JsonObject body) {
        int id = integer(body, "idCandidato", 0);
        int estado = integer(body, "idEstadoEmpresa", -1);
        JsonArray list = new JsonArray();
        for (int i = state.applications.size() - 1; i >= 0; i--) {
            State.Application a = state.applications.get(i);
            if (a.IdCandidato == id && !a.Borrada && (estado == -1 || estado == estadoEmpresa(a.EstadoCandidatura))) {
                list.add(applicationItem(state, a));
            }
        }
        return list;
    }

    private static int estadoEmpresa(String estadoCandidatura) {
        switch (estadoCandidatura == null ? "" : estadoCandidatura) {
            case "Recibido": return 3;
            case "Visto": return 0;
            case "Proceso": return 5;
            case "Preseleccionado": return 1;
            case "Finalista": return 6;
            case "Desestimado":
            case "Borrado": return 4;
            default: return -2;
        }
    }

    /**
     * {"IdCandidato", "emailCandidato"} -> {"Resultado", "Mensaje", "Error"}: "sends" the certificate
     * of the candidate's active applications (kept in {@link #certificados}).
     */
    JsonObject certificadoBusquedaActiva(JsonObject body) {
        int id = integer(body, "IdCandidato", 0);
        State.Candidate c = state.candidate(id);
        if (c == null) {
            JsonObject r = fail("AppController", "CertificadoBusquedaActiva", "El candidato no existe");
            r.addProperty("Resultado", false);
            r.addProperty("Mensaje", "");
            return r;
        }
        String email = str(body, "emailCandidato", "").trim();
        if (email.isEmpty()) {
            email = c.Email;
        }
        JsonArray items = new JsonArray();
        for (State.Application a : state.applications) {
            if (a.IdCandidato == id && !a.Borrada) {
                items.add(applicationItem(state, a));
            }
        }
        JsonObject cert = new JsonObject();
        cert.addProperty("IdCandidato", id);
        cert.addProperty("Email", email);
        cert.addProperty("Fecha", LocalDate.now(ZONE).format(DAY));
        cert.add("Inscripciones", items);
        certificados.add(cert);
        JsonObject r = new JsonObject();
        r.addProperty("Resultado", true);
        r.addProperty("Mensaje", "Te hemos enviado a " + email + " el certificado de búsqueda activa de empleo con "
                + items.size() + (items.size() == 1 ? " inscripción." : " inscripciones."));
        r.add("Error", JsonNull.INSTANCE);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // 6.10-6.12 Killer questions and CV activation

    /**
     * {"IdCandidato", "IdOferta", "IdKilling", "Key", "EmailCandidato"} -> the offer's questionnaire,
     * with InscripcionRealizada if the candidate has an active application, and the stored answers
     * if the candidate answered it.
     */
    JsonObject getKillerQuestion(JsonObject body) {
        int idCandidato = integer(body, "IdCandidato", 0);
        State.Offer o = state.offers.get(integer(body, "IdOferta", 0));
        State.Killer k = o == null ? null : o.Killer;
        State.Application a = o == null ? null : application(idCandidato, o.IdOferta);
        State.KillerRespuestas answers = a == null ? null : a.Killer;

        JsonObject r = new JsonObject();
        r.addProperty("preguntasCerradas", answers == null ? "" : nz(answers.preguntasCerradas));
        r.addProperty("respuestasCerradas", answers == null ? "" : nz(answers.respuestasCerradas));
        r.addProperty("preguntaAbierta", answers == null ? "" : nz(answers.preguntaAbierta));
        r.addProperty("respuestaAbierta", answers == null ? "" : nz(answers.respuestaAbierta));
        r.addProperty("preguntaAbierta2", answers == null ? "" : nz(answers.preguntaAbierta2));
        r.addProperty("respuestaAbierta2", answers == null ? "" : nz(answers.respuestaAbierta2));
        r.addProperty("killerRealizada", answers != null);
        r.addProperty("InscripcionRealizada", a != null && !a.Borrada);

        JsonArray killerOferta = new JsonArray();
        JsonArray preguntas = new JsonArray();
        JsonArray respuestas = new JsonArray();
        if (k != null) {
            int max = 0;
            for (State.Pregunta p : k.Preguntas) {
                max += p.idTipoPregunta == 1 ? p.valorPonderacion : 0;
            }
            for (State.Pregunta p : k.Preguntas) {
                JsonObject ko = new JsonObject();
                ko.addProperty("nombreKilling", k.NombreKilling);
                ko.addProperty("idTipoPregunta", p.idTipoPregunta);
                ko.addProperty("correcta", 0);
                ko.addProperty("valorPonderacion", p.valorPonderacion);
                ko.addProperty("nuevaVersion", 1);
                ko.addProperty("maxPuntuacion", max);
                killerOferta.add(ko);
                JsonObject q = new JsonObject();
                q.addProperty("pregunta", p.pregunta);
                q.addProperty("idPregunta", p.idPregunta);
                q.addProperty("idTipoPregunta", p.idTipoPregunta);
                preguntas.add(q);
                if (p.idTipoPregunta == 1) {
                    for (State.Respuesta ans : p.Respuestas) {
                        JsonObject ro = new JsonObject();
                        ro.addProperty("respuesta", ans.respuesta);
                        ro.addProperty("idRespuesta", ans.idRespuesta);
                        ro.addProperty("idPregunta", p.idPregunta);
                        respuestas.add(ro);
                    }
                }
            }
        }
        r.add("lstKillerOferta", killerOferta);
        r.add("lstPreguntas", preguntas);
        r.add("lstRespuestas", respuestas);
        return r;
    }

    /**
     * {"preguntasCerradas": "12,15", "respuestasCerradas": "40,51", "preguntaAbierta", "respuestaAbierta",
     * "preguntaAbierta2", "respuestaAbierta2", "emailCandidato", "idPoliticaPrivacidad", "idCandidato",
     * "idOferta", ...} -> {"Code"}. Every closed question must be answered with one of its options.
     * The answers are stored with the application and scored; an external-link offer answers
     * "Inscripción en web externa" so the app opens the company's page.
     */
    JsonObject grabarKiller(JsonObject body) {
        int idCandidato = integer(body, "idCandidato", 0);
        State.Offer o = state.offers.get(integer(body, "idOferta", 0));
        String refused = refusal(idCandidato, o, true);
        if (refused != null) {
            return code(refused);
        }
        State.KillerRespuestas k = new State.KillerRespuestas();
        k.preguntasCerradas = str(body, "preguntasCerradas", "").trim();
        k.respuestasCerradas = str(body, "respuestasCerradas", "").trim();
        k.preguntaAbierta = str(body, "preguntaAbierta", "").trim();
        k.respuestaAbierta = str(body, "respuestaAbierta", "");
        k.preguntaAbierta2 = str(body, "preguntaAbierta2", "").trim();
        k.respuestaAbierta2 = str(body, "respuestaAbierta2", "");
        if (o.Killer != null) {
            List<Integer> qs = ids(k.preguntasCerradas);
            List<Integer> as = ids(k.respuestasCerradas);
            if (qs == null || as == null || qs.size() != as.size()) {
                return code("Responde a todas las preguntas del cuestionario.");
            }
            int score = 0;
            for (State.Pregunta p : o.Killer.Preguntas) {
                if (p.idTipoPregunta != 1) {
                    continue;
                }
                int at = qs.indexOf(p.idPregunta);
                if (at < 0) {
                    return code("Responde a todas las preguntas del cuestionario.");
                }
                State.Respuesta chosen = null;
                for (State.Respuesta ans : p.Respuestas) {
                    if (ans.idRespuesta == as.get(at)) {
                        chosen = ans;
                    }
                }
                if (chosen == null) {
                    return code("Responde a todas las preguntas del cuestionario.");
                }
                if (chosen.correcta) {
                    score += p.valorPonderacion;
                }
            }
            k.Puntuacion = score;
        }
        apply(idCandidato, o, k);
        return code(o.EnlaceExterno != null && !o.EnlaceExterno.isBlank() ? EXTERNAL_CODE : OK_CODE);
    }

    /** "12,15" -> [12, 15]; "" -> []; null if not a list of ints. */
    private static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        if (s.isEmpty()) {
            return l;
        }
        for (String p : s.split(",")) {
            try {
                l.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return l;
    }

    /** {"IdCandidato", "CvActivo": 1} -> {"Resultado"}: sets the candidate's CvActivo. */
    JsonObject setActivarCV(JsonObject body) {
        State.Candidate c = state.candidate(integer(body, "IdCandidato", 0));
        if (c == null) {
            JsonObject r = fail("AppController", "SetActivarCV", "El candidato no existe");
            r.addProperty("Resultado", false);
            return r;
        }
        c.CvActivo = integer(body, "CvActivo", 1) == 0 ? 0 : 1;
        JsonObject r = ok();
        r.addProperty("Resultado", true);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // 10. Lookups of the search and alert forms

    /** {"Key"} -> [{"IdPais", "Pais"}] (cv.json catalogue; Spain is 80 "España"). */
    JsonArray getPaises(JsonObject body) {
        return StubServer.GSON.toJsonTree(state.catalogos.Paises).getAsJsonArray();
    }

    /** {"Key"} -> [{"IdProvincia", "Provincia"}] (cv.json catalogue). */
    JsonArray getProvincia(JsonObject body) {
        return StubServer.GSON.toJsonTree(state.catalogos.Provincias).getAsJsonArray();
    }

    /** {"idProvincia", "Key"} -> [{"id", "descripcion"}]; the alert form sends a country id for abroad. */
    JsonArray getLocalidades(JsonObject body) {
        int id = integer(body, "idProvincia", 0);
        JsonArray a = new JsonArray();
        for (LocalidadesDe l : lookups.Localidades) {
            if (l.Id == id) {
                for (Item i : l.Localidades) {
                    a.add(item(i));
                }
            }
        }
        return a;
    }

    /** {"Key"} -> [{"IdAreaFuncional", "AreaFuncional"}]. */
    JsonArray getAreasFuncionales(JsonObject body) {
        JsonArray a = new JsonArray();
        for (Area ar : lookups.AreasFuncionales) {
            JsonObject i = new JsonObject();
            i.addProperty("IdAreaFuncional", ar.IdAreaFuncional);
            i.addProperty("AreaFuncional", ar.AreaFuncional);
            a.add(i);
        }
        return a;
    }

    /** {"Key"} -> [{"IdIdioma", "Idioma"}] (the languages of cv.json's catalogue). */
    JsonArray getIdiomas(JsonObject body) {
        return StubServer.GSON.toJsonTree(state.catalogos.Idiomas).getAsJsonArray();
    }

    /** {"Key"} -> [{"idCarnet", "descripcion"}] (the driving licences of cv.json's catalogue). */
    JsonArray getCarnetConducir(JsonObject body) {
        JsonArray a = new JsonArray();
        for (State.CarnetItem c : state.catalogos.CarnetConducir) {
            JsonObject o = new JsonObject();
            o.addProperty("idCarnet", c.idCarnet);
            o.addProperty("descripcion", c.descripcion);
            a.add(o);
        }
        return a;
    }

    /** The rows whose members {@code keys} equal the request's (compared as text: ids may come as strings). */
    private static JsonArray rows(List<JsonObject> rows, JsonObject body, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            boolean match = true;
            for (String k : keys) {
                match &= body.has(k) && row.has(k) && row.get(k).getAsString().equals(body.get(k).getAsString());
            }
            if (match) {
                a.add(row);
            }
        }
        return a;
    }

    /** {"idAreaFuncional"} -> [{"id", "descripcion"}]. */
    JsonArray getSubAreasFuncionales(JsonObject body) {
        int id = integer(body, "idAreaFuncional", 0);
        JsonArray a = new JsonArray();
        for (Area ar : lookups.AreasFuncionales) {
            if (ar.IdAreaFuncional == id) {
                for (Item i : ar.SubAreas) {
                    a.add(item(i));
                }
            }
        }
        return a;
    }

    private static JsonObject item(Item i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("descripcion", i.descripcion);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** The candidate's application to the offer (active or deleted), or null. */
    private State.Application application(int idCandidato, int idOferta) {
        for (State.Application a : state.applications) {
            if (a.IdCandidato == idCandidato && a.IdOferta == idOferta) {
                return a;
            }
        }
        return null;
    }

    private static List<Place> places(State.Offer o) {
        List<Place> l = new ArrayList<>();
        l.add(new Place(o.IdPais, o.Pais, o.IdProvincia, o.Provincia, o.IdLocalidad, o.Localidad));
        if (o.OtrasUbicaciones != null) {
            for (State.Ubicacion u : o.OtrasUbicaciones) {
                l.add(new Place(u.IdPais, u.Pais, u.IdProvincia, u.Provincia, u.IdLocalidad, u.Localidad));
            }
        }
        return l;
    }

    /** Publication time in epoch ms: the server start minus DiasPublicada days and two hours. */
    private long published(State.Offer o) {
        return startMillis - o.DiasPublicada * DAY_MS - 2L * 60 * 60 * 1000;
    }

    private static String day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate().format(DAY);
    }

    private static int parseIntOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String stripHtml(String s) {
        return s == null ? "" : s.replaceAll("<[^>]*>", " ");
    }

    /**
     * The form both a label and any of the app's slugs of it reduce to: lower case, "ñ" as "nn"
     * (as FormatearTexto), accents dropped, only letters and digits. "España", "espanna" -> "espanna".
     */
    static String slug(String s) {
        if (s == null) {
            return "";
        }
        String t = s.toLowerCase(Locale.ROOT).replace("ñ", "nn").replace("i+d", "id");
        t = Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return t.replaceAll("[^a-z0-9]", "");
    }

    /** Keyword form: lower case, accents (and the tilde of ñ) dropped, words separated by one space. */
    private static String words(String s) {
        String t = Normalizer.normalize(s == null ? "" : s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
        return " " + t.replaceAll("[^a-z0-9]+", " ").trim() + " ";
    }

    /** clsUtil.FormatearTexto of the app: the Seo value of places, contracts, working days... */
    static String formatearTexto(String p) {
        if (p == null) {
            return "";
        }
        String t = p.toLowerCase(Locale.ROOT).replace("<b>", "").replace("</b>", "").replace("<em>", "").replace("</em>", "");
        t = t.replace("á", "a").replace("à", "a").replace("é", "e").replace("è", "e").replace("í", "i")
                .replace("ì", "i").replace("ó", "o").replace("ò", "o").replace("ú", "u").replace("ù", "u");
        t = t.replace(" ", "-").replace("/", "").replace(",", "-").replace("|", "-").replace("ñ", "nn");
        return t.replace("---", "-").replace("--", "-");
    }

    /** clsUtil.FormatearTextoArea of the app: the Seo value of areas and sub-areas. */
    static String formatearTextoArea(String p) {
        if (p == null) {
            return "";
        }
        String t = p.toLowerCase(Locale.ROOT).replace("i+d", "id");
        t = t.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("ü", "u");
        t = t.replace(" - ", "-").replace(" ", "-").replace("_", "-").replace("ñ", "nn").replace(",", "").replace("+", "-");
        return t;
    }
}
