/*
 * Settings screen run as a fragment. It reads the stored candidate and the local notification
 * preferences, fetches the candidate's privacy and mailing settings from the server, shows them in
 * radio buttons and switches, and posts each user change back through background tasks. Every
 * resume reloads the candidate. It then wires listeners, enables or disables controls for a
 * logged-out user (id 0) and handles a one-shot redirect passed in the arguments. All four tasks
 * do a JSON POST off the main thread; the first three report back in onPostExecute and stop there
 * if the fragment has been detached. Switch listeners are removed while loaded values are written
 * in and attached again afterwards, so loading data never sends a change.
 */
package com.brivonix.brivonix.controladores.cv;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadShowActivity;
import com.brivonix.brivonix.controladores.SignOutActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsNotificaciones;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.ajustes;
import com.brivonix.brivonix.views.ajustes.CambiarContraseniaView;
import com.brivonix.brivonix.views.ajustes.DatosAccesoView;
import com.brivonix.brivonix.views.login.LoginView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A Fragment whose host's application object must be a clsAnalytics, since Inicio casts it.
 * Nothing is loaded on resume without a network connection.
 */
public class AjustesActivity extends Fragment {
    /**
     * Codes passed as the Notificacion argument of PreferenciasLaboralesTask, where each picks
     * both the endpoint and the JSON field that carries the value. PREFERENCIAS also equals 4,
     * which is the privacy value for partial visibility.
     */
    private static final int PRIVACIDAD = 1;
    private static final int PUBLICIDAD = 2;
    private static final int NEWSLETTER = 3;
    private static final int PREFERENCIAS = 4;

    /**
     * Local notification preferences loaded in Inicio. Switch listeners update them and save them
     * back through obGestorNotificaciones.
     */
    private clsNotificaciones obNotificaciones;
    /**
     * Server settings. Each AjustesTask run replaces this object, and it stays null for a
     * logged-out user until a fetch fills it, which AsignarDatos checks.
     */
    private ajustes obAjustes;
    /**
     * Stored candidate, reloaded by CargarDatos on every resume. An id of 0 means no one is logged
     * in, and most listeners refuse to act then.
     */
    private Candidato candidato;

    private FragmentManager fragmentManager;
    /**
     * One progress dialog instance, shown under the tag ajustesactivity while AjustesTask runs.
     */
    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;

    private View view;

    private LinearLayout llContenedorAjustesPrivacidad, llContenedorAjustesNotificaciones;
    private LinearLayout llAjustesSesion, llAjustesNovedadesCandidatura, llAjustesAlertasEmail,
            llAjustesNewsLetter, llAjustesOtrasComunicaciones;

    private TextView tvErrorAjustesPrivacidad, tvAjustesCerrarSesion;
    private TextView tvBajaCandidato, tvAjustesValoraBrivonix, tvAjustesPoliticaPrivacidad, tvAjustesDatosAcceso, tvAjustesCambiarContrasenia, tvAjustesNombreVersion;

    private RadioGroup rgAjustesPrivacidad;
    private RadioButton rbAjustesVisibilidadCompleta, rbAjustesVisibilidadParcial, rbAjustesCVNoVisible;
    private Switch swAjustesNovedadesCandidatura, swAjustesAvisoDiario, swAjustesAlertasEmail,
            swAjustesNewsLetter, swAjustesOtrasComunicaciones;

    /**
     * Latest task of each kind. AjustesTask and PreferenciasLaboralesTask clear their own field
     * when they finish or are cancelled.
     */
    private AjustesTask mAjustesTask;
    private NotificacionesTask mNotificacionesTask;
    private PreferenciasLaboralesTask mPreferenciasLaboralesTask;
    private GestorNotificaciones obGestorNotificaciones;

    /**
     * Screen to open after loading, read from the fragment arguments. AbrirIndexing consumes it
     * once by setting it to an empty string.
     */
    private String redirView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.activity_ajustes, container, false);
        // Inicio looks up every control in this layout, so view must be set before it runs.
        Inicio();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, only the error dialog is shown and no listeners are attached, so the controls
        // keep whatever state they had.
        if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
            // Order matters. CargarDatos sets candidato, which Analytics, HabilitarControles and
            // AbrirIndexing all read. On the logged-out path ClickBotones attaches listeners only
            // after AsignarDatos has written the values.
            CargarDatos();
            Analytics();
            ClickBotones();
            HabilitarControles();
            AbrirIndexing();
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped on destroy. Tasks that finish later check getActivity before
        // using them.
        this.candidato = null;
        this.obAjustes = null;
        this.obGestorNotificaciones = null;
        this.obNotificaciones = null;
    }

    /**
     * Registered as a field initialiser because the activity-result API requires registration
     * before the fragment is created. The result callback is empty, so a denial is not acted on
     * here.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
    });

    /**
     * Called after a switch turns push notices on.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only on Android 13 and above. Earlier
            // versions return without asking, and so does a device where the permission is already
            // granted.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // When the system says an explanation is due, PermisoNotificaciones explains first
                // and launches the request only if the user accepts.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    PermisoNotificaciones();
                } else {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    private void Inicio() {
        Bundle bundle = getArguments();
        // Without arguments redirView stays null, which makes AbrirIndexing do nothing.
        if (bundle != null) this.redirView = bundle.getString("redirView");

        this.obGestorNotificaciones = new GestorNotificaciones(this.getContext());
        // AsignarDatos later calls Get_AvisoDiario on this object, so it must exist before any
        // data is shown.
        this.obNotificaciones = this.obGestorNotificaciones.GetNotificaciones();
        // The cast fails if the application class is not clsAnalytics. Its mFirebase field is
        // passed to every analytics event on this screen.
        this.mApplication = (clsAnalytics) getActivity().getApplication();
        this.mProgress = new ProgressDialogCustom();
        // Kept for showProgress. The dialog helpers fetch the manager again themselves.
        this.fragmentManager = getFragmentManager();

        llContenedorAjustesPrivacidad = view.findViewById(R.id.llContenedorAjustesPrivacidad);
        llContenedorAjustesNotificaciones = view.findViewById(R.id.llContenedorAjustesNotificaciones);
        llAjustesSesion = view.findViewById(R.id.llAjustesSesion);

        tvErrorAjustesPrivacidad = view.findViewById(R.id.tvErrorAjustesPrivacidad);
        tvAjustesValoraBrivonix = view.findViewById(R.id.tvAjustesValoraBrivonix);
        tvAjustesPoliticaPrivacidad = view.findViewById(R.id.tvAjustesPoliticaPrivacidad);
        tvAjustesCerrarSesion = view.findViewById(R.id.tvAjustesCerrarSesion);
        tvBajaCandidato = view.findViewById(R.id.tvBajaCandidato);
        tvAjustesDatosAcceso = view.findViewById(R.id.tvAjustesDatosAcceso);
        tvAjustesCambiarContrasenia = view.findViewById(R.id.tvAjustesCambiarContrasenia);
        tvAjustesNombreVersion = view.findViewById(R.id.tvAjustesNombreVersion);
        rgAjustesPrivacidad = view.findViewById(R.id.rgAjustesPrivacidad);
        rbAjustesVisibilidadCompleta = view.findViewById(R.id.rbAjustesVisibilidadCompleta);
        rbAjustesVisibilidadParcial = view.findViewById(R.id.rbAjustesVisibilidadParcial);
        rbAjustesCVNoVisible = view.findViewById(R.id.rbAjustesCVNoVisible);
        swAjustesNovedadesCandidatura = view.findViewById(R.id.swAjustesNovedadesCandidatura);
        swAjustesAvisoDiario = view.findViewById(R.id.swAjustesAvisoDiario);
        swAjustesAlertasEmail = view.findViewById(R.id.swAjustesAlertasEmail);
        swAjustesNewsLetter = view.findViewById(R.id.swAjustesNewsLetter);
        swAjustesOtrasComunicaciones = view.findViewById(R.id.swAjustesOtrasComunicaciones);

        // Shows the literal prefix followed by whatever clsUtil.GetVersionName returns.
        tvAjustesNombreVersion.setText("Versión " + clsUtil.GetVersionName());
    }

    private void AbrirIndexing() {
        // Null means no redirect was requested.
        if (redirView == null) return;
        switch (redirView) {
            case "Baja":
                // The cancellation screen opens only for a logged-in candidate (id above 0);
                // otherwise the request is dropped.
                if (this.candidato.get_IdCandidato() > 0) bajaCandidato();
                break;
            case "PoliticaPrivacidadShowActivity":
                abrirTerminosPrivacidad();
                break;
        }
        // Cleared so a later onResume does not reopen the same screen. An empty string matches no
        // case.
        redirView = "";
    }

    /**
     * Called on every resume and again after AjustesTask succeeds. Each setter replaces the
     * previous listener, so handlers never stack.
     */
    private void ClickBotones() {
        tvAjustesValoraBrivonix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each network action repeats the connectivity check at tap time, because the
                // connection may have changed since onResume.
                if (clsUtil.HayConexion(getActivity().getApplicationContext())) abrirGooglePlay();
                else
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        });
        tvAjustesPoliticaPrivacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clsUtil.HayConexion(getActivity().getApplicationContext()))
                    abrirTerminosPrivacidad();
                else
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        });
        tvAjustesCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out has no connectivity check, unlike the other actions here.
                cerrarSesion();
            }
        });
        tvBajaCandidato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clsUtil.HayConexion(getActivity().getApplicationContext()))
                    bajaCandidato();
                else
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        });

        swAjustesNovedadesCandidatura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The push token is read before the checks so that both branches can send it.
                String stIdRegistro = clsUtil.getFirebaseToken(getActivity().getApplicationContext());
                if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                    // Candidate-update notices need a logged-in candidate. With id 0 the login
                    // prompt is shown instead and nothing is saved.
                    if (candidato.get_IdCandidato() > 0) {
                        if (isChecked) {
                            analyticsFirebase.setEvent(mApplication.mFirebase, "notificaciones", "activaraviso", "novedadescandidatura");
                            obNotificaciones.Set_NovedadesCandidatura("S");
                            obNotificaciones.Set_Token(stIdRegistro);
                            // Type 2 marks candidate-update notices. S selects the register
                            // endpoint, which also receives the candidate id.
                            mNotificacionesTask = new NotificacionesTask((candidato.get_IdCandidato() > 0 ? candidato.get_IdCandidato() : 0), 2, stIdRegistro, "S");
                            mNotificacionesTask.execute((Void) null);
                            // Permission is requested only when turning the switch on, after the
                            // request has been started.
                            askNotificationPermission();
                        } else {
                            analyticsFirebase.setEvent(mApplication.mFirebase, "notificaciones", "desactivaraviso", "novedadescandidatura");
                            obNotificaciones.Set_NovedadesCandidatura("N");
                            // N selects the delete endpoint, which receives no candidate id.
                            mNotificacionesTask = new NotificacionesTask((candidato.get_IdCandidato() > 0 ? candidato.get_IdCandidato() : 0), 2, stIdRegistro, "N");
                            mNotificacionesTask.execute((Void) null);
                        }
                        // Saved locally as soon as the request is started, without waiting for the
                        // server's answer.
                        obGestorNotificaciones.GrabarNotificaciones(obNotificaciones);
                    } else {
                        AvisoLoginActividad();
                    }
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });
        swAjustesAvisoDiario.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The daily notice needs neither a login nor a connectivity check. It always sends
                // candidate id 0 with notification type 3.
                String stIdRegistro = clsUtil.getFirebaseToken(getActivity().getApplicationContext());
                if (isChecked) {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "notificaciones", "activaraviso", "avisodiario");
                    obNotificaciones.Set_AvisoDiario("S");
                    obNotificaciones.Set_Token(stIdRegistro);
                    mNotificacionesTask = new NotificacionesTask(0, 3, stIdRegistro, "S");
                    mNotificacionesTask.execute((Void) null);
                    askNotificationPermission();
                } else {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "notificaciones", "desactivaraviso", "avisodiario");
                    obNotificaciones.Set_AvisoDiario("N");
                    mNotificacionesTask = new NotificacionesTask(0, 3, stIdRegistro, "N");
                    mNotificacionesTask.execute((Void) null);
                    // Turning the daily notice off also shows an informational message about
                    // alerts.
                    AlertMensaje(getResources().getString(R.string.mensaje_dialogo_aviso_alertas));
                }
                obGestorNotificaciones.GrabarNotificaciones(obNotificaciones);
            }
        });
        swAjustesAlertasEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                    if (candidato.get_IdCandidato() > 0) {
                        if (isChecked) {
                            // Switches send 1 for on and 0 for off. PREFERENCIAS selects the
                            // email-alert preference endpoint.
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(1, PREFERENCIAS);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        } else {
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(0, PREFERENCIAS);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        }
                    } else {
                        AvisoLoginActividad();
                    }
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });
        swAjustesNewsLetter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                    if (candidato.get_IdCandidato() > 0) {
                        if (isChecked) {
                            // NEWSLETTER selects the newsletter endpoint and the newsLetter body
                            // field.
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(1, NEWSLETTER);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        } else {
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(0, NEWSLETTER);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        }
                    } else {
                        AvisoLoginActividad();
                    }
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });
        swAjustesOtrasComunicaciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                    if (candidato.get_IdCandidato() > 0) {
                        if (isChecked) {
                            // PUBLICIDAD is the code used for the other-communications switch.
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(1, PUBLICIDAD);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        } else {
                            mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(0, PUBLICIDAD);
                            mPreferenciasLaboralesTask.execute((Void) null);
                        }
                    } else {
                        AvisoLoginActividad();
                    }
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        // Radio buttons use click listeners, not checked-change listeners. setChecked in
        // AsignarDatos therefore never triggers a request; only a user tap does.
        rbAjustesVisibilidadParcial.setOnClickListener(setVisibilidadParcial);
        rbAjustesVisibilidadCompleta.setOnClickListener(setVisibilidadCompleta);
        rbAjustesCVNoVisible.setOnClickListener(setCvNoVisible);

        // These two open account screens without a login or connectivity check.
        tvAjustesDatosAcceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentDatosAcceso();
            }
        });
        tvAjustesCambiarContrasenia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentCambioContrasenia();
            }
        });
    }

    private void Analytics() {
        // Two events are sent on each resume: a generic screen view, and one named for the
        // logged-in (id not 0) or logged-out state.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, (this.candidato.get_IdCandidato() != 0 ? "PV_ajustes" : "PV_ajustes_logout"), "", "");
    }

    private void CargarDatos() {
        // Read again on each resume, so a login or logout done on another screen shows up here.
        this.candidato = CandidatoLogado();
        // Logged in: show the privacy and session sections and fetch the current values.
        // AsignarDatos runs when AjustesTask succeeds.
        if (this.candidato.get_IdCandidato() != 0) {
            llContenedorAjustesPrivacidad.setVisibility(View.VISIBLE);
            llAjustesSesion.setVisibility(View.VISIBLE);

            swAjustesAlertasEmail.setVisibility(View.VISIBLE);
            swAjustesNewsLetter.setVisibility(View.VISIBLE);
            swAjustesOtrasComunicaciones.setVisibility(View.VISIBLE);
            swAjustesNovedadesCandidatura.setEnabled(true);

            mAjustesTask = new AjustesTask();
            mAjustesTask.execute((Void) null);
        } else {
            llContenedorAjustesPrivacidad.setVisibility(View.GONE);
            llAjustesSesion.setVisibility(View.GONE);

            // Logged out: no server call is made. If obAjustes is still null, only the local
            // daily-notice value is shown.
            AsignarDatos();
        }
    }

    private void HabilitarControles() {
        // Each account switch is usable only when the candidate id is above 0. The daily-notice
        // switch is left as it is.
        swAjustesNovedadesCandidatura.setEnabled((this.candidato.get_IdCandidato() > 0));
        swAjustesAlertasEmail.setEnabled((this.candidato.get_IdCandidato() > 0));
        swAjustesNewsLetter.setEnabled((this.candidato.get_IdCandidato() > 0));
        swAjustesOtrasComunicaciones.setEnabled((this.candidato.get_IdCandidato() > 0));

        // For a logged-out user, taps on the rows around the account switches open the login
        // prompt.
        if (this.candidato.get_IdCandidato() == 0) {
            llAjustesNovedadesCandidatura = view.findViewById(R.id.llAjustesNovedadesCandidatura);
            llAjustesAlertasEmail = view.findViewById(R.id.llAjustesAlertasEmail);
            llAjustesNewsLetter = view.findViewById(R.id.llAjustesNewsLetter);
            llAjustesOtrasComunicaciones = view.findViewById(R.id.llAjustesOtrasComunicaciones);
            llAjustesNovedadesCandidatura.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvisoLoginActividad();
                }
            });
            llAjustesAlertasEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvisoLoginActividad();
                }
            });
            llAjustesNewsLetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvisoLoginActividad();
                }
            });
            llAjustesOtrasComunicaciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvisoLoginActividad();
                }
            });
        }
    }

    private void AsignarDatos() {
        // Listeners are removed first so that setChecked below does not fire them and send the
        // loaded values back to the server. ClickBotones must run afterwards to restore them.
        swAjustesNovedadesCandidatura.setOnCheckedChangeListener(null);
        swAjustesAvisoDiario.setOnCheckedChangeListener(null);
        swAjustesAlertasEmail.setOnCheckedChangeListener(null);
        swAjustesNewsLetter.setOnCheckedChangeListener(null);
        swAjustesOtrasComunicaciones.setOnCheckedChangeListener(null);
        if (obAjustes != null) {
            // Privacy codes are 6 for CV not visible, 5 for full visibility and 4 for partial. Any
            // other value leaves all three unchecked.
            rbAjustesCVNoVisible.setChecked(obAjustes.getPrivacidad() == 6);
            rbAjustesVisibilidadCompleta.setChecked(obAjustes.getPrivacidad() == 5);
            rbAjustesVisibilidadParcial.setChecked(obAjustes.getPrivacidad() == 4);

            // Server flags use 1 for on; any other value shows the switch as off.
            swAjustesNovedadesCandidatura.setChecked(obAjustes.getNovedadesCandidatura() == 1);
            swAjustesAlertasEmail.setChecked(obAjustes.getAlertasEmail() == 1);
            swAjustesNewsLetter.setChecked(obAjustes.getNewsletter() == 1);
            swAjustesOtrasComunicaciones.setChecked(obAjustes.getPublicidad() == 1);
        }
        // Stored locally as S or N, and only S turns the switch on. A null value would throw here.
        swAjustesAvisoDiario.setChecked(this.obNotificaciones.Get_AvisoDiario().equals("S"));
    }

    private void abrirGooglePlay() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "ajustes", "valorarapp", "");
        // Tries the store app's market scheme first, using this app's package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, falls back to the web store page for the same
            // package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
        }
    }

    // Método para abrir la politica de privacidad.
    private void abrirTerminosPrivacidad() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "ajustes", "privacidad", "");
        Intent objeto = new Intent().setClass(getActivity(), PoliticaPrivacidadShowActivity.class);
        startActivity(objeto);
    }

    private void bajaCandidato() {
        Intent objeto = new Intent().setClass(getActivity(), BajaCandidatoActivity.class);
        startActivity(objeto);
    }

    private void cerrarSesion() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "ajustes", "cerrarsesion", "");
        GestorCandidato obGestorCandidato = new GestorCandidato(getActivity().getApplicationContext());

        // The stored login is removed before SignOutActivity starts.
        obGestorCandidato.EliminarLogin();

        Intent i = new Intent().setClass(getActivity(), SignOutActivity.class);
        startActivity(i);
    }

    private void AvisoLoginActividad() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tAvisoLoginConfiguracion));
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_iniciar_sesion),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        analyticsFirebase.setEvent(mApplication.mFirebase, "configuracion", "irinicio", "");
                        intentLogin();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        analyticsFirebase.setEvent(mApplication.mFirebase, "configuracion", "cancelar", "");
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // Dialog buttons exist only once the dialog is shown, so they are coloured after show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.Green));
    }

    private void AlertMensaje(String stMensaje) {
        // An empty message is replaced by the generic error title, and a null message would throw.
        // The text reaches AvisoDatos under the mensaje argument.
        if (stMensaje.equals(""))
            stMensaje = getResources().getString(R.string.title_error);
        FragmentManager fragmentManager = getFragmentManager();
        AvisoDatos alertLogin = new AvisoDatos();
        Bundle fBundle = new Bundle();
        fBundle.putString("mensaje", stMensaje);
        alertLogin.setArguments(fBundle);
        // Each call creates a new AvisoDatos with an empty tag, so repeated calls show separate
        // dialogs.
        alertLogin.show(fragmentManager, "");
    }

    private void DialogoError(String stMensaje) {
        // Works like AlertMensaje and shows the same AvisoDatos dialog for connectivity and other
        // errors.
        if (stMensaje.equals(""))
            stMensaje = getResources().getString(R.string.title_error);
        FragmentManager fragmentManager = getFragmentManager();

        AvisoDatos alertError = new AvisoDatos();

        Bundle fBundle = new Bundle();
        fBundle.putString("mensaje", stMensaje);

        alertError.setArguments(fBundle);
        alertError.show(fragmentManager, "");
    }

    private void showProgress(final boolean show) {
        try {
            if (show) {
                // The tag lets the fragment manager report whether the progress dialog is already
                // attached.
                if (fragmentManager.findFragmentByTag("ajustesactivity") == null) {
                    mProgress.show(fragmentManager, "ajustesactivity");
                } else {
                    mProgress.dismiss();
                }
            } else {
                // Hiding dismisses only when the dialog is attached.
                if (fragmentManager.findFragmentByTag("ajustesactivity") != null)
                    mProgress.dismiss();
            }
        } catch (Exception e) {
            // If showing or dismissing throws, for example after the host saved its state, a
            // dialog that is still attached is dismissed.
            if (fragmentManager.findFragmentByTag("ajustesactivity") != null)
                mProgress.dismiss();
        }
    }

    private void intentLogin() {
        Intent i = new Intent().setClass(getActivity(), LoginView.class);
        startActivity(i);
    }

    private void IntentDatosAcceso() {
        Intent i = new Intent().setClass(getActivity(), DatosAccesoView.class);
        startActivity(i);
    }

    private void IntentCambioContrasenia() {
        Intent i = new Intent().setClass(getActivity(), CambiarContraseniaView.class);
        startActivity(i);
    }

    /**
     * Shows a server-provided error text with a single accept button that closes the dialog.
     */
    private void MostrarMensajeError(String stError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(stError);
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Explains the notification permission. Accept launches the system request; cancel closes
     * without asking.
     */
    private void PermisoNotificaciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.text_permiso_notificacion));
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private View.OnClickListener setVisibilidadParcial = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                // Sends privacy value 4 (the value of PREFERENCIAS), which AsignarDatos reads as
                // partial visibility.
                mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(PREFERENCIAS, PRIVACIDAD);
                mPreferenciasLaboralesTask.execute((Void) null);
            } else {
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
    };
    private View.OnClickListener setVisibilidadCompleta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                // 5 is the privacy code for full visibility.
                mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(5, PRIVACIDAD);
                mPreferenciasLaboralesTask.execute((Void) null);
            } else {
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
    };
    private View.OnClickListener setCvNoVisible = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                // 6 is the privacy code that hides the CV.
                mPreferenciasLaboralesTask = new PreferenciasLaboralesTask(6, PRIVACIDAD);
                mPreferenciasLaboralesTask.execute((Void) null);
            } else {
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
    };

    private void AsignarAlertas() {
        // The id is passed as text and parsed back to an int in the task. The token comes from
        // clsUtil.getFirebaseToken.
        new AsignarAlertasTask().execute(Integer.toString(candidato.get_IdCandidato()), clsUtil.getFirebaseToken(getActivity().getApplicationContext()));
    }

    // Consulta a la API de los ajustes
    public class AjustesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set only when the server reports an error, and attached to obAjustes for onPostExecute.
         */
        clsError obError;

        AjustesTask() {
            // The progress dialog opens in the constructor, which CargarDatos calls on the main
            // thread before execute.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // obAjustes is replaced on the background thread before the request, so after a
            // failure it no longer holds the previous values.
            obAjustes = new com.brivonix.brivonix.modelos.perfil.ajustes();
            // The key from clsUtil.EncriptaMd5 is sent in the body of each profile request.
            String stKey = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/GetAjustes");
                post.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();
                // The body holds the candidate id, device type 1 and the key.
                dato.put("idCandidato", candidato.get_IdCandidato());
                dato.put("idTipoDispositivo", 1);
                dato.put("Key", stKey);

                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                // A blocking call, which is allowed because doInBackground runs off the main
                // thread.
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                // All five fields must be present as integers. A missing key throws, and the task
                // returns false with no error set.
                obAjustes.setAlertasEmail(respJSON.getInt("alertasEmail"));
                obAjustes.setNewsletter(respJSON.getInt("newsletter"));
                obAjustes.setNovedadesCandidatura(respJSON.getInt("novedadesCandidatura"));
                obAjustes.setPrivacidad(respJSON.getInt("privacidad"));
                obAjustes.setPublicidad(respJSON.getInt("publicidad"));

                // Android's JSON parser returns a JSON null in Error as the text null, which means
                // success. Any other text is parsed as a nested error object.
                if (!"null".equals(respJSON.getString("Error"))) {
                    JSONObject respError = new JSONObject(respJSON.getString("Error").toString());
                    obError = new clsError();
                    obError.Set_ClassName(respError.getString("ClassName"));
                    obError.Set_Message(respError.getString("Message"));
                    obError.Set_MethodName(respError.getString("MethodName"));
                    obError.Set_StackTrace(respError.getString("StackTrace"));
                    obAjustes.setError(obError);
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // Runs on every path, including the early returns, to release the client's
                // connections.
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The field is cleared and the dialog hidden even when the fragment has detached, so
            // neither is left behind.
            mAjustesTask = null;
            showProgress(false);
            // A detached fragment has no activity, which everything below needs.
            if (getActivity() == null) return;

            if (success) {
                // AsignarDatos removes the switch listeners, so ClickBotones must follow to attach
                // them again. HabilitarControles then sets the enabled states.
                AsignarDatos();
                ClickBotones();
                HabilitarControles();
            } else {
                // Server errors show their message. Network or parse failures set no error and
                // open ErrorActivity instead.
                if (obAjustes.getError() != null) {
                    MostrarMensajeError(obAjustes.getError().Get_Message());
                } else {
                    Intent i = new Intent().setClass(getActivity(), ErrorActivity.class);
                    startActivity(i);
                }
            }
        }

        @Override
        protected void onCancelled() {
            mAjustesTask = null;
            showProgress(false);
        }
    }

    // Consulta a la API para ajustar los datos de las notificaciones
    public class NotificacionesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Push token, sent as RegistroIdGCM.
         */
        private final String mIdRegistro;
        private final int mIdCandidato;
        private final int mIdTipoNotificacion;
        /**
         * S registers the token; any other value deletes it.
         */
        private final String mGrabarRegistro;

        NotificacionesTask(int idCandidato, int idTipoNotificacion, String idRegistro, String GrabarRegistro) {
            mIdRegistro = idRegistro;
            mIdCandidato = idCandidato;
            mIdTipoNotificacion = idTipoNotificacion;
            mGrabarRegistro = GrabarRegistro;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                StringBuilder url = new StringBuilder();
                // mGrabarRegistro picks the endpoint: register for S, delete otherwise.
                url
                        .append("https://api.jobsite.example/")
                        .append((mGrabarRegistro.equals("S") ? "ApiRest/App/GrabarRegistroDispositivoApp" : "ApiRest/App/EliminarRegistroDispositivoApp"));

                HttpPost post = new HttpPost(url.toString());
                post.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();
                dato.put("RegistroIdGCM", mIdRegistro);
                dato.put("IdTipoNotificacion", mIdTipoNotificacion);
                // Only the register call carries the candidate id.
                if (mGrabarRegistro.equals("S")) dato.put("IdCandidato", mIdCandidato);
                dato.put("IdTipoDispositivo", 1);

                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                // Only a body of exactly false counts as failure, so any other reply, even one
                // that is not JSON, succeeds.
                if (respStr.equals("false")) return false;
            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // This task uses no progress dialog, so a detached fragment needs no cleanup.
            if (getActivity() == null) return;
            // Any failure, including the server's false, opens ErrorActivity.
            if (!success) {
                Intent i = new Intent().setClass(getActivity(), ErrorActivity.class);
                startActivity(i);
            } else {
                // After a successful registration, AsignarAlertasTask assigns the candidate's
                // alerts to the token.
                if (mGrabarRegistro.equals("S")) AsignarAlertas();
            }
        }
    }

    // Consulta a la API para ajustar los valores de las preferencias laborales
    public class PreferenciasLaboralesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the server result. Set_Error is called on it only when the server reports an
         * error.
         */
        clsRespuestaGenerica obRespuesta;
        /**
         * 1 or 0 for a switch, or a privacy code from the radio buttons.
         */
        int idValor;
        /**
         * One of the four codes, which selects the endpoint and the body field.
         */
        int Notificacion;
        clsError Error;

        PreferenciasLaboralesTask(int idValor, int Notificacion) {
            this.obRespuesta = new clsRespuestaGenerica();
            this.Error = new clsError();
            this.idValor = idValor;
            this.Notificacion = Notificacion;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String stKey = clsUtil.EncriptaMd5();
            HttpPost post;

            HttpClient httpClient = new DefaultHttpClient();
            try {
                switch (Notificacion) {
                    case PRIVACIDAD:
                        post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/SetPrivacidad");
                        break;
                    case PUBLICIDAD:
                        post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/SetPublicidad");
                        break;
                    case NEWSLETTER:
                        post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/SetNewsLetter");
                        break;
                    case PREFERENCIAS:
                        post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/SetPreferencia");
                        break;
                    default:
                        post = null;
                }
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("idCandidato", candidato.get_IdCandidato());

                switch (Notificacion) {
                    case PRIVACIDAD:
                        dato.put("idPrivacidad", idValor);
                        break;
                    case PUBLICIDAD:
                        dato.put("publicidad", idValor);
                        break;
                    case NEWSLETTER:
                        dato.put("newsLetter", idValor);
                        break;
                    case PREFERENCIAS:
                        dato.put("preferencia", idValor);
                }
                dato.put("preferencia", idValor);
                dato.put("Key", stKey);

                // The body is encoded as UTF-8 to match the content-type header.
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);
                // Resultado is stored, but the success value returned below depends only on the
                // Error field.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));

                // Same error convention as AjustesTask: the text null means success.
                if (!"null".equals(respJSON.getString("Error"))) {
                    JSONObject respError = new JSONObject(respJSON.getString("Error").toString());
                    Error.Set_ClassName(respError.getString("ClassName"));
                    Error.Set_Message(respError.getString("Message"));
                    Error.Set_MethodName(respError.getString("MethodName"));
                    Error.Set_StackTrace(respError.getString("StackTrace"));
                    obRespuesta.Set_Error(Error);
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // These requests use no progress dialog. On success nothing changes, since the control
            // already shows the user's choice.
            mPreferenciasLaboralesTask = null;
            if (getActivity() == null) return;
            if (!success) {
                // A server error shows its message; any other failure opens ErrorActivity.
                if (obRespuesta.Get_Error() != null) {
                    MostrarMensajeError(obRespuesta.Get_Error().Get_Message());
                } else {
                    Intent i = new Intent().setClass(getActivity(), ErrorActivity.class);
                    startActivity(i);
                }
            }
        }

        @Override
        protected void onCancelled() {
            mPreferenciasLaboralesTask = null;
        }
    }

    /**
     * Reads the saved candidate through GestorCandidato. Callers treat id 0 as logged out.
     */
    private Candidato CandidatoLogado() {
        Candidato obCandidato = new Candidato();

        GestorCandidato obGestorCandidato = new GestorCandidato(getActivity().getApplicationContext());
        obCandidato = obGestorCandidato.GetCandidato();

        return obCandidato;
    }

    // Llamada a la API para asignar las alertas
    private class AsignarAlertasTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the candidate id as a decimal string and params[1] is the token. A
            // non-numeric id throws, and the task returns false.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/AsignarAlertas");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("idCandidato", Integer.parseInt(params[0]));
                dato.put("idRegistroGCM", params[1]);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                // The reply is read but not inspected, so success only means that no exception
                // occurred.
                String respStr = EntityUtils.toString(resp.getEntity());
            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        /**
         * The outcome is not used, since both callbacks are empty.
         */
        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(final Boolean success) {

        }
    }

    /**
     * Pairs each section constant with its lowercase text, which getValue returns.
     */
    private enum seccionAjustes {
        AJUSTES("ajustes"),
        VALORACION("valoracion");

        private final String Value;

        private seccionAjustes(final String text) {
            this.Value = text;
        }

        public String getValue() {
            return Value;
        }
    }
}
