/*
 * Fourth tab of MainActivity ("Mi CV"). Shows the logged-in candidate's CV: personal data and photo,
 * presentation, experience, education, languages, skills, job preferences and the attached CV file
 * (a PDF can be attached here, as at sign-up).
 * Each section opens its editor activity; none of them returns a result, so onResume reloads the
 * whole CV with PerfilTask (AppPersonalData/GetCurriculum) every time the tab shows again. With no
 * candidate logged in (id 0) only the login prompt (fragment_mi_perfil_signout) is shown. A deep
 * link passes the "redirView" argument; AbrirIndexing follows it once, after the CV has loaded.
 */
package com.brivonix.brivonix.controladores.cv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.VistaDocumentoAdjuntoActivity;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.EditExperienciaActivity;
import com.brivonix.brivonix.controladores.EditFormacionActivity;
import com.brivonix.brivonix.controladores.EditHabilidadesActivity;
import com.brivonix.brivonix.controladores.EditIdiomasActivity;
import com.brivonix.brivonix.controladores.EditPerfilActivity;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.AreaFuncionalModel;
import com.brivonix.brivonix.modelos.CarnetConducirModel;
import com.brivonix.brivonix.modelos.JornadaLaboralModel;
import com.brivonix.brivonix.modelos.MovilidadModel;
import com.brivonix.brivonix.modelos.SectoresModel;
import com.brivonix.brivonix.modelos.TipoContratoModel;
import com.brivonix.brivonix.modelos.ViajesModel;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsExperiencia;
import com.brivonix.brivonix.modelos.clsFormacion;
import com.brivonix.brivonix.modelos.clsGenero;
import com.brivonix.brivonix.modelos.clsHabilidades;
import com.brivonix.brivonix.modelos.clsIdiomas;
import com.brivonix.brivonix.modelos.perfil.perfil;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.login.LoginView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state across instances beyond its fields: obCandidato, obPerfil and redirView are read
 * by the click listeners, by AbrirIndexing and by both tasks, and all of them are touched only on
 * the main thread, because the tasks capture what they need in their constructors and publish
 * results in onPostExecute.
 */
public class PerfilFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; Iniciar looks every child view up through it.
     */
    private View vPerfil;
    /**
     * The Application cast to clsAnalytics; its mFirebase instance is the first argument of every
     * analyticsFirebase.setEvent call in this fragment, so Iniciar must set it before any listener
     * or Analytics runs.
     */
    private clsAnalytics appApplication;

    // recogemos el candidato logado
    private Candidato obCandidato;

    /**
     * The CV last loaded by PerfilTask. It is replaced as a whole by each load, so the views always
     * show one consistent reply.
     */
    private perfil obPerfil;

    /**
     * Optional "redirView" argument from a deep link (InitIndexingActivity): "",
     * "PreferenciasLaboralesActivity", "EditHabilidadesActivity", "EditPerfilActivity" or
     * "Edit{Experiencia,Formacion,Idiomas}Activity_<id>". AbrirIndexing follows it after a
     * successful load and then sets it to "", so returning from the editor does not open it again.
     */
    private String redirView;

    // variable usada para controlar el task en ejecución
    private PerfilTask mPerfilTask;

    // dialogo waiting mientras se cargan los datos
    private ProgressDialogCustom mProgress;
    /**
     * Captured once in Iniciar and used only by showProgress, which looks the progress dialog up
     * in it by tag; DialogoError asks for a fresh manager instead.
     */
    private FragmentManager fragmentManager;

    /**
     * Login prompt panel; GetPerfil keeps it and nScrollViewPerfil mutually exclusive, so exactly
     * one is visible after each onResume.
     */
    private LinearLayout llPerfilSignout;
    private Button btnMiPerfilLogin;
    private ScrollView nScrollViewPerfil;

    /**
     * Tapping the photo opens the same personal-data editor as the pencil icon, where the photo is
     * changed.
     */
    private ImageView imvPerfilFragmentFoto;
    private ImageView ivPerfilFragmenEditar;
    private TextView tvPerfilFragmenNombre;
    private TextView tvPerfilFragmenEmail;
    private TextView tvPerfilFragmenTelefono;
    private TextView tvPerfilFragmenProvincia;
    private TextView tvPerfilFragmenPresentacionCV;
    private TextView tvPerfilFragmenPermisoConducir;
    private TextView tvPerfilFragmenTipoPermiso;
    private TextView tvPerfilFragmenVehiculoPropio;

    /**
     * The "add" links above each list; the empty-list placeholders built in the Mostrar methods
     * carry their own add link with the same action.
     */
    private TextView tvAddExperienciaPerfilFragment;
    private LinearLayout llBucleExperienciaFragment;
    private TextView tvAddFormacionPerfilFragment;
    private LinearLayout llBucleFormacionFragment;
    private TextView tvAddIdiomasPerfilFragment;
    private LinearLayout llBucleIdiomasFragment;
    private ImageView ivPerfilFragmentHabilidadesEdit;
    private LinearLayout llBucleHabilidadesFragment;
    private ImageView imgEditarPreferenciasLaborales;
    private LinearLayout PerfilFragmentContenidoPreferenciasLaborales;

    /**
     * Shown with tvCVadjuntoSi when the CV has a Documento; its sibling below is shown instead
     * when there is none, never both.
     */
    private LinearLayout llArchivoPerfilFragmentAdjuntoSi;
    private LinearLayout llArchivoPerfilFragmentAdjuntoNo;
    private TextView tvCVadjuntoSi;
    private ImageView ivPerfilFragmentVerAdjunto;
    /**
     * The upload button; its listener needs obPerfil already loaded, because GrabarCvAdjuntoTask
     * reads FechaAlta from it when the task is built.
     */
    private LinearLayout llPerfilFragmentAddCv;

    /**
     * Inflates the layout, then binds the views and the click listeners. The data arrive in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        vPerfil = inflater.inflate(R.layout.fragment_perfil, container, false);

        // Must run before IniciarClick: every listener is set on a view field that Iniciar
        // assigns, so swapping the two calls would fail with a NullPointerException.
        Iniciar();

        //Aqui van los eventos click
        IniciarClick();

        // The CV data is not available yet; the views stay hidden until onResume has checked the
        // login state.
        return vPerfil;
    }

    /**
     * Runs on first display and on every return from an editor or from LoginView: reads the stored
     * candidate again and reloads the CV, or shows the login prompt.
     */
    @Override
    public void onResume() {
        // Called first, as Fragment requires of its overrides.
        super.onResume();
        // Read again on every resume because the candidate may have logged in through LoginView or
        // out elsewhere while this tab was hidden.
        obCandidato = CandidatoLogado();
        // Comes after the candidate is refreshed, since the event name depends on whether the id
        // is positive.
        Analytics();
        // Starts the reload; with no one logged in it only switches to the login prompt.
        GetPerfil();
    }

    @Override
    public void onDestroyView() {
        // The superclass call comes first; the view fields still point to the old views, so any
        // later onPostExecute is stopped by its own isAdded check.
        super.onDestroyView();
        // A load still running would otherwise write into views that no longer exist.
        if (mPerfilTask != null) {
            // cancel(true) also interrupts the worker thread; AsyncTask then calls onCancelled
            // instead of onPostExecute, which hides the progress dialog.
            mPerfilTask.cancel(true);
            // Cleared here as well so that the next GetPerfil, after the view is recreated, is not
            // blocked by the finished task.
            mPerfilTask = null;
        }
    }

    /**
     * Must run after vPerfil is inflated. Without arguments redirView stays "", which AbrirIndexing
     * treats as no redirect.
     */
    private void Iniciar() {
        // Throws if the Application is not a clsAnalytics, so the app's Application class must
        // extend it.
        appApplication = (clsAnalytics) getActivity().getApplication();
        // Read here too, although onResume reads it again, so that obCandidato is never null
        // between onCreateView and onResume.
        obCandidato = CandidatoLogado();
        // A single dialog instance is reused for every load; showProgress shows and dismisses this
        // same object.
        mProgress = new ProgressDialogCustom();
        // getFragmentManager is the manager this fragment is added to, not its child manager, so
        // the dialog is shown over the host activity.
        fragmentManager = getFragmentManager();

        // Default before reading the arguments, so AbrirIndexing never sees null from a fragment
        // created without a Bundle.
        redirView = "";
        Bundle bundle = this.getArguments();
        // getArguments returns null for a fragment created without setArguments, hence the check
        // before reading the key.
        if (bundle != null && bundle.getString("redirView") != null) {
            redirView = bundle.getString("redirView");
        }

        // Every lookup below assumes the id exists in fragment_perfil; a missing id gives null and
        // a crash on first use.
        llPerfilSignout = (LinearLayout) vPerfil.findViewById(R.id.llPerfilSignout);
        btnMiPerfilLogin = (Button) vPerfil.findViewById(R.id.btnMiPerfilLogin);
        nScrollViewPerfil = (ScrollView) vPerfil.findViewById(R.id.nScrollViewPerfil);

        imvPerfilFragmentFoto = (ImageView) vPerfil.findViewById(R.id.imvPerfilFragmentFoto);
        ivPerfilFragmenEditar = (ImageView) vPerfil.findViewById(R.id.ivPerfilFragmenEditar);
        tvPerfilFragmenNombre = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenNombre);
        tvPerfilFragmenEmail = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenEmail);
        tvPerfilFragmenTelefono = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenTelefono);
        tvPerfilFragmenProvincia = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenProvincia);
        tvPerfilFragmenPresentacionCV = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenPresentacionCV);
        tvPerfilFragmenPermisoConducir = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenPermisoConducir);
        tvPerfilFragmenTipoPermiso = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenTipoPermiso);
        tvPerfilFragmenVehiculoPropio = (TextView) vPerfil.findViewById(R.id.tvPerfilFragmenVehiculoPropio);

        tvAddExperienciaPerfilFragment = (TextView) vPerfil.findViewById(R.id.tvAddExperienciaPerfilFragment);
        llBucleExperienciaFragment = (LinearLayout) vPerfil.findViewById(R.id.llBucleExperienciaFragment);
        tvAddFormacionPerfilFragment = (TextView) vPerfil.findViewById(R.id.tvAddFormacionPerfilFragment);
        llBucleFormacionFragment = (LinearLayout) vPerfil.findViewById(R.id.llBucleFormacionFragment);
        tvAddIdiomasPerfilFragment = (TextView) vPerfil.findViewById(R.id.tvAddIdiomasPerfilFragment);
        llBucleIdiomasFragment = (LinearLayout) vPerfil.findViewById(R.id.llBucleIdiomasFragment);
        ivPerfilFragmentHabilidadesEdit = (ImageView) vPerfil.findViewById(R.id.ivPerfilFragmentHabilidadesEdit);
        llBucleHabilidadesFragment = (LinearLayout) vPerfil.findViewById(R.id.llBucleHabilidadesFragment);
        imgEditarPreferenciasLaborales = (ImageView) vPerfil.findViewById(R.id.imgEditarPreferenciasLaborales);
        PerfilFragmentContenidoPreferenciasLaborales = (LinearLayout) vPerfil.findViewById(R.id.PerfilFragmentContenidoPreferenciasLaborales);

        llArchivoPerfilFragmentAdjuntoSi = (LinearLayout) vPerfil.findViewById(R.id.llArchivoPerfilFragmentAdjuntoSi);
        llArchivoPerfilFragmentAdjuntoNo = (LinearLayout) vPerfil.findViewById(R.id.llArchivoPerfilFragmentAdjuntoNo);
        tvCVadjuntoSi = (TextView) vPerfil.findViewById(R.id.tvCVadjuntoSi);
        ivPerfilFragmentVerAdjunto = (ImageView) vPerfil.findViewById(R.id.ivPerfilFragmentVerAdjunto);
        llPerfilFragmentAddCv = (LinearLayout) vPerfil.findViewById(R.id.llPerfilFragmentAddCv);

        // Nothing is shown until onResume knows whether someone is logged in.
        llPerfilSignout.setVisibility(View.GONE);
        // Both panels start hidden; GetPerfil makes exactly one of them visible.
        nScrollViewPerfil.setVisibility(View.GONE);
    }

    /**
     * Gestionamos la Iniciación de todos los eventos click de la vista. The rows of the lists get
     * their listeners when they are built (MostrarExperiencias and the like).
     */
    private void IniciarClick() {
        // The only way out of the signed-out state: after LoginView closes, onResume reads the new
        // candidate and loads the CV.
        btnMiPerfilLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "login", "micv");
                IntentLogin();
            }
        });

        // The pencil icon and the photo share the same destination and differ only in the
        // analytics event name.
        ivPerfilFragmenEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editardatospersonales", "");
                IntentDatosPersonales();
            }
        });
        imvPerfilFragmentFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarfoto", "");
                IntentDatosPersonales();
            }
        });

        // Id 0 means a new line; IntentExperiencia turns it into "-1" for the editor.
        tvAddExperienciaPerfilFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirexperiencia", "");
                IntentExperiencia(0);
            }
        });

        // Id 0 means a new line; IntentFormacion sends it as "0".
        tvAddFormacionPerfilFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirformacion", "");
                IntentFormacion(0);
            }
        });

        // A null language makes IntentIdioma send ididioma "0" and empty levels, the form the
        // editor reads as a new language.
        tvAddIdiomasPerfilFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadiridioma", "");
                IntentIdioma(null);
            }
        });

        ivPerfilFragmentHabilidadesEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarhabilidades", "");
                IntentHabilidades();
            }
        });

        imgEditarPreferenciasLaborales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarpreferencias", "");
                IntentPreferenciasLaborales();
            }
        });

        // The icon and the file name open the same viewer; IntentDocumentoAdjunto returns without
        // opening anything when there is no document.
        ivPerfilFragmentVerAdjunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "veradjunto", "");
                IntentDocumentoAdjunto();
            }
        });
        tvCVadjuntoSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "veradjunto", "");
                IntentDocumentoAdjunto();
            }
        });
        // As Registro_DatosPersonales.AdjuntarDocumento: without the storage permission the request
        // goes to MainActivity, and the user taps again once it is granted.
        llPerfilFragmentAddCv.setOnClickListener(new View.OnClickListener() {
            // Restricted to PDF files through the MIME type, and CATEGORY_OPENABLE asks for
            // content that can be opened as a stream.
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "adjuntarcv", "");
                // When the check fails no picker opens here; nothing is queued, so the user must
                // tap the button again.
                if (clsUtil.checkPermission(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Request code 7 is the only one onActivityResult handles; the result is
                    // delivered to this fragment because the fragment's own startActivityForResult
                    // is used.
                    startActivityForResult(intent, 7);
                }
            }
        });
    }

    /**
     * The picked file, checked as Registro_DatosPersonales.onActivityResult does (a name containing
     * ".pdf", 1 to 1,000,000 bytes), is uploaded by GrabarCvAdjuntoTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so the superclass can route results meant for child fragments.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks (any result other than RESULT_OK) and other request codes are ignored
        // silently.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                // The path is used both for the extension check and to open the file; if it cannot
                // be resolved the exception lands in the catch and shows the generic file error.
                String filename = Registro_DatosPersonales.getFileNameByUri(getActivity(), data.getData());
                // File.length returns 0 for a file that does not exist, so an unreadable path is
                // reported as a size error. The long is cast to int, which is exact within the
                // allowed range.
                int tamano = (int) new File(filename).length();
                // Lower-cased first, so a name such as "CV.PDF" passes as well as "cv.pdf".
                if (!filename.toLowerCase().contains(".pdf")) {
                    DialogoError(getResources().getString(R.string.text_aviso_fichero_incorrecto));
                } else if (tamano < 1 || tamano > 1000000) {
                    DialogoError(getResources().getString(R.string.text_aviso_fichero_grande));
                } else {
                    // The buffer is sized to the file exactly; readFully throws EOFException if
                    // fewer bytes arrive, which the catch turns into the generic file error.
                    byte[] documento = new byte[tamano];
                    DataInputStream inputStream = new DataInputStream(new FileInputStream(filename));
                    inputStream.readFully(documento);
                    inputStream.close();
                    // The upload runs only after the whole file is in memory; on success the task
                    // calls GetPerfil so the new document shows.
                    new GrabarCvAdjuntoTask(documento).execute((Void) null);
                }
            } catch (Exception ex) {
                // Covers a null data Intent, an unresolvable Uri and any read failure alike with
                // the same message.
                DialogoError(getResources().getString(R.string.text_aviso_fichero_error));
            }
        }
    }

    /**
     * A positive candidate id shows the CV and starts the load; otherwise only the login prompt is
     * visible.
     */
    private void GetPerfil() {
        // Ids of 0 or below mean no candidate is stored, so the login prompt is shown instead of
        // the CV.
        if (obCandidato.get_IdCandidato() > 0) {
            llPerfilSignout.setVisibility(View.GONE);
            // The scroll view is shown before the request starts, so a reload keeps the previous
            // CV on screen until the new one replaces it.
            nScrollViewPerfil.setVisibility(View.VISIBLE);
            // comprobamos si tenemos conexion a internet
            if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                // A load already running (a quick return to the tab) is left to finish.
                if (mPerfilTask == null) {
                    mPerfilTask = new PerfilTask(obCandidato.get_IdCandidato());
                    mPerfilTask.execute((Void) null);
                }
            } else {
                // Without a connection the previously shown CV, if any, stays visible behind the
                // dialog.
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        } else {
            // Hides the CV of a candidate who has logged out since the last load.
            nScrollViewPerfil.setVisibility(View.GONE);
            llPerfilSignout.setVisibility(View.VISIBLE);
        }
    }

    //region MOSTRAR DATOS

    /**
     * Fills every section from obPerfil. The list containers are emptied first, so a reload does
     * not stack old rows under the new ones.
     */
    private void MostrarPerfil() {
        // Personal data goes first; every section reads obPerfil, which PerfilTask has just set
        // from a complete reply.
        MostrarDatosPersonales();
        MostrarExperiencias();
        MostrarFormacion();
        MostrarIdiomas();
        MostrarHabilidades();
        MostrarPreferencias();
        // The document section is last, and a failure in any section above skips it; PerfilTask
        // catches that and opens ErrorActivity.
        MostrarDocumentoAdjunto();
    }

    private void MostrarDatosPersonales() {
        // Unir skips blank parts, so a Nombre with null Apellidos shows just the first name
        // without a trailing space.
        tvPerfilFragmenNombre.setText(Unir(" ", obPerfil.getNombre(), obPerfil.getApellidos()));
        MostrarTexto(tvPerfilFragmenEmail, obPerfil.getEmail());
        MostrarTexto(tvPerfilFragmenTelefono, obPerfil.getTelefono());
        // Example: Localidad blank, Ciudad "X", Pais "Y" gives "X, Y"; if all three are blank,
        // MostrarTexto hides the view.
        MostrarTexto(tvPerfilFragmenProvincia, Unir(", ", obPerfil.getLocalidad(), obPerfil.getCiudad(), obPerfil.getPais()));

        // Texto turns null and the text "null" into "", so a missing presentation falls back to
        // the placeholder string.
        String presentacion = Texto(obPerfil.getPresentacionCV());
        tvPerfilFragmenPresentacionCV.setText(presentacion.equals("") ? getResources().getString(R.string.perfil_fragment_sin_presentacion) : presentacion);

        // The string resource takes one argument, filled with the localised yes or no.
        tvPerfilFragmenPermisoConducir.setText(getResources().getString(R.string.perfil_fragment_permiso_conducir, SiNo(obPerfil.isCarnetConducir())));
        // The licence types are listed only for a candidate who has a licence.
        String tipos = "";
        if (obPerfil.isCarnetConducir() && obPerfil.getLstCarnetConducir() != null) {
            for (CarnetConducirModel carnet : obPerfil.getLstCarnetConducir()) {
                // Unir ignores the empty starting value, so licence types "B" and "C1" give "B,
                // C1" with no leading separator.
                tipos = Unir(", ", tipos, carnet.getDescripcion());
            }
        }
        // Hidden both when the candidate has no licence and when the list is empty or all
        // descriptions are blank.
        if (tipos.equals("")) {
            tvPerfilFragmenTipoPermiso.setVisibility(View.GONE);
        } else {
            tvPerfilFragmenTipoPermiso.setText(getResources().getString(R.string.perfil_fragment_tipo_permiso, tipos));
            tvPerfilFragmenTipoPermiso.setVisibility(View.VISIBLE);
        }
        // getVehiculoPropio returns a Boolean that may be null; null is shown as no.
        tvPerfilFragmenVehiculoPropio.setText(getResources().getString(R.string.perfil_fragment_vehiculo_propio,
                SiNo(obPerfil.getVehiculoPropio() != null && obPerfil.getVehiculoPropio())));

        CargarFoto();
    }

    /**
     * The photo travels base64 in imagenArchivo; without one the avatar for the candidate's gender
     * is shown, as EditPerfilActivity does.
     */
    private void CargarFoto() {
        // Stays null when the text is blank, so the gender avatar is used.
        Bitmap foto = null;
        if (!Texto(obPerfil.getImagenArchivo()).equals("")) {
            // If decoding yields null the avatar branch below still applies, since the check is on
            // the Bitmap and not on the text.
            foto = clsUtil.StringToBitMap(obPerfil.getImagenArchivo());
        }
        if (foto != null) {
            imvPerfilFragmentFoto.setImageBitmap(foto);
        } else if (obPerfil.getSexo() == clsGenero.HOMBRE) {
            imvPerfilFragmentFoto.setImageResource(R.drawable.avatar_menim_);
        } else if (obPerfil.getSexo() == clsGenero.MUJER) {
            imvPerfilFragmentFoto.setImageResource(R.drawable.avatar_womenim_);
        } else {
            imvPerfilFragmentFoto.setImageResource(R.drawable.avatar_nsim_);
        }
    }

    private void MostrarExperiencias() {
        // Built from the fragment context for each section so the row layouts use the activity
        // theme.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Cleared before the empty check too, so a CV whose last line was deleted shows only the
        // placeholder.
        llBucleExperienciaFragment.removeAllViews();

        // A null list and an empty list are treated the same.
        if (obPerfil.getLstExperiencia() == null || obPerfil.getLstExperiencia().size() == 0) {
            // Inflated with the parent but not attached, so the layout params of the XML root are
            // kept when addView adds it.
            View vSin = inflater.inflate(R.layout.detalle_perfil_sin_experiencia, llBucleExperienciaFragment, false);
            vSin.findViewById(R.id.tvPerfilFragmenSinExperienciaAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirexperiencia", "");
                    IntentExperiencia(0);
                }
            });
            llBucleExperienciaFragment.addView(vSin);
            // Returns so no rows are added under the placeholder.
            return;
        }

        // Declared final so each row's listener captures its own line.
        for (final clsExperiencia obExperiencia : obPerfil.getLstExperiencia()) {
            View vLinea = inflater.inflate(R.layout.detalle_perfil_experiencia, llBucleExperienciaFragment, false);
            ((TextView) vLinea.findViewById(R.id.tvPerfilExperienciaPuesto)).setText(Texto(obExperiencia.Get_NombrePuesto()));
            ((TextView) vLinea.findViewById(R.id.tvPerfilExperienciaEmpresa)).setText(
                    Unir(" · ", obExperiencia.Get_Empresa(), Unir(", ", obExperiencia.Get_Provincia(), obExperiencia.Get_Pais())));
            ((TextView) vLinea.findViewById(R.id.tvPerfilExperienciaFechaInicio)).setText(FechaInicioTexto(obExperiencia.Get_FechaInicio()));
            ((TextView) vLinea.findViewById(R.id.tvPerfilExperienciaFechaFin)).setText(FechaFinTexto(obExperiencia.Get_FechaFin()));

            // One listener shared by the whole row and its pencil icon, so both open the same
            // line.
            View.OnClickListener editar = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarexperiencia", "");
                    // The line's own IdLinea is positive, so IntentExperiencia sends it as is
                    // rather than as "-1".
                    IntentExperiencia(obExperiencia.Get_IdLinea());
                }
            };
            vLinea.setOnClickListener(editar);
            // The icon has its own listener because a clickable child would otherwise take the tap
            // without passing it to the row.
            vLinea.findViewById(R.id.imgEditarExperiencia).setOnClickListener(editar);
            llBucleExperienciaFragment.addView(vLinea);
        }
    }

    private void MostrarFormacion() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        llBucleFormacionFragment.removeAllViews();

        if (obPerfil.getLstFormacion() == null || obPerfil.getLstFormacion().size() == 0) {
            View vSin = inflater.inflate(R.layout.detalle_perfil_sin_formacion, llBucleFormacionFragment, false);
            vSin.findViewById(R.id.tvPerfilFragmenSinFormacionAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirformacion", "");
                    IntentFormacion(0);
                }
            });
            llBucleFormacionFragment.addView(vSin);
            return;
        }

        // Declared final so each row's listener captures its own line.
        for (final clsFormacion obFormacion : obPerfil.getLstFormacion()) {
            View vLinea = inflater.inflate(R.layout.detalle_perfil_formacion, llBucleFormacionFragment, false);
            ((TextView) vLinea.findViewById(R.id.tvPerfilFormacionTitulo)).setText(Texto(obFormacion.Get_Titulo()));
            // The centre line is hidden when the centre is blank.
            MostrarTexto((TextView) vLinea.findViewById(R.id.tvPerfilFormacionCentro), obFormacion.Get_Centro());

            TextView tvInicio = (TextView) vLinea.findViewById(R.id.tvPerfilFormacionFechaInicio);
            TextView tvFin = (TextView) vLinea.findViewById(R.id.tvPerfilFormacionFechaFin);
            // Education dates are optional: without a start date neither date is shown.
            if (Texto(obFormacion.Get_FechaInicio()).equals("")) {
                tvInicio.setVisibility(View.GONE);
                tvFin.setVisibility(View.GONE);
            } else {
                // The separator is appended to the start text, so it disappears together with the
                // dates when there is no start date.
                tvInicio.setText(FechaInicioTexto(obFormacion.Get_FechaInicio()) + getResources().getString(R.string.perfil_fragment_separador_fechas));
                // A blank end date is shown by FechaFinTexto as still ongoing.
                tvFin.setText(FechaFinTexto(obFormacion.Get_FechaFin()));
            }

            View.OnClickListener editar = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarformacion", "");
                    // The row's positive IdLinea is sent so the editor opens this line rather than
                    // a new one.
                    IntentFormacion(obFormacion.Get_IdLinea());
                }
            };
            vLinea.setOnClickListener(editar);
            vLinea.findViewById(R.id.imgEditarFormacion).setOnClickListener(editar);
            llBucleFormacionFragment.addView(vLinea);
        }
    }

    private void MostrarIdiomas() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        llBucleIdiomasFragment.removeAllViews();

        if (obPerfil.getLstIdiomas() == null || obPerfil.getLstIdiomas().size() == 0) {
            View vSin = inflater.inflate(R.layout.detalle_perfil_sin_idiomas, llBucleIdiomasFragment, false);
            vSin.findViewById(R.id.tvPerfilFragmenSinIdiomasAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadiridioma", "");
                    IntentIdioma(null);
                }
            });
            llBucleIdiomasFragment.addView(vSin);
            return;
        }

        // The levels are kept as the numeric strings "1".."4" the language editor expects, and
        // shown with their names.
        for (final clsIdiomas obIdioma : obPerfil.getLstIdiomas()) {
            View vLinea = inflater.inflate(R.layout.detalle_perfil_idiomas, llBucleIdiomasFragment, false);
            ((TextView) vLinea.findViewById(R.id.tvPerfilIdioma)).setText(Texto(obIdioma.Get_Idioma()));
            ((TextView) vLinea.findViewById(R.id.tvPerfilIdiomaHablado)).setText(
                    getResources().getString(R.string.perfil_fragment_idioma_hablado, NivelIdioma(obIdioma.Get_Hablado())));
            ((TextView) vLinea.findViewById(R.id.tvPerfilIdiomaEscrito)).setText(
                    getResources().getString(R.string.perfil_fragment_idioma_escrito, NivelIdioma(obIdioma.Get_Escrito())));
            ((TextView) vLinea.findViewById(R.id.tvPerfilIdiomaTecnico)).setText(
                    getResources().getString(R.string.perfil_fragment_idioma_tecnico, NivelIdioma(obIdioma.Get_Tecnico())));
            ((TextView) vLinea.findViewById(R.id.tvPerfilIdiomaTraduccion)).setText(
                    getResources().getString(R.string.perfil_fragment_idioma_traduccion, NivelIdioma(obIdioma.Get_Traduccion())));

            View.OnClickListener editar = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editaridioma", "");
                    // The whole object is passed so the editor opens with this language's id and
                    // four levels already filled in.
                    IntentIdioma(obIdioma);
                }
            };
            vLinea.setOnClickListener(editar);
            vLinea.findViewById(R.id.imgEditarIdiomas).setOnClickListener(editar);
            llBucleIdiomasFragment.addView(vLinea);
        }
    }

    private void MostrarHabilidades() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        llBucleHabilidadesFragment.removeAllViews();

        if (obPerfil.getLstHabilidades() == null || obPerfil.getLstHabilidades().size() == 0) {
            View vSin = inflater.inflate(R.layout.detalle_perfil_sin_habilidades, llBucleHabilidadesFragment, false);
            vSin.findViewById(R.id.tvPerfilFragmenSinHabilidadesAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirhabilidades", "");
                    IntentHabilidades();
                }
            });
            llBucleHabilidadesFragment.addView(vSin);
            return;
        }

        // All skills are edited together in EditHabilidadesActivity, so a tap on any tag opens it.
        View.OnClickListener editar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarhabilidades", "");
                IntentHabilidades();
            }
        };
        // Each tag is a separate inflated view; blank descriptions still produce an empty tag.
        for (clsHabilidades obHabilidad : obPerfil.getLstHabilidades()) {
            View vLinea = inflater.inflate(R.layout.detalle_perfil_habilidades, llBucleHabilidadesFragment, false);
            ((TextView) vLinea.findViewById(R.id.tvPerfilHabilidad)).setText(Texto(obHabilidad.Get_Habilidad()));
            vLinea.setOnClickListener(editar);
            llBucleHabilidadesFragment.addView(vLinea);
        }
    }

    /**
     * A candidate who chose nothing (no list entry, no salary, no immediate availability) sees the
     * empty section with its link; otherwise every preference is listed, "Sin especificar" where
     * nothing was chosen.
     */
    private void MostrarPreferencias() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        PerfilFragmentContenidoPreferenciasLaborales.removeAllViews();

        // Each preference list is reduced to its display names; a null list from the model counts
        // as empty.
        List<String> areas = new ArrayList<>();
        if (obPerfil.getAreasInteres() != null)
            for (AreaFuncionalModel o : obPerfil.getAreasInteres()) areas.add(o.getDescripcion());
        List<String> sectores = new ArrayList<>();
        if (obPerfil.getSectoresInteres() != null)
            for (SectoresModel o : obPerfil.getSectoresInteres()) sectores.add(o.getSector());
        List<String> viajar = new ArrayList<>();
        if (obPerfil.getDisponibilidadViajar() != null)
            for (ViajesModel o : obPerfil.getDisponibilidadViajar()) viajar.add(o.getViajes());
        List<String> residencia = new ArrayList<>();
        if (obPerfil.getDisponibilidadCambioResidencia() != null)
            for (MovilidadModel o : obPerfil.getDisponibilidadCambioResidencia()) residencia.add(o.getMovilidad());
        List<String> jornada = new ArrayList<>();
        if (obPerfil.getJornadaLaboral() != null)
            for (JornadaLaboralModel o : obPerfil.getJornadaLaboral()) jornada.add(o.getTipoJornada());
        List<String> contrato = new ArrayList<>();
        if (obPerfil.getTipoContrato() != null)
            for (TipoContratoModel o : obPerfil.getTipoContrato()) contrato.add(o.getTipoContrato());

        // Example: salary 0, no immediate availability and one sector chosen gives 0+1+0+0+0+0 = 1
        // > 0, so the full card is shown.
        boolean hayPreferencias = obPerfil.isDisponibilidadInmediata() || obPerfil.getSalario() > 0
                || areas.size() + sectores.size() + viajar.size() + residencia.size() + jornada.size() + contrato.size() > 0;

        // Only when every preference is unset does the placeholder replace the card.
        if (!hayPreferencias) {
            View vSin = inflater.inflate(R.layout.detalle_perfil_sin_preferencias_laborales, PerfilFragmentContenidoPreferenciasLaborales, false);
            vSin.findViewById(R.id.tvPerfilFragmenSinPreferenciasLaboralesAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "anadirpreferencias", "");
                    IntentPreferenciasLaborales();
                }
            });
            PerfilFragmentContenidoPreferenciasLaborales.addView(vSin);
            // Returns so the placeholder is the only child of the container.
            return;
        }

        // A single card holds all preferences; with the container emptied above, a reload never
        // shows two cards.
        View vPref = inflater.inflate(R.layout.detalle_perfil_preferencias, PerfilFragmentContenidoPreferenciasLaborales, false);
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentIncorporacionInmediata)).setText(SiNo(obPerfil.isDisponibilidadInmediata()));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentSalario)).setText(obPerfil.getSalario() > 0
                ? getResources().getString(R.string.perfil_fragment_pref_salario_valor, String.valueOf(obPerfil.getSalario()))
                : getResources().getString(R.string.perfil_fragment_sin_especificar));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentAreaInteres)).setText(Lista(areas));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentSectores)).setText(Lista(sectores));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentDisponibilidadViajar)).setText(Lista(viajar));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentCambioResidencia)).setText(Lista(residencia));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentJornadaLaboral)).setText(Lista(jornada));
        ((TextView) vPref.findViewById(R.id.tvPerfilFragmentTipoContrato)).setText(Lista(contrato));
        // The whole card opens the preferences editor, as the section's pencil icon does.
        vPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase, "micv", "editarpreferencias", "");
                IntentPreferenciasLaborales();
            }
        });
        PerfilFragmentContenidoPreferenciasLaborales.addView(vPref);
    }

    /**
     * Documento holds the attached file's name and UrlDocumento its folder; both go to the viewer,
     * which can also delete the file.
     */
    private void MostrarDocumentoAdjunto() {
        // Texto makes a JSON null or "null" text count as no document, so the "No" panel with the
        // upload button shows.
        if (Texto(obPerfil.getDocumento()).equals("")) {
            llArchivoPerfilFragmentAdjuntoSi.setVisibility(View.GONE);
            llArchivoPerfilFragmentAdjuntoNo.setVisibility(View.VISIBLE);
        } else {
            // The file name is shown as returned; UrlDocumento is not shown, only passed to the
            // viewer.
            tvCVadjuntoSi.setText(obPerfil.getDocumento());
            llArchivoPerfilFragmentAdjuntoSi.setVisibility(View.VISIBLE);
            llArchivoPerfilFragmentAdjuntoNo.setVisibility(View.GONE);
        }
    }

    //endregion

    //region INDEXING

    /**
     * Abrimos el editor que pide la indexación. Needs the CV loaded (a language is opened with its
     * levels), which is why PerfilTask calls it. A line id that is 0, missing or not the
     * candidate's opens the editor to add a new one.
     */
    private void AbrirIndexing() {
        // Normalises null to "" so later checks only need to compare with "".
        if (redirView == null || redirView.equals("")) {
            redirView = "";
            return;
        }
        // A deep link received while signed out opens nothing, and the redirect is still cleared
        // below.
        if (obCandidato.get_IdCandidato() > 0) {
            // Example: "EditExperienciaActivity_42" splits into the name and "42", so idElemento
            // is 42; "EditPerfilActivity" has no suffix and idElemento stays 0.
            String[] aRedir = redirView.split("_");
            int idElemento = 0;
            if (aRedir.length > 1) {
                try {
                    // A suffix such as "abc" fails to parse and leaves idElemento at 0, which
                    // opens the add form.
                    idElemento = Integer.parseInt(aRedir[1]);
                } catch (NumberFormatException ex) {
                    idElemento = 0;
                }
            }
            // A name that matches no case opens nothing.
            switch (aRedir[0]) {
                case "PreferenciasLaboralesActivity":
                    IntentPreferenciasLaborales();
                    break;
                case "EditHabilidadesActivity":
                    IntentHabilidades();
                    break;
                case "EditPerfilActivity":
                    IntentDatosPersonales();
                    break;
                case "EditExperienciaActivity":
                    int idExperiencia = 0;
                    if (obPerfil.getLstExperiencia() != null)
                        for (clsExperiencia o : obPerfil.getLstExperiencia())
                            if (o.Get_IdLinea() == idElemento) idExperiencia = idElemento;
                    IntentExperiencia(idExperiencia);
                    break;
                case "EditFormacionActivity":
                    int idFormacion = 0;
                    if (obPerfil.getLstFormacion() != null)
                        for (clsFormacion o : obPerfil.getLstFormacion())
                            if (o.Get_IdLinea() == idElemento) idFormacion = idElemento;
                    IntentFormacion(idFormacion);
                    break;
                case "EditIdiomasActivity":
                    // Stays null unless a language's IdIdioma text equals the id, so an unknown id
                    // opens the add-language form.
                    clsIdiomas obIdioma = null;
                    if (obPerfil.getLstIdiomas() != null)
                        for (clsIdiomas o : obPerfil.getLstIdiomas())
                            if (Texto(o.Get_IdIdioma()).equals(String.valueOf(idElemento))) obIdioma = o;
                    IntentIdioma(obIdioma);
                    break;
            }
        }
        // Cleared whether or not a screen was opened, so the redirect is tried at most once.
        redirView = "";
    }

    //endregion

    //region INTENTS

    /**
     * EditPerfilActivity reads "idCandidato" as an int and "fotoCandidato" as a base64 String that
     * must not be null (it is decoded without a check); "" shows the default avatar.
     */
    private void IntentDatosPersonales() {
        // Can run before the first load finishes (from the pencil icon), hence the null check on
        // obPerfil for the photo.
        Intent intent = new Intent().setClass(getActivity(), EditPerfilActivity.class);
        intent.putExtra("idCandidato", obCandidato.get_IdCandidato());
        // Texto turns a null or "null" photo into "", which the editor treats as no photo.
        intent.putExtra("fotoCandidato", obPerfil != null ? Texto(obPerfil.getImagenArchivo()) : "");
        startActivity(intent);
    }

    /**
     * EditExperienciaActivity reads "idlinea" and "idcandidato" as numeric Strings. A new line is
     * sent as "-1": the editor shows its "create an alert" switch for any id below 1, but only
     * creates the alert when the id is exactly -1.
     */
    private void IntentExperiencia(int idLinea) {
        Intent intent = new Intent().setClass(getActivity(), EditExperienciaActivity.class);
        // Examples: idLinea 0 becomes "-1" (new line with its alert switch); 15 stays "15".
        intent.putExtra("idlinea", String.valueOf(idLinea > 0 ? idLinea : -1));
        intent.putExtra("idcandidato", String.valueOf(obCandidato.get_IdCandidato()));
        startActivity(intent);
    }

    /**
     * EditFormacionActivity reads "idlinea" and "idcandidato" as numeric Strings; "0" is a new line
     * (its level list adds the "Tipo de formación" placeholder only for line 0).
     */
    private void IntentFormacion(int idLinea) {
        Intent intent = new Intent().setClass(getActivity(), EditFormacionActivity.class);
        // Any id of 0 or below is sent as "0", the new-line value.
        intent.putExtra("idlinea", String.valueOf(idLinea > 0 ? idLinea : 0));
        intent.putExtra("idcandidato", String.valueOf(obCandidato.get_IdCandidato()));
        startActivity(intent);
    }

    /**
     * EditIdiomasActivity reads every extra as a String: "idcandidato", "ididioma" ("0" adds a
     * language) and the levels "hablado", "escrito", "tecnico", "traduccion" ("1".."4", or "" for a
     * new language; they must not be null).
     */
    private void IntentIdioma(clsIdiomas obIdioma) {
        // All extras are put in both branches so the editor never reads a null String.
        Intent intent = new Intent().setClass(getActivity(), EditIdiomasActivity.class);
        intent.putExtra("idcandidato", String.valueOf(obCandidato.get_IdCandidato()));
        if (obIdioma != null) {
            // Texto turns null values from the model into "", so none of these extras is null.
            intent.putExtra("ididioma", Texto(obIdioma.Get_IdIdioma()));
            intent.putExtra("hablado", Texto(obIdioma.Get_Hablado()));
            intent.putExtra("escrito", Texto(obIdioma.Get_Escrito()));
            intent.putExtra("tecnico", Texto(obIdioma.Get_Tecnico()));
            intent.putExtra("traduccion", Texto(obIdioma.Get_Traduccion()));
        } else {
            // "0" selects add mode in the editor; the empty levels leave its selectors unchosen.
            intent.putExtra("ididioma", "0");
            intent.putExtra("hablado", "");
            intent.putExtra("escrito", "");
            intent.putExtra("tecnico", "");
            intent.putExtra("traduccion", "");
        }
        startActivity(intent);
    }

    /** EditHabilidadesActivity reads "idcandidato" as a String. */
    private void IntentHabilidades() {
        // The id is converted to a String here, unlike the int sent to EditPerfilActivity.
        Intent intent = new Intent().setClass(getActivity(), EditHabilidadesActivity.class);
        intent.putExtra("idcandidato", String.valueOf(obCandidato.get_IdCandidato()));
        startActivity(intent);
    }

    /** PreferenciasLaboralesActivity reads "idCandidato" as an int. */
    private void IntentPreferenciasLaborales() {
        Intent intent = new Intent().setClass(getActivity(), PreferenciasLaboralesActivity.class);
        // Sent as an int, unlike the String ids of the experience, education, language and skills
        // editors.
        intent.putExtra("idCandidato", obCandidato.get_IdCandidato());
        startActivity(intent);
    }

    /** VistaDocumentoAdjuntoActivity reads "urlArchivo" and "Archivo" as Strings and "idCandidato" as an int. */
    private void IntentDocumentoAdjunto() {
        // Returns when the CV is not loaded yet or has no document, so the viewer never receives a
        // blank file name.
        if (obPerfil == null || Texto(obPerfil.getDocumento()).equals("")) {
            return;
        }
        Intent intent = new Intent().setClass(getActivity(), VistaDocumentoAdjuntoActivity.class);
        // Texto keeps the folder from being null or the text "null".
        intent.putExtra("urlArchivo", Texto(obPerfil.getUrlDocumento()));
        intent.putExtra("Archivo", obPerfil.getDocumento());
        intent.putExtra("idCandidato", obCandidato.get_IdCandidato());
        startActivity(intent);
    }

    /**
     *intent para ir a la vista de login y registro del candidato
     */
    private void IntentLogin() {
        // No extras: on return onResume reads the stored candidate and reloads the CV.
        Intent intent = new Intent().setClass(getActivity(), LoginView.class);
        startActivity(intent);
    }

    //endregion

    //region TASKS

    /**
     * AsyncTask que obtiene el CV completo del candidato: POST AppPersonalData/GetCurriculum with
     * {"param": AES of the id string}; the reply's "dataCode" decrypts to the CV object (Error
     * first, then the members of modelos/perfil/perfil).
     */
    public class PerfilTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * One instance per task; it encrypts the request parameter and decrypts the reply with the
         * same class.
         */
        private EncryptedAES encryptedAES = new EncryptedAES();
        /**
         * Fixed at construction so the request does not read fragment state from the background
         * thread. The result goes to obResultado and becomes obPerfil only in onPostExecute.
         */
        private final int idCandidato;
        /**
         * A fresh perfil per task: on failure obPerfil is left alone, so the last CV shown stays
         * on screen.
         */
        private final perfil obResultado = new perfil();

        PerfilTask(int idCandidato) {
            this.idCandidato = idCandidato;
            // Runs in the constructor, which GetPerfil calls on the main thread, so the dialog
            // appears before the request starts.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String enCandidato = "";
            try {
                enCandidato = encryptedAES.encrypt(String.valueOf(idCandidato));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new client per request; the finally block shuts its connection manager down on
            // every path, including the early return on a server error.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobs-portal.example/ApiRest/AppPersonalData/GetCurriculum");
                // The body is sent as JSON in UTF-8, matching the StringEntity charset below.
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("param", enCandidato);

                // The charset is passed explicitly so non-ASCII characters in the encrypted text
                // survive.
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");
                post.setEntity(entity);
                // The status code is not read; any body is parsed as JSON, and a body that is not
                // JSON throws and ends in the catch below.
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                //Recogemos el resultado y lo desciframos
                JSONObject jsonObject = new JSONObject(respStr);
                // getString throws if dataCode is missing; decrypt's output must itself be a JSON
                // object for the next line.
                String deRespuesta = encryptedAES.decrypt(jsonObject.getString("dataCode"));
                JSONObject json = new JSONObject(deRespuesta);

                // Error is read first: JSON null means success.
                if (!json.isNull("Error")) {
                    JSONObject objError = json.getJSONObject("Error");
                    clsError Error = new clsError();
                    // Every member of Error is required; if one is missing the catch returns false
                    // with no error set, which leads to ErrorActivity instead of the message
                    // dialog.
                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));
                    obResultado.setError(Error);
                    // The error is kept in obResultado so onPostExecute can show its Message.
                    return false;
                }

                // Datos personales
                obResultado.setIdCandidato(json.getInt("IdCandidato"));
                obResultado.setNombre(json.getString("Nombre"));
                obResultado.setApellidos(json.getString("Apellidos"));
                obResultado.setEmail(json.getString("Email"));
                obResultado.setTelefono(json.getString("Telefono"));
                obResultado.setTituloCV(json.getString("TituloCV"));
                obResultado.setFechaAlta(json.getString("FechaAlta"));
                obResultado.setFechaNacimiento(json.getString("FechaNacimiento"));
                // An int that CargarFoto compares with the clsGenero constants.
                obResultado.setSexo(json.getInt("Sexo"));
                obResultado.setIdPais(json.getInt("IdPais"));
                obResultado.setPais(json.getString("Pais"));
                obResultado.setIdProvincia(json.getInt("IdProvincia"));
                obResultado.setCiudad(json.getString("Ciudad"));
                obResultado.setLocalidad(json.getString("Localidad"));
                obResultado.setPresentacionCV(json.getString("PresentacionCV"));
                obResultado.setCarnetConducir(json.getBoolean("CarnetConducir"));
                obResultado.setVehiculoPropio(json.getBoolean("VehiculoPropio"));
                obResultado.setUrlFoto(json.getString("UrlFoto"));
                // Holds the photo as base64 text that CargarFoto decodes and IntentDatosPersonales
                // forwards.
                obResultado.setImagenArvhico(json.getString("imagenArchivo"));
                obResultado.setUrlDocumento(json.getString("UrlDocumento"));
                // The file name alone; an empty value means no document is attached.
                obResultado.setDocumento(json.getString("Documento"));
                obResultado.setDisponibilidadInmediata(json.getBoolean("DisponibilidadInmediata"));
                // An int that MostrarPreferencias treats as unspecified when it is 0 or below.
                obResultado.setSalario(json.getInt("Salario"));

                LinkedList<CarnetConducirModel> lstCarnet = new LinkedList<>();
                JSONArray arrCarnet = json.getJSONArray("lstCarnetConducir");
                for (int i = 0; i < arrCarnet.length(); i++) {
                    JSONObject o = arrCarnet.getJSONObject(i);
                    CarnetConducirModel obCarnet = new CarnetConducirModel();
                    obCarnet.setIdCarnet(o.getInt("idCarnet"));
                    obCarnet.setDescripcion(o.getString("descripcion"));
                    // The only optional member of the reply: optString returns "" when
                    // descripcionCorta is missing instead of throwing.
                    obCarnet.setDescripcionCorta(o.optString("descripcionCorta", ""));
                    lstCarnet.add(obCarnet);
                }
                obResultado.setLstCarnetConducir(lstCarnet);

                // Experiencia
                LinkedList<clsExperiencia> lstExperiencia = new LinkedList<>();
                JSONArray arrExperiencia = json.getJSONArray("lstExperiencia");
                for (int i = 0; i < arrExperiencia.length(); i++) {
                    JSONObject o = arrExperiencia.getJSONObject(i);
                    clsExperiencia obExperiencia = new clsExperiencia();
                    // IdLinea is the id passed to the editor and matched by AbrirIndexing for deep
                    // links.
                    obExperiencia.Set_IdLinea(o.getInt("IdLinea"));
                    obExperiencia.Set_NombrePuesto(o.getString("NombrePuesto"));
                    obExperiencia.Set_Empresa(o.getString("Empresa"));
                    obExperiencia.Set_FechaInicio(o.getString("FechaInicio"));
                    obExperiencia.Set_FechaFin(o.getString("FechaFin"));
                    obExperiencia.Set_Funciones(o.getString("Funciones"));
                    // The experience's country and province come from their _Descripcion members,
                    // the display names.
                    obExperiencia.Set_Pais(o.getString("Pais_Descripcion"));
                    obExperiencia.Set_Provincia(o.getString("Provincia_Descripcion"));
                    lstExperiencia.add(obExperiencia);
                }
                obResultado.setLstExperiencia(lstExperiencia);

                // Formación
                LinkedList<clsFormacion> lstFormacion = new LinkedList<>();
                JSONArray arrFormacion = json.getJSONArray("lstFormacion");
                for (int i = 0; i < arrFormacion.length(); i++) {
                    JSONObject o = arrFormacion.getJSONObject(i);
                    clsFormacion obFormacion = new clsFormacion();
                    obFormacion.Set_IdLinea(o.getInt("IdLinea"));
                    obFormacion.Set_Titulo(o.getString("Titulo"));
                    obFormacion.Set_Centro(o.getString("Centro"));
                    obFormacion.Set_FechaInicio(o.getString("FechaInicio"));
                    obFormacion.Set_FechaFin(o.getString("FechaFin"));
                    lstFormacion.add(obFormacion);
                }
                obResultado.setLstFormacion(lstFormacion);

                // Idiomas: the levels stay numeric strings, as EditIdiomasActivity reads them.
                LinkedList<clsIdiomas> lstIdiomas = new LinkedList<>();
                JSONArray arrIdiomas = json.getJSONArray("lstIdiomas");
                for (int i = 0; i < arrIdiomas.length(); i++) {
                    JSONObject o = arrIdiomas.getJSONObject(i);
                    clsIdiomas obIdioma = new clsIdiomas();
                    // Converted to a String because the language editor reads ididioma as a String
                    // and AbrirIndexing compares it as text.
                    obIdioma.Set_IdIdioma(String.valueOf(o.getInt("IdIdioma")));
                    obIdioma.Set_Idioma(o.getString("Idioma"));
                    // Each level becomes a numeric string; note the reply names them idHablar,
                    // idEscribir, idTraducir and idTecnico.
                    obIdioma.Set_Hablado(String.valueOf(o.getInt("idHablar")));
                    obIdioma.Set_Escrito(String.valueOf(o.getInt("idEscribir")));
                    obIdioma.Set_Traduccion(String.valueOf(o.getInt("idTraducir")));
                    obIdioma.Set_Tecnico(String.valueOf(o.getInt("idTecnico")));
                    lstIdiomas.add(obIdioma);
                }
                obResultado.setLstIdiomas(lstIdiomas);

                // Habilidades
                LinkedList<clsHabilidades> lstHabilidades = new LinkedList<>();
                JSONArray arrHabilidades = json.getJSONArray("lstHabilidades");
                for (int i = 0; i < arrHabilidades.length(); i++) {
                    JSONObject o = arrHabilidades.getJSONObject(i);
                    clsHabilidades obHabilidad = new clsHabilidades();
                    // The reply key is IdHabilidades, plural, while the model setter is singular.
                    obHabilidad.Set_IdHabilidad(o.getInt("IdHabilidades"));
                    obHabilidad.Set_Habilidad(o.getString("Descripcion"));
                    lstHabilidades.add(obHabilidad);
                }
                obResultado.setLstHabilidades(lstHabilidades);

                // Preferencias laborales: only the options the candidate chose.
                LinkedList<AreaFuncionalModel> lstAreas = new LinkedList<>();
                // arr is reused for the six preference arrays that follow.
                JSONArray arr = json.getJSONArray("areasInteres");
                for (int i = 0; i < arr.length(); i++) {
                    AreaFuncionalModel o = new AreaFuncionalModel();
                    // The area id is read as a String, while the ids of the other five preference
                    // types are ints.
                    o.setIdAreaFuncional(arr.getJSONObject(i).getString("idAreaFuncional"));
                    o.setDescripcion(arr.getJSONObject(i).getString("descripcion"));
                    lstAreas.add(o);
                }
                obResultado.setAreasInteres(lstAreas);

                LinkedList<SectoresModel> lstSectores = new LinkedList<>();
                arr = json.getJSONArray("sectoresInteres");
                for (int i = 0; i < arr.length(); i++) {
                    SectoresModel o = new SectoresModel();
                    o.setIdSector(arr.getJSONObject(i).getInt("idSector"));
                    o.setSector(arr.getJSONObject(i).getString("Sector"));
                    lstSectores.add(o);
                }
                obResultado.setSectoresInteres(lstSectores);

                LinkedList<ViajesModel> lstViajes = new LinkedList<>();
                arr = json.getJSONArray("disponibilidadViajar");
                for (int i = 0; i < arr.length(); i++) {
                    ViajesModel o = new ViajesModel();
                    o.setIdViajes(arr.getJSONObject(i).getInt("idViajes"));
                    o.setViajes(arr.getJSONObject(i).getString("Viajes"));
                    lstViajes.add(o);
                }
                obResultado.setDisponibilidadViajar(lstViajes);

                LinkedList<MovilidadModel> lstMovilidad = new LinkedList<>();
                arr = json.getJSONArray("disponibilidadCambioResidencia");
                for (int i = 0; i < arr.length(); i++) {
                    MovilidadModel o = new MovilidadModel();
                    o.setIdMovilidad(arr.getJSONObject(i).getInt("idMovilidad"));
                    o.setMovilidad(arr.getJSONObject(i).getString("Movilidad"));
                    lstMovilidad.add(o);
                }
                obResultado.setDisponibilidadCambioResidencia(lstMovilidad);

                LinkedList<JornadaLaboralModel> lstJornada = new LinkedList<>();
                arr = json.getJSONArray("jornadaLaboral");
                for (int i = 0; i < arr.length(); i++) {
                    JornadaLaboralModel o = new JornadaLaboralModel();
                    o.setIdJornadaLaboral(arr.getJSONObject(i).getInt("idJornadaLaboral"));
                    o.setTipoJornada(arr.getJSONObject(i).getString("TipoJornada"));
                    lstJornada.add(o);
                }
                obResultado.setJornadaLaboral(lstJornada);

                LinkedList<TipoContratoModel> lstContrato = new LinkedList<>();
                arr = json.getJSONArray("tipoContrato");
                for (int i = 0; i < arr.length(); i++) {
                    TipoContratoModel o = new TipoContratoModel();
                    o.setIdTipoContrato(arr.getJSONObject(i).getInt("idTipoContrato"));
                    o.setTipoContrato(arr.getJSONObject(i).getString("TipoContrato"));
                    lstContrato.add(o);
                }
                obResultado.setTipoContrato(lstContrato);

            } catch (Exception ex) {
                // Network, decryption or a missing member: the generic error screen.
                return false;
            } finally {
                // Releases the client's connections on every path, including the returns inside
                // the try.
                httpClient.getConnectionManager().shutdown();
            }

            // Reached only when every section parsed without an exception.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before any early return so the next GetPerfil can start a new load.
            mPerfilTask = null;
            // Hidden before the isAdded check, so the dialog is dismissed even when the tab was
            // left.
            showProgress(false);

            // The tab may have been left while the request ran.
            if (!isAdded() || vPerfil == null) {
                return;
            }

            if (success) {
                // The whole result replaces obPerfil at once, so every section and every intent
                // read the same reply.
                obPerfil = obResultado;
                try {
                    // A failure while building the views opens ErrorActivity rather than leaving a
                    // half-filled CV.
                    MostrarPerfil();
                    //Comprobamos el indexing para abrir el editor que pide el enlace
                    AbrirIndexing();
                } catch (Exception e) {
                    Intent intent = new Intent().setClass(getActivity(), ErrorActivity.class);
                    startActivity(intent);
                }
            } else if (obResultado.getError() != null) {
                DialogoError(obResultado.getError().Get_Message());
            } else {
                // obtenemos una nueva instancia del intent.
                Intent intent = new Intent().setClass(getActivity(), ErrorActivity.class);
                startActivity(intent);
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after onDestroyView cancels the task, so the progress
            // dialog is still dismissed.
            mPerfilTask = null;
            showProgress(false);
        }
    }

    /**
     * As Registro_DatosPersonales.GrabarCvAdjuntoTask: POST AppPersonalData/SetDocument (plain JSON)
     * into the folder of the candidate's FechaAlta (dd/MM/yyyy); then the tab reloads.
     */
    public class GrabarCvAdjuntoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * These initialisers run when the task is constructed on the main thread, so obPerfil must
         * already be loaded; the background thread only reads these copies.
         */
        private final int idCandidato = obCandidato.get_IdCandidato();
        private final String fechaAlta = obPerfil.getFechaAlta();
        private final byte[] documento;

        /**
         * Keeps the byte array read in onActivityResult; it is encoded in doInBackground, not
         * here.
         */
        GrabarCvAdjuntoTask(byte[] d) {
            documento = d;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobs-portal.example/ApiRest/AppPersonalData/SetDocument");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonAdjunto = new JSONObject();
                jsonAdjunto.put("IdCandidato", idCandidato);
                // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
                jsonAdjunto.put("bDoc", Base64.encodeToString(documento, 0));
                jsonAdjunto.put("Extension", "pdf");
                // For a FechaAlta in dd/MM/yyyy form, characters 6 to 9 give the year and 3 to 4
                // the month, so the folder ends in yyyy/MM/.
                jsonAdjunto.put("Ruta", "candidatos/documentos/cvs/" + fechaAlta.substring(6, 10) + "/" + fechaAlta.substring(3, 5) + "/");
                jsonAdjunto.put("Key", clsUtil.EncriptaMd5());

                post.setEntity(new StringEntity(jsonAdjunto.toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(post);
                // Success only when the reply's Resultado is true; a missing member throws and
                // counts as failure.
                return new JSONObject(EntityUtils.toString(resp.getEntity())).getBoolean("Resultado");
            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean resultado) {
            // Checked before startActivity or GetPerfil, which both need an attached fragment.
            if (!isAdded()) {
                return;
            }
            if (resultado) {
                // GetPerfil reloads the CV so the new document appears; if a load is already
                // running, that load is left to show it.
                GetPerfil();
            } else {
                // Any failure, from the network or from a false Resultado, opens the generic error
                // screen.
                startActivity(new Intent().setClass(getActivity(), ErrorActivity.class));
            }
        }
    }

    //endregion

    //region UTILIDADES

    /**
     * Eventos Analytics
     */
    private void Analytics() {
        //Registramos el evento que tiene todas las pantallas
        analyticsFirebase.setEvent(appApplication.mFirebase, "pantallavista", "", "");
        //creacion evento personalizado para clasificando cada cambio de pantalla
        analyticsFirebase.setEvent(appApplication.mFirebase, (obCandidato.get_IdCandidato() > 0 ? "PV_micv" : "PV_micv_logout"), "", "");
    }

    /**
     * Método para mostrar un AlertDialog con un mensaje de error
     */
    private void DialogoError(String mensaje) {
        // Null once the fragment is detached, in which case no dialog is shown.
        FragmentManager mFragment = getFragmentManager();
        if (mFragment == null) {
            return;
        }
        // Comprobación del valor anulable de entrada
        String mensajeError = (mensaje == null || mensaje.equals("")) ? getResources().getString(R.string.title_error) : mensaje;

        // AvisoDatos reads its text from the "mensaje" argument.
        AvisoDatos newDialog = new AvisoDatos();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensajeError);
        newDialog.setArguments(bundle);
        // Shown with an empty tag, so several error dialogs can stack if several errors arrive.
        newDialog.show(mFragment, "");
    }

    /**
     * Progress de carga, found by the tag "perfilShow" like the sibling tabs do.
     *
     * @param show true para mostrarlo, false para ocultarlo
     */
    private void showProgress(final boolean show) {
        try {
            if (show) {
                // Checked by tag because showing a DialogFragment that is already added throws
                // IllegalStateException.
                if (fragmentManager.findFragmentByTag("perfilShow") == null) {
                    mProgress.show(fragmentManager, "perfilShow");
                }
            } else {
                if (fragmentManager.findFragmentByTag("perfilShow") != null) {
                    // Dismisses the shared instance that was shown under the tag.
                    mProgress.dismiss();
                }
            }
        } catch (Exception ex) {
            // If showing failed, for example after the activity saved its state, a dialog left
            // under the tag is dismissed so it does not stay on screen.
            try {
                if (fragmentManager.findFragmentByTag("perfilShow") != null) {
                    mProgress.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /*
     * Devolvemos los datos del candidato logado. Si el valor es 0 significa que no hay nadie logado
     */
    private Candidato CandidatoLogado() {
        // A new manager on each call; the candidate is read from stored data each time, not cached
        // in the fragment.
        GestorCandidato obGestorCandidato = new GestorCandidato(getActivity().getApplicationContext());
        return obGestorCandidato.GetCandidato();
    }

    /** Start date dd/MM/yyyy as "Marzo 2019"; anything shorter is shown as it came. */
    private static String FechaInicioTexto(String fecha) {
        String f = Texto(fecha);
        // Strings under 10 characters, including "", are returned as they came instead of being
        // cut.
        if (f.length() < 10) {
            return f;
        }
        // Characters 3 to 4 are the month and 6 to 9 the year of dd/MM/yyyy; the day is passed as
        // "" and not shown.
        return clsUtil.GetFechaFormateada("", f.substring(3, 5), f.substring(6, 10));
    }

    /** End date dd/MM/yyyy as "Diciembre 2023"; "" (still there) as "Actualmente". */
    private static String FechaFinTexto(String fecha) {
        String f = Texto(fecha);
        // A non-blank value shorter than 10 characters is shown as it came; a blank or full-length
        // date goes to GetEndDate.
        if (!f.equals("") && f.length() < 10) {
            return f;
        }
        return clsUtil.GetEndDate(f);
    }

    /** A level "1".."4" as Básico, Medio, Avanzado or Nativo. */
    private static String NivelIdioma(String nivel) {
        try {
            // Texto first, so null becomes "" and the parse fails into the level-0 branch like any
            // non-number.
            return clsUtil.GetNivelIdioma(Integer.parseInt(Texto(nivel)));
        } catch (NumberFormatException ex) {
            // Blank or non-numeric levels are shown as level 0.
            return clsUtil.GetNivelIdioma(0);
        }
    }

    private String SiNo(boolean valor) {
        // Used for every yes/no field, so both texts come from resources.
        return getResources().getString(valor ? R.string.perfil_fragment_si : R.string.perfil_fragment_no);
    }

    private String Lista(List<String> valores) {
        // Example: ["A", "", "B"] gives "A, B", since Unir drops the blank entry; an empty or
        // all-blank list gives the unspecified string.
        String texto = "";
        for (String v : valores) {
            texto = Unir(", ", texto, v);
        }
        return texto.equals("") ? getResources().getString(R.string.perfil_fragment_sin_especificar) : texto;
    }

    /** Sets the text, hiding the view when there is none. */
    private static void MostrarTexto(TextView tv, String texto) {
        String t = Texto(texto);
        tv.setText(t);
        // GONE rather than INVISIBLE, so a hidden line takes no space.
        tv.setVisibility(t.equals("") ? View.GONE : View.VISIBLE);
    }

    /** Joins the non-blank parts with the separator. */
    private static String Unir(String separador, String... partes) {
        // Example: Unir(", ", "", "X", null, "Y") gives "X, Y"; the separator is added only
        // between kept parts, never at either end.
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            String t = Texto(p);
            if (t.equals("")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separador);
            }
            sb.append(t);
        }
        return sb.toString();
    }

    /** null and the text "null" (what org.json gives for a JSON null) become "". */
    private static String Texto(String s) {
        // The null check comes first so equals is never called on null; surrounding whitespace is
        // trimmed from every other value.
        return (s == null || s.equals("null")) ? "" : s.trim();
    }

    //endregion
}
