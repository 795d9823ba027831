/*
 * Startup screen that, when a connection exists, reads which push notification opened it, sends a
 * series of presenter requests and then routes the user from the presenter's callbacks. The
 * version-check callback decides where to go: action 1 clears stored notice data and enters,
 * actions 2 and 3 show an update dialog whose counters are saved through GestorControlVersiones,
 * and any other value enters directly. Entering with a candidate id above zero logs in again,
 * loads the candidate's offer ids into the application object, then opens the privacy policy
 * screen or MainActivity; otherwise a notification search or the splash screen opens. mCandidato,
 * menuSeleccionado and paramBusqueda are shared by these steps and read long after they are set.
 */
package com.brivonix.brivonix.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.gestores.GestorControlVersiones;
import com.brivonix.brivonix.interfaces.onInitInterface;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.versionapp.ControlVersion;
import com.brivonix.brivonix.modelos.versionapp.VersionUser;
import com.brivonix.brivonix.presenter.onInitPresenter;
import com.brivonix.brivonix.splashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view of onInitInterface; the presenter built in configInicial answers each request
 * through the on... callbacks below.
 */
public class InicioActivity extends AppCompatActivity implements onInitInterface.view {

    private onInitInterface.presenter mInitPresenter;
    /**
     * Assigned only by onResultCandidato and onResultadoLoginCandidato; entrarApp catches any
     * exception from reading it and falls back to the splash screen.
     */
    private Candidato mCandidato;
    private Context mContext;
    /**
     * Cast application object that holds the Firebase handle used for analytics events and
     * receives the candidate's offer ids.
     */
    private clsAnalytics mApplication;

    /**
     * Sent with versionName to onVersionDisponible so the presenter can report which version
     * action applies.
     */
    private int versionCode = 55;
    private String versionName = "3.2.14";
    /**
     * Empty means no search; set from the AlertaOferta extra and forwarded to MainActivity as
     * paramBusquedaSemantica.
     */
    private String paramBusqueda = "";
    /**
     * 1 by default and 2 after a RedirMisInscripciones notification; forwarded to MainActivity as
     * menuseleccionado.
     */
    private int menuSeleccionado = 1;

    /**
     * Latest version info from the presenter; its IdAccion picks the branch in
     * onResultadoVersionDisponible and the dialog in mostrarAlerta.
     */
    private ControlVersion mcontrolVersion;
    /**
     * Per-user notice record (action, times shown, last date) that mostrarAlerta writes to
     * storage.
     */
    private VersionUser mVersionUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        // configInicial must run before inicio, which uses the presenter and application object it
        // sets up.
        configInicial();
        inicio();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResultCandidato(Candidato mCandidato) {

        this.mCandidato = mCandidato;
        // Registers the push token for the candidate just received; the answer arrives in
        // onResultadoTokenPushNotificacion, which ignores it.
        mInitPresenter.onTokenPushNotificacion(mCandidato);

    }

    @Override
    public void onResultadoPantallasNoActivas(List<PantallaAnulada> pantallasAnulada) {

        Gson gson = new Gson();
        // setPreferences takes a string, so the list is stored as JSON; each result replaces the
        // earlier value under the same key.
        String pantallanulasstr = gson.toJson(pantallasAnulada);
        clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.views", "pantallasnulas", pantallanulasstr);


    }

    //region ControlVersiones

    @Override
    public void onResultadoVersionDisponible(ControlVersion mcontrolVersionLlegada) {


        // The VersionUser made here is replaced by the stored one in the action 2 and 3 branches;
        // changes below reach storage only when mostrarAlerta calls GrabarControlVersion, so the
        // paths that call entrarApp save nothing.
        GestorControlVersiones bd = new GestorControlVersiones(this);
        mVersionUser = new VersionUser();

        //Version última
        this.mcontrolVersion = mcontrolVersionLlegada;

        // Action 1 shows no dialog: the stored notice record is deleted before entering the app.
        if (mcontrolVersion.Get_IdAccion() == 1) {

            //Eliminamos los datos de Versiones
            bd.EliminarControlVersiones();
            //Entramos en la app

            entrarApp();

        } else if (this.mcontrolVersion.Get_IdAccion() == 2) {

            mVersionUser = bd.GetVersionUser();
            // A stored action of 2 means this optional notice was shown before; it is shown again
            // at most once per day, comparing the stored date string with today's.
            if (mVersionUser.Get_IdAccion() == 2) {

                //Ya hay un aviso
                if (!mVersionUser.Get_FechaMostrado().equals(clsUtil.GetDateString())) {

                    /**
                     * No ha sido mostrado hoy
                     */
                    if (mVersionUser.Get_VecesMostrado() <= 6) {
                        mVersionUser.Set_VecesMostrado(mVersionUser.Get_VecesMostrado() + 1);
                        //Grabamos nuevo valor
                        mVersionUser.Set_FechaMostrado(clsUtil.GetDateString());

                        mostrarAlerta();

                    } else {

                        entrarApp();
                    }

                } else {

                    // Already shown today, so the app opens without a dialog.
                    entrarApp();
                }


            } else {

                //Es la priemra vez que se abre
                mVersionUser.Set_IdAccion(mcontrolVersion.Get_IdAccion());//Update
                // When the stored action differs from 2, the record restarts with Mostrar 1, count
                // 1 and today's date, and the dialog is shown at once.
                mVersionUser.Set_Mostrar(1);
                mVersionUser.Set_VecesMostrado(1);//Primera Vez
                mVersionUser.Set_FechaMostrado(clsUtil.GetDateString());

                //Lanzamos el Aviso de AppVersion
                mostrarAlerta();

            }
        } else if (this.mcontrolVersion.Get_IdAccion() == 3) {

            mVersionUser = bd.GetVersionUser();
            // Forced update (action 3): the dialog is shown on every start regardless of date or
            // count, which are only updated in the record.
            if (mVersionUser.Get_IdAccion() == 3) {

                //Ya hay un aviso
                mVersionUser.Set_VecesMostrado(mVersionUser.Get_VecesMostrado() + 1);

                //Grabamos mas valores
                mVersionUser.Set_FechaMostrado(clsUtil.GetDateString());
                mostrarAlerta();

            } else {

                mVersionUser.Set_IdAccion(mcontrolVersion.Get_IdAccion());//Update
                mVersionUser.Set_Mostrar(1);
                mVersionUser.Set_VecesMostrado(1);//Primera Vez
                mVersionUser.Set_FechaMostrado(clsUtil.GetDateString());

                //Iniciamos la Alerta
                mostrarAlerta();
            }
        } else {

            // Any action other than 1, 2 or 3 enters the app with no dialog.
            entrarApp();
        }

    }
    //endregion ControlVersiones

    @Override
    public void onResultadoLoginCandidato(Candidato m) {

        this.mCandidato = m;
        // The fresh login result replaces mCandidato; the candidate's offer ids are requested next
        // and handled in onResultadoGetMisOfertas.
        mInitPresenter.onGetMisOfertas(mCandidato.get_IdCandidato());
    }

    @Override
    public void onResultadoGetMisOfertas(ArrayList<Integer> aOfertas) {

        // Stored on the shared application object before any navigation happens.
        mApplication.Set_aLstIdsInscripciones(aOfertas);

        // A candidate id of 0 or less sends the user to the splash screen instead.
        if (mCandidato.get_IdCandidato() > 0) {

            // Arriving with an AjustesActivity extra opens the privacy policy screen, passing id,
            // nickname, password and cargarMain=true.
            if (getIntent().hasExtra("AjustesActivity")) {

                Intent intentPolitica = new Intent().setClass(this, PoliticaPrivacidadActivity.class);
                intentPolitica.putExtra("IdCandidato", mCandidato.get_IdCandidato());
                intentPolitica.putExtra("Nickname", mCandidato.get_Nickname());
                intentPolitica.putExtra("Password", mCandidato.get_Password());
                intentPolitica.putExtra("cargarMain", true);
                startActivity(intentPolitica);
            } else if (mCandidato.get_Nombre() != null) {

                // AceptarPoliticaPrivacidad == 1 routes to the privacy policy screen with the same
                // extras; any other value opens MainActivity.
                if (mCandidato.get_AceptarPoliticaPrivacidad() == 1) {

                    Intent intentPolitica = new Intent().setClass(this, PoliticaPrivacidadActivity.class);
                    intentPolitica.putExtra("IdCandidato", mCandidato.get_IdCandidato());
                    intentPolitica.putExtra("Nickname", mCandidato.get_Nickname());
                    intentPolitica.putExtra("Password", mCandidato.get_Password());
                    intentPolitica.putExtra("cargarMain", true);
                    startActivity(intentPolitica);

                } else {

                    Intent intent = new Intent().setClass(this, MainActivity.class);
                    // menuseleccionado is added only for menu 2 or a pending search, so menu 1
                    // with no search sends no extras. Example: a notification with both
                    // RedirMisInscripciones and AlertaOferta ends at menu 1, since AlertaOferta is
                    // checked last, so MainActivity gets menuseleccionado 1 plus the search text.
                    if (menuSeleccionado == 2) {

                        //region Mis inscripciones
                        intent.putExtra("menuseleccionado", menuSeleccionado);
                        //endregion
                    }
                    if (!paramBusqueda.equals("")) {

                        //region Búsqueda semántica
                        intent.putExtra("menuseleccionado", menuSeleccionado);
                        intent.putExtra("paramBusquedaSemantica", paramBusqueda);
                        //endregion
                    }

                    startActivity(intent);
                }
            } else {

                // A null name skips the privacy check and opens MainActivity with the same extras
                // as above.
                Intent intent = new Intent().setClass(this, MainActivity.class);
                if (menuSeleccionado == 2) {

                    //region Mis inscripciones
                    intent.putExtra("menuseleccionado", menuSeleccionado);
                    //endregion
                }
                if (!paramBusqueda.equals("")) {

                    //region Búsqueda semántica
                    intent.putExtra("menuseleccionado", menuSeleccionado);
                    intent.putExtra("paramBusquedaSemantica", paramBusqueda);
                    //endregion
                }

                startActivity(intent);
            }

            // Finishes after any of the three navigations so this startup screen leaves the back
            // stack.
            finish();
        }else {

            //Lo llevo al splash
            startActivity(new Intent().setClass(this, splashActivity.class));
            finish();
        }
    }

    /**
     * The results of these four requests are not used by this screen.
     */
    @Override
    public void onResultadoActualizaOfertasVistas(Boolean b) {

    }

    @Override
    public void onResultadoActualizaNumeroAcceso(Boolean b) {

    }

    @Override
    public void onResultadoPermisoMostrarPantallaValoracion(Boolean b) {

    }

    @Override
    public void onResultadoTokenPushNotificacion(Boolean b) {

    }

    private void configInicial() {

        mContext = getApplicationContext();
        // The presenter gets this view and the application context and reports back through the
        // callbacks above.
        mInitPresenter = new onInitPresenter(this, mContext);
        // The cast requires the app's Application class to be clsAnalytics, otherwise a
        // ClassCastException is thrown at start.
        mApplication = (clsAnalytics) getApplication();
    }


    private void inicio() {

        // Without a connection no request is sent and only the no-connection dialog appears. With
        // one, the notification extras are read first so menuSeleccionado and paramBusqueda are
        // set before any callback navigates; the rating-permission call reads mCandidato, so a
        // candidate must already be assigned by one of the callbacks at that point.
        if (clsUtil.HayConexion(this)) {

            //Identificamos si se entra por una notificación Push
            EntradaPorNotificacionPush();
            //Operativa con el sistema

            //Pedimos los datos del candidato
            mInitPresenter.onGetCandidato();

            //Actualizamos las fechas de Lectura de las ofertas vistas x el CV
            mInitPresenter.onActualizaOfertasVistas();

            //Permiso mostrar Ventana de Valoración
            mInitPresenter.onPermisoMostrarPantallaValoracion(mCandidato.get_IdCandidato());

            //Obtenemos Valor Pantallas no activas
            mInitPresenter.onPantallasNoActivas();

            //Acualizamos el número accesos
            mInitPresenter.onActualizaNumeroAcceso();

            //Controlar versiones
            mInitPresenter.onVersionDisponible(versionCode, versionName);

        } else {

            //Mostramos el mensaje de alerta
            mostrarAlertaSinConexion();
        }
    }


    private void entrarApp() {

        try {

            // A registered candidate (id above 0) is logged in again with the stored nickname and
            // password; navigation and finish happen later in onResultadoGetMisOfertas.
            if (mCandidato.get_IdCandidato() > 0) {

                mInitPresenter.onLoginCandidato(mCandidato.get_Nickname(), mCandidato.get_Password());

            } else {

                // Anonymous user: a search from an AlertaOferta notification opens MainActivity
                // with it, otherwise the splash screen opens; either way this activity finishes.
                if (!paramBusqueda.equals("")) {

                    Intent intent = new Intent().setClass(this, MainActivity.class);
                    intent.putExtra("menuseleccionado", menuSeleccionado);
                    intent.putExtra("paramBusquedaSemantica", paramBusqueda);
                    startActivity(intent);

                } else {

                    //Lo llevo al splash
                    startActivity(new Intent().setClass(this, splashActivity.class));

                }

                finish();
            }
        } catch (Exception ex) {

            // Any exception in the steps above, such as reading a null mCandidato, falls back to
            // the splash screen.
            startActivity(new Intent().setClass(this, splashActivity.class));
            finish();
        }


    }


    /**
     * Three independent checks, so several extras can apply at once; AlertaOferta is checked last,
     * so its menu 1 overrides the 2 set by RedirMisInscripciones.
     */
    private void EntradaPorNotificacionPush() {

        /**
         * Tipos de Entrada por Notificación Push
         *
         * CheckAvisoDiario
         * RedirMisInscripciones
         * AlertaOferta
         */

        if (getIntent().hasExtra("CheckAvisoDiario")) {

            analyticsFirebase.setEvent(mApplication.mFirebase, "notificadorpush", "avisodiario", "");

        }


        if (getIntent().hasExtra("RedirMisInscripciones")) {

            // Later passed to MainActivity as menuseleccionado.
            menuSeleccionado = 2;

            analyticsFirebase.setEvent(mApplication.mFirebase, "notificadorpush", "novedadescandidatura", "");

        }

        if (getIntent().hasExtra("AlertaOferta")) {

            paramBusqueda = getIntent().getStringExtra("AlertaOferta");
            menuSeleccionado = 1;

            // AlertaAnonima must be present whenever AlertaOferta is, since its value is compared
            // directly; "0" logs the anonimo category and any other value registrados.
            String category = getIntent().getStringExtra("AlertaAnonima").equals("0") ? "anonimo" : "registrados";

            analyticsFirebase.setEvent(mApplication.mFirebase, "notificadorpush", category, "");

        }
    }

    /**
     * Called only when the version action is 2 or 3, so exactly one of the two blocks below builds
     * and shows the dialog.
     */
    private void mostrarAlerta() {


        final GestorControlVersiones bd = new GestorControlVersiones(this);


        //Obtenemos valores Play Store
        final String appPackageName = getPackageName();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        //Notas Version
        if (mcontrolVersion.Get_IdAccion() == 2) {

            // Saves the counters and date prepared in onResultadoVersionDisponible before the
            // dialog is shown.
            bd.GrabarControlVersion(mVersionUser);//Update

            // Not cancelable, so the user must pick one of the two buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(mcontrolVersion.Get_Titulo());
            alertDialogBuilder.setMessage(mcontrolVersion.Get_Mensaje());

            alertDialogBuilder.setPositiveButton("Aceptar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //Log Analytics
                            analyticsFirebase.setEvent(mApplication.mFirebase, "actualizaaapp", "aceptar", "");

                            // The market: URI opens the store app; if no activity handles it,
                            // ActivityNotFoundException leads to the same page over https.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                finish();

                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                finish();
                            }

                            dialog.cancel();
                        }
                    });

            alertDialogBuilder.setNegativeButton("Más tarde",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            analyticsFirebase.setEvent(mApplication.mFirebase, "actualizaaapp", "mastarde", "");

                            // Choosing later continues the normal entry, including the login path.
                            entrarApp();

                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // The buttons exist only after show(); before it getButton returns null, so their
            // colour is set here.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
        }


        //Forzar Actualización
        if (mcontrolVersion.Get_IdAccion() == 3) {

            // Saves the updated forced-update record before the dialog is shown.
            bd.GrabarControlVersion(mVersionUser);//Update

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(mcontrolVersion.Get_Titulo());
            alertDialogBuilder.setMessage(mcontrolVersion.Get_Mensaje());

            alertDialogBuilder.setPositiveButton("Sí",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }

                            // Finishes whether the store or the browser intent was started.
                            finish();
                            dialog.cancel();

                        }
                    });

            alertDialogBuilder.setNegativeButton("Más tarde",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // Unlike the optional notice, choosing later does not call entrarApp;
                            // the activity just closes.
                            finish();
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
        }
    }

    private void mostrarAlertaSinConexion() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.titulo_aviso_no_conexion);
        alertDialogBuilder.setMessage(R.string.subtitulo_aviso_no_conexion);
        alertDialogBuilder.setPositiveButton(R.string.btn_reintentar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The retry button only finishes this activity; no new connection check
                        // starts here.
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

    }


}
