/*
 * Robolectric tests of app start through InicioActivity against the stub server, started once for
 * the class. They cover the hand-over to splashActivity, the preferences and push token the start
 * stores, the token sent when a candidate is logged in, the update notice shown once a day, and
 * the upgrade of a version-2 local database. Each test checks what the start leaves behind: the
 * next Intent, shared preferences, stub device records, dialogs, or rows read through
 * GestorOfertasVistas.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorOfertasVistas;
import com.brivonix.brivonix.views.InicioActivity;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    @Test
    public void firstStartChecksTheServerAndOpensTheWelcomeScreen() {
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();

        Intent next = AppRunner.nextStarted(inicio);
        assertEquals(splashActivity.class.getName(), next.getComponent().getClassName());
        // The disabled-screen list came from the server and is kept for the screens that read it.
        Context context = RuntimeEnvironment.getApplication();
        // The default "" lets contains run while the value is still unwritten, so the wait keeps
        // checking instead of failing.
        assertTrue(AppRunner.waitFor(() -> context.getSharedPreferences("com.brivonix.preference.views", 0)
                .getString("pantallasnulas", "").contains("misalertas")));
        // This install's push token is kept where the screens that send it read it.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), clsUtil.getFirebaseToken(context));
    }

    @Test
    public void aLoggedInStartSendsThisDevicesPushTokenToTheServer() throws Exception {
        StubServer.reset();
        AppRunner.logIn();
        Robolectric.buildActivity(InicioActivity.class).setup();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The key checked here is RegistroIdGCM, unlike the IdRegistroGCM matched in SettingsTest.
        assertTrue(AppRunner.waitFor(() -> AppRunner.post("Stub/Dispositivos", "{}").contains("\"RegistroIdGCM\":\"" + token + "\"")));
    }

    @Test
    public void anOfferedUpdateIsShownOnceADay() throws Exception {
        // Posting this version code makes the stub offer an update, so the first start shows a
        // dialog. The finally block resets the stub so no other test sees the offer.
        AppRunner.post("Stub/Version", "{\"VersionCodeActual\":56}");
        try {
            Robolectric.buildActivity(InicioActivity.class).setup();
            assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null));

            // Started again the same day, the app goes on without the notice.
            InicioActivity again = Robolectric.buildActivity(InicioActivity.class).setup().get();
            // The second start the same day must go straight to splashActivity, with no dialog in
            // between.
            assertEquals(splashActivity.class.getName(), AppRunner.nextStarted(again).getComponent().getClassName());
        } finally {
            StubServer.reset();
        }
    }

    @Test
    public void anInstallOfDatabaseVersion2KeepsTheOffersItOpensAfterTheUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        // The tables version 2 of the app kept; the viewed offers came with version 3.
        SQLiteDatabase v2 = context.openOrCreateDatabase("cpApp", Context.MODE_PRIVATE, null);
        // Only these four tables are created, with one Notificaciones row and version 2 set.
        // Opening cpApp then has to upgrade it from 2.
        v2.execSQL("CREATE TABLE Candidatos(IdCandidato INTEGER,Apellidos TEXT,Nombre TEXT,Nickname TEXT,Password TEXT,Email TEXT,AceptarPoliticaPrivacidad INTEGER,IdPoliticaPrivacidad INTEGER,Telefono TEXT,CvActivo INTEGER,Preferencia INTEGER)");
        v2.execSQL("CREATE TABLE Busquedas(Id integer primary key autoincrement,Palabra TEXT,Pais TEXT,Provincia TEXT,Fecha TEXT)");
        v2.execSQL("CREATE TABLE Notificaciones(Id integer primary key autoincrement,NotificacionesGenericas TEXT,NovedadesCandidatura TEXT,AvisoDiario TEXT)");
        v2.execSQL("INSERT INTO Notificaciones (NotificacionesGenericas,NovedadesCandidatura,AvisoDiario) VALUES('N','N','S')");
        v2.execSQL("CREATE TABLE ControlVersiones(Id integer primary key autoincrement,IdAccion integer,FechaMostrado TEXT,VecesMostrado integer,Mostrar integer,MostrarMasTarde integer)");
        v2.setVersion(2);
        v2.close();

        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        assertEquals(splashActivity.class.getName(), AppRunner.nextStarted(inicio).getComponent().getClassName());

        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class, new Intent().putExtra("idoferta", 500101)
                .putExtra("FechaPublicacionFormateada", "").putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));
        // GetOferta(500101) is true only if opening the detail recorded the offer as viewed, which
        // needs the table the upgrade adds.
        assertTrue(new GestorOfertasVistas(context).GetOferta(500101));
    }
}
