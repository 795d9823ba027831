/*
 * Keeps a local SQLite record of viewed offers in the OfertasVistas table, whose columns are read
 * by position as Id, IdOferta and Fecha. Each public method opens the writable database with
 * AbrirBD, runs one query or delete, and closes the helper with CerrarBD, so no connection stays
 * open between calls. GrabarOfertaVista first calls GetOferta, which opens and closes the database
 * on its own, and only then reopens it to insert, so an IdOferta already stored is not added
 * again. Two pruning methods trim the table, one by count (the 100 highest Ids stay) and one by
 * age (rows older than 7 days go).
 */
package com.brivonix.brivonix.gestores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivonix.brivonix.comun.clsDataBase;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.ofertasvistas.OfertasVistas;

import java.util.ArrayList;
import java.util.LinkedList;

public class GestorOfertasVistas
{
    /**
     * Helper created once per manager; every open and close goes through it.
     */
    private clsDataBase conn;

    /**
     * Shared handle that AbrirBD reassigns on each open; if opening throws, it keeps its previous
     * value, which is null before the first successful open.
     */
    private SQLiteDatabase database;
    Context context;
    /**
     * No database is opened here; that waits until a method calls AbrirBD.
     */
    public GestorOfertasVistas(Context context)
    {
        this.conn = new clsDataBase(context);
        this.context=context;
    }

    public void GrabarOfertaVista(OfertasVistas Oferta)
    {
        // GetOferta opens and closes the database itself, so this check must finish before AbrirBD
        // below reopens it for the insert.
        if (!GetOferta(Oferta.getIdOferta()))
        {
            AbrirBD();

            // Guards the case where AbrirBD failed before any successful open and left the handle
            // null.
            if (database != null)
            {
                ContentValues values = new ContentValues();

                values.put("IdOferta", Oferta.getIdOferta());
                // The date comes straight from the model; GetOfertasVistas later parses this
                // column back as an int.
                values.put("Fecha", Oferta.getFechaVista());

                database.insert("OfertasVistas", null, values);
            }
            CerrarBD();
        }
    }

    /**
     * Builds one object per row from columns 0, 1 and 2, each read as a string and parsed to int,
     * so a non-numeric value throws NumberFormatException; an empty table gives an empty list.
     */
    public LinkedList<OfertasVistas> GetOfertasVistas()
    {
        LinkedList<OfertasVistas> listOfertasVistas = new LinkedList<OfertasVistas>();
        AbrirBD();
        final String SelectQueryComprobar = "SELECT * FROM OfertasVistas";
        Cursor res = database.rawQuery(SelectQueryComprobar, null);

        if (res.moveToFirst())
        {
            do
            {
                OfertasVistas ofertasVistas = new OfertasVistas();

                ofertasVistas.setId(Integer.parseInt(res.getString(0)));
                ofertasVistas.setIdOferta(Integer.parseInt(res.getString(1)));
                ofertasVistas.setFechaVista(Integer.parseInt(res.getString(2)));

                listOfertasVistas.add(ofertasVistas);

            }
            while (res.moveToNext());

        }
        res.close();
        CerrarBD();
        return listOfertasVistas;
    }

    /**
     * Collects only column 1 (IdOferta) of each row, in cursor order, keeping any repeats.
     */
    public ArrayList<Integer> GetOfertasVistasIds()
    {
        ArrayList<Integer> listOfertasVistas = new ArrayList<Integer>();

        AbrirBD();
        final String SelectQueryComprobar = "SELECT * FROM OfertasVistas";

        Cursor res = database.rawQuery(SelectQueryComprobar, null);

        if (res.moveToFirst())
        {
            do
            {
                listOfertasVistas.add(Integer.parseInt(res.getString(1)));
            }
            while (res.moveToNext());
        }

        res.close();
        CerrarBD();

        return listOfertasVistas;
    }

    public boolean GetOferta(int idOferta)
    {
        boolean tieneOferta = false;

        AbrirBD();

        // The id is joined into the SQL text, so idOferta 42 becomes "... where IdOferta=42".
        final String SelectQueryComprobar = "SELECT * FROM OfertasVistas where IdOferta=" + idOferta;

        Cursor res = database.rawQuery(SelectQueryComprobar, null);

        if (res.moveToFirst())
        {
            // This loop only walks the remaining rows; the result depends solely on whether
            // moveToFirst found a first row.
            while (res.moveToNext())
            {
            }
            tieneOferta = true;
        }
        else
        {
            tieneOferta = false;
        }
        res.close();

        CerrarBD();

        return tieneOferta;
    }

    /**
     * Filters on the row key Id, not on IdOferta; it returns true when at least one row was
     * removed.
     */
    public boolean EliminarOfertaVistaId(int id)
    {
        AbrirBD();
        // Definir la cláusula del "where", es decir, el filtro.
        String where = null;
        where = "Id=" + id;
        int isDelete = database.delete("OfertasVistas", where, null);

        CerrarBD();

        if (isDelete > 0)
            return true;
        else
            return false;
    }

    public boolean EliminarOfertasVista()
    {
        AbrirBD();

        // Null where deletes every row, so on an empty table the count is 0 and the method returns
        // false.
        int isDelete = database.delete("OfertasVistas", null, null);

        CerrarBD();

        if (isDelete > 0)
            return true;
        else
            return false;
    }

    // Conserva solo las 100 ofertas vistas más recientes
    public void EliminarOfertasVistas()
    {
        AbrirBD();

        int numeroOfertas = 0;

        // Any exception is swallowed here, and CerrarBD below still runs because it sits after the
        // try-catch.
        try {
            // Descending Id puts the newest rows first: with Ids 1 to 130, rows 130 to 31 are
            // counted as the first 100 and Ids 30 to 1 are deleted one at a time while the cursor
            // is still open.
            final String SelectQueryComprobar = "SELECT * FROM OfertasVistas ORDER BY Id DESC";

            Cursor res = database.rawQuery(SelectQueryComprobar, null);

            if (res.moveToFirst()) {
                do {
                    ++numeroOfertas;
                    if (numeroOfertas > 100) {
                        database.delete("OfertasVistas", "Id=" + res.getString(0), null);
                    }
                }
                while (res.moveToNext());
            }
            res.close();
        }
        catch (Exception e)
        {

        }

        CerrarBD();
    }

    // Elimina las ofertas vistas hace más de 7 días
    public void EliminarOfertasVistasFecha()
    {
        AbrirBD();

        // As in the count-based pruning, errors are swallowed and CerrarBD still runs afterwards.
        try {
            final String SelectQueryComprobar = "SELECT * FROM OfertasVistas";

            Cursor res = database.rawQuery(SelectQueryComprobar, null);

            if (res.moveToFirst())
            {
                do
                {
                    // The stored Fecha string goes to clsUtil.getDiffDays; only a value above 7
                    // deletes the row, so a result of exactly 7 keeps it.
                    if (clsUtil.getDiffDays(res.getString(2)) > 7)
                    {
                        database.delete("OfertasVistas", "Id=" + res.getString(0), null);
                    }
                }
                while (res.moveToNext());
            }
            res.close();
        }
        catch (Exception e)
        {

        }

        CerrarBD();
    }

    /**
     * On failure this only logs the message and leaves the database field unchanged.
     */
    private void AbrirBD()
    {
        try
        {
            this.database = this.conn.getWritableDatabase();
        }
        catch (Exception e)
        {
            Log.e("Error - AbrirBD: ", e.getMessage());
        }
    }

    /**
     * Closes through the helper rather than the SQLiteDatabase handle held in database.
     */
    private void CerrarBD()
    {
        this.conn.close();
    }
}
