// Part of the backend stand-in for the app's ApiRest server: the CV form catalogues (api.md 10).
package stub;

import static stub.Endpoints.integer;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The lookups of the sign-up and CV forms that offer-lookups.json and the cv.json catalogue do not
 * answer: positions by functional area, sectors, alert areas and job levels, education levels,
 * their subject areas and specialities, languages and driving licences. Each reply is the
 * top-level array the app reads (api.md 10); the app adds its own "Selecciona" entries.
 *
 * Sectors, alert areas, languages and licences are the cv.json catalogue (so CV lines and
 * preferences name the same things), job levels are accounts.json's CategoriasAlerta, and the rest
 * comes from form-catalogues.json in the stub.data folder.
 */
final class CatalogueEndpoints {

    /** form-catalogues.json. */
    static final class Catalogues {
        List<PuestosDe> PuestosPorArea = new ArrayList<>();
        List<Nivel> NivelesFormacion = new ArrayList<>();
        List<Supermateria> Supermaterias = new ArrayList<>();
        List<EspecialidadesDe> Especialidades = new ArrayList<>();
    }

    static final class PuestosDe {
        int IdAreaFuncional;
        List<Puesto> Puestos = new ArrayList<>();
    }

    static final class Puesto {
        int IdPuesto;
        String Puesto;
    }

    /** Ids follow api.md 1.9 (the forms switch on them). */
    static final class Nivel {
        int IdNivel;
        String Nivel;
    }

    /** A subject area and the education levels it belongs to. */
    static final class Supermateria {
        int IdSupermaterias;
        String Supermateria;
        List<Integer> Niveles = new ArrayList<>();
    }

    static final class EspecialidadesDe {
        int IdSupermateria;
        List<Especialidad> Especialidades = new ArrayList<>();
    }

    static final class Especialidad {
        int IdEspecialidad;
        String Especialidad;
    }

    private final State state;
    private final Catalogues data;

    CatalogueEndpoints(State state) throws IOException {
        this.state = state;
        Path file = Paths.get(System.getProperty("stub.data", "stubs/data")).resolve("form-catalogues.json");
        Catalogues c = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                c = new Gson().fromJson(r, Catalogues.class);
            }
        }
        this.data = c == null ? new Catalogues() : c;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("App/GetPuestos", this::getPuestos);
        routes.put("App/GetSectores", this::getSectores);
        routes.put("App/GetAreasGeograficas", this::getAreasGeograficas);
        routes.put("App/GetCategorias", this::getCategorias);
        routes.put("App/GetNivelesFormacion", this::getNivelesFormacion);
        routes.put("App/GetSupermaterias", this::getSupermaterias);
        routes.put("App/GetEspecialidades", this::getEspecialidades);
        routes.put("App/GetIdiomas", this::getIdiomas);
        routes.put("App/GetCarnetConducir", this::getCarnetConducir);
    }

    /**
     * {"IdAreaFuncional": "2" (a string), "Key"} -> [{"IdPuesto", "Puesto"}]. With no area chosen
     * yet ("-1", what the sign-up form asks first) every position: the form adds no "Selecciona" of
     * its own then, and reads the selected position even when the candidate has no experience.
     */
    JsonArray getPuestos(JsonObject body) {
        int area = integer(body, "IdAreaFuncional", -1);
        JsonArray a = new JsonArray();
        for (PuestosDe p : data.PuestosPorArea) {
            if (p.IdAreaFuncional == area || area <= 0) {
                for (Puesto x : p.Puestos) {
                    a.add(item("IdPuesto", x.IdPuesto, "Puesto", x.Puesto));
                }
            }
        }
        return a;
    }

    /** {"Key"} -> [{"IdSector", "Sector"}] (ids 1..99, as the sign-up form requires). */
    JsonArray getSectores(JsonObject body) {
        JsonArray a = new JsonArray();
        for (State.OpcionItem s : state.catalogos.SectoresInteres) {
            a.add(item("IdSector", s.id, "Sector", s.descripcion));
        }
        return a;
    }

    /** {"Key"} -> [{"IdProvincia", "Provincia"}]: the places an alert can cover in Spain. */
    JsonArray getAreasGeograficas(JsonObject body) {
        JsonArray a = new JsonArray();
        for (State.ProvinciaItem p : state.catalogos.Provincias) {
            a.add(item("IdProvincia", p.IdProvincia, "Provincia", p.Provincia));
        }
        return a;
    }

    /** No body -> [{"IdCategoria", "Categoria"}]: the job levels alerts use. */
    JsonArray getCategorias(JsonObject body) {
        JsonArray a = new JsonArray();
        for (AccountEndpoints.CategoriaAlerta k : state.account.CategoriasAlerta) {
            JsonObject i = new JsonObject();
            i.addProperty("IdCategoria", k.IdCategoria);
            i.addProperty("Categoria", k.Categoria);
            a.add(i);
        }
        return a;
    }

    /** {"Key"} -> [{"IdNivel", "Nivel"}]. */
    JsonArray getNivelesFormacion(JsonObject body) {
        JsonArray a = new JsonArray();
        for (Nivel n : data.NivelesFormacion) {
            a.add(item("IdNivel", n.IdNivel, "Nivel", n.Nivel));
        }
        return a;
    }

    /** {"IdNivel", "Key"} -> [{"IdSupermaterias", "Supermateria"}]: the subject areas of that level. */
    JsonArray getSupermaterias(JsonObject body) {
        int nivel = integer(body, "IdNivel", 0);
        JsonArray a = new JsonArray();
        for (Supermateria s : data.Supermaterias) {
            if (s.Niveles.contains(nivel)) {
                a.add(item("IdSupermaterias", s.IdSupermaterias, "Supermateria", s.Supermateria));
            }
        }
        return a;
    }

    /** {"IdNivel", "IdSupermateria", "Key"} -> [{"IdEspecialidad", "Especialidad"}] (may be empty). */
    JsonArray getEspecialidades(JsonObject body) {
        int supermateria = integer(body, "IdSupermateria", 0);
        JsonArray a = new JsonArray();
        for (EspecialidadesDe e : data.Especialidades) {
            if (e.IdSupermateria == supermateria) {
                for (Especialidad x : e.Especialidades) {
                    a.add(item("IdEspecialidad", x.IdEspecialidad, "Especialidad", x.Especialidad));
                }
            }
        }
        return a;
    }

    /** {"Key"} -> [{"IdIdioma", "Idioma"}]. */
    JsonArray getIdiomas(JsonObject body) {
        JsonArray a = new JsonArray();
        for (State.IdiomaItem i : state.catalogos.Idiomas) {
            a.add(item("IdIdioma", i.IdIdioma, "Idioma", i.Idioma));
        }
        return a;
    }

    /** {"Key"} -> [{"idCarnet", "descripcion"}]. */
    JsonArray getCarnetConducir(JsonObject body) {
        JsonArray a = new JsonArray();
        for (State.CarnetItem c : state.catalogos.CarnetConducir) {
            a.add(item("idCarnet", c.idCarnet, "descripcion", c.descripcion));
        }
        return a;
    }

    private static JsonObject item(String idName, int id, String textName, String text) {
        JsonObject i = new JsonObject();
        i.addProperty(idName, id);
        i.addProperty(textName, text);
        return i;
    }
}
