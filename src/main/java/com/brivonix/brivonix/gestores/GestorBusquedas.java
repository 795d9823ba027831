/*
 * Saves and reads searches in the local SQLite table Busquedas through the clsDataBase helper.
 * Each public method opens a writable database in AbrirBD, runs one insert, query or delete, and
 * closes the helper in CerrarBD before returning. Reads come back in descending Id order, and
 * EliminarBusqueda trims the table down to the five rows with the highest ids.
 */
package com.brivonix.brivonix.gestores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivonix.brivonix.comun.clsDataBase;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;

import java.util.LinkedList;

public class GestorBusquedas {
    private clsDataBase conn;
    private SQLiteDatabase database;
    Context context;

    public GestorBusquedas(Context pcontext){
        this.conn = new clsDataBase(pcontext);
        this.context = pcontext;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GrabarBusqueda()
    //[Descripción]: Método para insertar en la base de datos y guardar una búsqueda
    //-----------------------------------------------------------------------------------------*/
    public void GrabarBusqueda(clsBusquedasGuardadas _objB){

        AbrirBD();

        // AbrirBD logs failures instead of throwing, so this check only skips the insert when no
        // database handle has ever been assigned.
        if(database != null){
            ContentValues values = new ContentValues();

            values.put("Palabra", _objB.Get_Palabra());
            values.put("Pais", _objB.Get_Pais());
            values.put("Provincia", _objB.Get_Provincia());
            values.put("Fecha", _objB.Get_Fecha());

            database.insert("Busquedas",null,values);
        }

        CerrarBD();
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre gestor]: GetBusquedas()
    //[Descripción]: Método para obtener todas las búsquedas almacenadas
    //-----------------------------------------------------------------------------------------*/
    public LinkedList<clsBusquedasGuardadas> GetBusquedas()
    {
        LinkedList<clsBusquedasGuardadas> lst_busquedas = new LinkedList<>();

        AbrirBD();

        // Descending Id puts the highest id at the head of the returned list; an empty table gives
        // an empty list, not null.
        String sql = "SELECT * FROM Busquedas ORDER BY Id DESC";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                clsBusquedasGuardadas cb = new clsBusquedasGuardadas();
                // Columns are read by position, 0 to 4, as Id, Palabra, Pais, Provincia and Fecha;
                // the id text is parsed to an int.
                cb.Set_Id(Integer.parseInt(cursor.getString(0)));
                cb.Set_Palabra(cursor.getString(1));
                cb.Set_Pais(cursor.getString(2));
                cb.Set_Provincia(cursor.getString(3));
                cb.Set_Fecha(cursor.getString(4));
                lst_busquedas.add(cb);
            } while (cursor.moveToNext());
        }

        cursor.close();
        CerrarBD();

        return lst_busquedas;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre método]: UltimaBusqueda()
    //[Descripción]: Método para obtener la última búsqueda realizada
    //-----------------------------------------------------------------------------------------*/
    public clsBusquedasGuardadas UltimaBusqueda(){
        // Stays null when the table has no rows, so callers must handle a null result.
        clsBusquedasGuardadas cb = null;

        AbrirBD();

        // LIMIT 1 yields at most one row, so the loop runs at most once and the result is the row
        // with the highest Id.
        String sql = "SELECT * FROM Busquedas ORDER BY Id DESC LIMIT 1";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                cb = new clsBusquedasGuardadas();
                cb.Set_Id(Integer.parseInt(cursor.getString(0)));
                cb.Set_Palabra(cursor.getString(1));
                cb.Set_Pais(cursor.getString(2));
                cb.Set_Provincia(cursor.getString(3));
                cb.Set_Fecha(cursor.getString(4));
            } while (cursor.moveToNext());
        }

        cursor.close();
        CerrarBD();

        return cb;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre método]: GetRowsBusquedas()
    //[Descripción]: Método para obtener el número de búsquedas guardadas
    //-----------------------------------------------------------------------------------------*/
    public int GetRowsBusquedas() {
        AbrirBD();

        String sql = "SELECT * FROM Busquedas ORDER BY Id DESC";
        Cursor cursor = database.rawQuery(sql, null);

        // The result is the cursor's row total; the rows themselves are never read.
        int total = cursor.getCount();

        cursor.close();
        CerrarBD();

        return total;
    }

    /**
     * Deletes the row whose Id equals the given text, passed as a bound argument; returns true
     * only when at least one row was removed, so an unknown id gives false.
     */
    public boolean EliminarBusquedaPorId(String _idBusqueda){
        boolean _return = false;

        AbrirBD();

        int res = database.delete("Busquedas", "Id=?", new String[]{_idBusqueda});

        if(res>0)
            _return = true;

        CerrarBD();

        return _return;
    }

    /*-----------------------------------------------------------------------------------------
    //[Nombre método]: EliminarBusqueda()
    //[Descripción]: Método para eliminar las búsquedas guardadas salvo las 5 más recientes
    //-----------------------------------------------------------------------------------------*/
    public boolean EliminarBusqueda() {
        boolean _return = false;
        AbrirBD();

        String sql = "SELECT * FROM Busquedas ORDER BY Id DESC";
        Cursor cursor = database.rawQuery(sql, null);

        int contBusquedas = 0;

        if (cursor.moveToFirst()) {
            do {
                contBusquedas++;
                // Rows are walked from the highest id down, so the first five are kept and every
                // later one is deleted. For example, with ids 9 to 1, rows 4, 3, 2 and 1 are
                // removed and true is returned; five rows or fewer delete nothing and return
                // false.
                if(contBusquedas>5) {
                    int res = database.delete("Busquedas", "Id=" + cursor.getString(0), null);

                    if(res>0)
                        _return = true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        CerrarBD();

        return _return;
    }

    /**
     * An open failure is logged, not thrown, and leaves the database field unchanged.
     */
    private void AbrirBD(){
        try {
            database = conn.getWritableDatabase();
        }catch(Exception ex){
            Log.e("Error - AbrirBD: ", ex.getMessage());
        }
    }

    /**
     * Runs at the end of every public method, so each operation opens and closes its own
     * connection.
     */
    private void CerrarBD(){
        conn.close();
    }
}
