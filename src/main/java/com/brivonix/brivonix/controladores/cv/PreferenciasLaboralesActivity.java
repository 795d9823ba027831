/*
 * Shows and edits a candidate's job preferences: areas and sectors of interest as wrapped tags,
 * travel and relocation as single-choice radio groups, working hours and contract type as checkbox
 * lists, immediate availability as a switch, and a salary spinner. On every resume
 * PreferencasLaboralesTask fetches the stored preferences into the shared obPreferenciasLaborales,
 * and CargarDatos then rebuilds every control from that model. Area and sector choices change
 * through a multi-select dialog that reports back through onSeleccionDialogo. Saving runs
 * ValidarForm, then AsignarValores copies the form into the same model, and
 * GrabarPreferenciasLaboralesTask posts it. Success closes the screen; failure restores the full
 * area and sector lists and reports the error.
 */
package com.brivonix.brivonix.controladores.cv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoListaMultiSeleccion;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.Tipos.TipoGenerico;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.PreferenciasLaborales;
import com.brivonix.brivonix.utilities.EncryptedAES;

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
 * Receives the multi-select dialog's result through onSeleccionDialogo. The lists opened by
 * MostrarDialogoAreas and MostrarDialogoSectores are told apart by the tipoLista strings "areas"
 * and "sectores".
 */
public class PreferenciasLaboralesActivity extends AppCompatActivity implements dialogoListaMultiSeleccion.seleccion{

    private RadioGroup rgPreferenciasLaboralesViajar;
    private RadioGroup rgPreferenciasLaboralesCambiarResidencia;
    private LinearLayout llPreferenciasLaborales;
    private LinearLayout llPreferenciasLaboralesContenedorJornada;
    private LinearLayout llPreferenciasLaboralesContenedorTipoContrato;
    private LinearLayout llPreferenciasLaboralesContenedorSectores;
    private LinearLayout llPreferenciasLaboralesContenedorAreas;
    /**
     * Per-group error labels, emptied at the start of ValidarForm and filled with the generic
     * error text for each group left without a choice.
     */
    private TextView tvErrorPreferenciasLaboralesCambiarResidencia;
    private TextView tvErrorPreferenciasLaboralesViajar;
    private TextView tvErrorPreferenciasLaboralesSectores;
    private TextView tvErrorPreferenciasLaboralesAreas;
    private TextView tvErrorPreferenciasLaboralesJornadaLaboral;
    private TextView tvErrorPreferenciasLaboralesTipoContrato;
    private View pbPreferenciasLaborales;
    /**
     * Underlines for the area and sector sections; ValidarForm resets them to grey and turns them
     * red when that list has no checked item.
     */
    private View LineaPreferenciasLaboralesAreas;
    private View LineaPreferenciasLaboralesSectores;
    private Button btPreferenciasLaboralesGrabar;
    private Spinner spPreferenciasLaboralesSalario;
    private Switch swPreferenciasLaboralesIncorporacion;

    /**
     * Candidate key read from the launching intent in ParamEntrada and copied into the model in
     * Inicio; the load task encrypts the model's copy.
     */
    private int idCandidato;

    /**
     * Single model shared by the UI and both background tasks. The load task writes it on a worker
     * thread, CargarDatos and the dialogs read it, and AsignarValores overwrites its lists before
     * the save task serialises it.
     */
    private PreferenciasLaborales obPreferenciasLaborales;
    /**
     * Reference to the running load task, cleared in onPostExecute and onCancelled.
     */
    private PreferencasLaboralesTask mPreferencasLaboralesTask;
    private GrabarPreferenciasLaboralesTask mGrabarPreferenciasLaboralesTask;
    /**
     * Full area list with each option's checked flag, saved by AsignarValores before it narrows
     * the model to checked items and put back when the save fails.
     */
    private List<TipoGenerico> lstAreasCompleta;
    /**
     * Same backup as lstAreasCompleta, for sectors.
     */
    private List<TipoGenerico> lstSectoresCompleta;

    private clsAnalytics mApplication;
    /**
     * One progress fragment instance shared by both tasks; showProgress keeps it from being shown
     * twice.
     */
    private ProgressDialogCustom mProgress;

    private Toolbar toolbar;

    /**
     * ParamEntrada must run before Inicio, because Inicio copies idCandidato into the new model.
     * ClickBotones must run after Inicio, which binds the toolbar and button it attaches listeners
     * to. Loading starts in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferencias_laborales);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ParamEntrada();
        Inicio();
        ClickBotones();

    }

    /**
     * Runs on every resume, not only the first. Returning to this screen refetches the stored
     * preferences, and CargarDatos replaces any unsaved edits in the controls.
     */
    @Override
    public void onResume() {
        super.onResume();
        /*Google Analytics*/
        Analytics();

        DatosPreferencias();

    }

    /**
     * Marks list items by matching their description text against the dialog's result, so every
     * item whose description appears is checked and all others are cleared. Example: items A, B, C
     * with selection [A, C] end as A checked, B unchecked, C checked. The tag rows for that list
     * are then redrawn.
     */
    @Override
    public void onSeleccionDialogo(ArrayList<String> seleccionado, String tipoLista) {

        // A tipoLista other than the two cases changes nothing.
        switch (tipoLista){
            case "sectores":
                for(int i=0;i < obPreferenciasLaborales.getLstSectoresInteres().size();i++){
                    obPreferenciasLaborales.getLstSectoresInteres().get(i).setChecked(false);
                    if (seleccionado.contains(obPreferenciasLaborales.getLstSectoresInteres().get(i).getDescripcion())){
                        obPreferenciasLaborales.getLstSectoresInteres().get(i).setChecked(true);
                    }
                }
                // CargarEtiquetasInteres also clears the container when the list is not null, and
                // the areas branch relies on that alone.
                llPreferenciasLaboralesContenedorSectores.removeAllViews();
                CargarEtiquetasInteres(obPreferenciasLaborales.getLstSectoresInteres(),llPreferenciasLaboralesContenedorSectores);
                break;
            case "areas":
                for(int i=0;i < obPreferenciasLaborales.getLstAreasInteres().size();i++){
                    obPreferenciasLaborales.getLstAreasInteres().get(i).setChecked(false);
                    if (seleccionado.contains(obPreferenciasLaborales.getLstAreasInteres().get(i).getDescripcion())){
                        obPreferenciasLaborales.getLstAreasInteres().get(i).setChecked(true);
                    }
                }
                CargarEtiquetasInteres(obPreferenciasLaborales.getLstAreasInteres(),llPreferenciasLaboralesContenedorAreas);
                break;
        }
    }

    /**
     * Creates a fresh model holding only the candidate id; the load task fills its lists later.
     * Also binds every view once, so the Cargar methods and the validation can use the fields.
     */
    private void Inicio() {
        obPreferenciasLaborales = new PreferenciasLaborales();
        obPreferenciasLaborales.setIdCandidato(idCandidato);

        // The cast requires the application object to be a clsAnalytics; its mFirebase is what the
        // analytics events are sent through.
        mApplication = (clsAnalytics)getApplication();

        mProgress = new ProgressDialogCustom();

        toolbar = (Toolbar)findViewById(R.id.toolbarPreferenciasLaborales);

        llPreferenciasLaborales = (LinearLayout)findViewById(R.id.llPreferenciasLaborales);
        llPreferenciasLaboralesContenedorAreas = (LinearLayout)findViewById(R.id.llPreferenciasLaboralesContenedorAreas);
        llPreferenciasLaboralesContenedorSectores = (LinearLayout)findViewById(R.id.llPreferenciasLaboralesContenedorSectores);
        llPreferenciasLaboralesContenedorJornada = (LinearLayout)findViewById(R.id.llPreferenciasLaboralesContenedorJornada);
        llPreferenciasLaboralesContenedorTipoContrato = (LinearLayout)findViewById(R.id.llPreferenciasLaboralesContenedorTipoContrato);
        swPreferenciasLaboralesIncorporacion = (Switch)findViewById(R.id.swPreferenciasLaboralesIncorporacion);
        spPreferenciasLaboralesSalario = (Spinner)findViewById(R.id.spPreferenciasLaboralesSalario);
        pbPreferenciasLaborales = findViewById(R.id.pbPreferenciasLaborales);
        LineaPreferenciasLaboralesAreas = findViewById(R.id.LineaPreferenciasLaboralesAreas);
        LineaPreferenciasLaboralesSectores = findViewById(R.id.LineaPreferenciasLaboralesSectores);
        rgPreferenciasLaboralesCambiarResidencia = (RadioGroup)findViewById(R.id.rgPreferenciasLaboralesCambiarResidencia);
        rgPreferenciasLaboralesViajar = (RadioGroup)findViewById(R.id.rgPreferenciasLaboralesViajar);

        tvErrorPreferenciasLaboralesCambiarResidencia = (TextView)findViewById(R.id.tvErrorPreferenciasLaboralesCambiarResidencia);
        tvErrorPreferenciasLaboralesAreas = (TextView)findViewById(R.id.tvErrorPreferenciasLaboralesAreas);
        tvErrorPreferenciasLaboralesSectores = (TextView) findViewById(R.id.tvErrorPreferenciasLaboralesSectores);
        tvErrorPreferenciasLaboralesViajar = (TextView)findViewById(R.id.tvErrorPreferenciasLaboralesViajar);
        tvErrorPreferenciasLaboralesJornadaLaboral = (TextView)findViewById(R.id.tvErrorPreferenciasLaboralesJornadaLaboral);
        tvErrorPreferenciasLaboralesTipoContrato = (TextView)findViewById(R.id.tvErrorPreferenciasLaboralesTipoContrato);
        btPreferenciasLaboralesGrabar = (Button)findViewById(R.id.btPreferenciasLaboralesGrabar);
        toolbar.setTitle(R.string.title_preferencias_laborales);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // mutate gives this icon its own drawable state, so the white filter does not spread to
        // other views drawn from the same resource.
        Drawable iDrawable = toolbar.getNavigationIcon();
        if(iDrawable != null){
            iDrawable.mutate();
            iDrawable.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        // Registered as the action bar only after its title and icon are set.
        setSupportActionBar(toolbar);

    }

    /**
     * Logs a generic screen-view event plus one specific to this screen. It is called from
     * onResume, so both fire on every return to the screen.
     */
    private void Analytics(){
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista" , "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_editpreferenciaslaborales" , "", "");
    }

    /**
     * The launching intent must carry extras; a missing idCandidato key makes getInt return 0.
     */
    private void ParamEntrada(){
        idCandidato = getIntent().getExtras().getInt("idCandidato");
    }

    /**
     * Starts a new load task only when clsUtil reports a connection. Otherwise it shows the
     * no-connection notice, and the controls stay as they were, which is empty on first open.
     */
    private void DatosPreferencias(){
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mPreferencasLaboralesTask = new PreferencasLaboralesTask();
            mPreferencasLaboralesTask.execute((Void) null);
        }else
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    /**
     * The close icon finishes the screen without saving. The save button logs an event, then
     * requires a connection and a valid form before anything is sent.
     */
    private void ClickBotones(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btPreferenciasLaboralesGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"preferenciaslaborales" , "guardar", "");
                if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
                    // AsignarValores must follow a successful ValidarForm, because it replaces the
                    // model's area and sector lists with only their checked items. GrabarDatos
                    // then checks the connection again before starting the save task.
                    if(ValidarForm()) {
                        AsignarValores();
                        GrabarDatos();
                    }
                }else
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

            }
        });

    }

    /**
     * Rebuilds every control from the model after a successful load. Each builder clears its own
     * container first, so repeated loads do not pile up controls. CargarEtiquetasInteres skips a
     * null list, while the radio and checkbox builders iterate their lists directly.
     */
    private void CargarDatos() {
        swPreferenciasLaboralesIncorporacion.setChecked(obPreferenciasLaborales.isIncorporacionInmediata());

        CargarEtiquetasInteres(obPreferenciasLaborales.getLstAreasInteres(),llPreferenciasLaboralesContenedorAreas);
        CargarEtiquetasInteres(obPreferenciasLaborales.getLstSectoresInteres(),llPreferenciasLaboralesContenedorSectores);
        CargarRadioInteres(obPreferenciasLaborales.getLstViajarInteres(),rgPreferenciasLaboralesViajar);
        CargarRadioInteres(obPreferenciasLaborales.getLstMovilidadInteres(),rgPreferenciasLaboralesCambiarResidencia);
        CargarCheckInteres(obPreferenciasLaborales.getLstJornadaLaboralInteres(),llPreferenciasLaboralesContenedorJornada);
        CargarCheckInteres(obPreferenciasLaborales.getLstTipoContratoInteres(),llPreferenciasLaboralesContenedorTipoContrato);

        CargarSalario();

    }

    /**
     * Lays out the checked items as tags in wrapped horizontal rows, like a flow layout. Each row
     * is a horizontal LinearLayout, and a new row starts when the running width comes too close to
     * the usable screen width. Unchecked items are not drawn, and with no checked items a single
     * empty row is still added.
     */
    private void CargarEtiquetasInteres(List<TipoGenerico> listaTipoInteres,LinearLayout llContenedor) {


        TextView tvTipoNombre;
        int iAnchoActual = 0;
        int iPosicionActual = 0;

        // Usable width is the display width in pixels minus 20; a 720-pixel display gives 700.
        int ancho = getWindowManager().getDefaultDisplay().getWidth();
        iAnchoActual = ancho - (10 + 10);


        if (listaTipoInteres != null) {

            llContenedor.removeAllViews();


            // Current row; it is added to the container only when it fills up or after the loop.
            LinearLayout llAREEstudios2 = new LinearLayout(this.getApplicationContext());
            llAREEstudios2.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
            llAREEstudios2.setGravity(Gravity.LEFT);
            llAREEstudios2.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < listaTipoInteres.size(); i++) {

                // Only selected items become tags; the full list stays in the model for the
                // dialogs.
                if(listaTipoInteres.get(i).isChecked()) {
                    // Inflated with no parent, so the tag's width is set explicitly from its own
                    // measurement when it is added below.
                    View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.detalle_perfil_habilidades, null);


                    tvTipoNombre = (TextView) view.findViewById(R.id.tvPerfilHabilidad);



                    tvTipoNombre.setText(listaTipoInteres.get(i).getDescripcion());


                    LinearLayout llLLETipos = new LinearLayout(this.getApplicationContext());
                    llLLETipos.setOrientation(LinearLayout.HORIZONTAL);
                    llLLETipos.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    llLLETipos.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                    // Measuring with 0 for both specs (UNSPECIFIED) gives the tag's natural size,
                    // which is used both as the wrapper width and for the running row width.
                    view.measure(0, 0);
                    llLLETipos.addView(view, new LinearLayout.LayoutParams(view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    llLLETipos.measure(0, 0);

                    // iPosicionActual now includes this tag, so the test below asks whether the
                    // row, with this tag and a 110-pixel margin, reaches the usable width. Example
                    // with 700 usable: tags of 200 and 250 leave totals of 310 and 560 after the
                    // margin, both below 700, so they stay on the row. A third tag of 200 gives
                    // 650 + 110 = 760, so the full row is added and a new row starts with that
                    // tag.
                    iPosicionActual += view.getMeasuredWidth();


                    // Si la etiqueta no cabe en la fila actual, se empieza una fila nueva.
                    if (iPosicionActual + 110 >= iAnchoActual) {

                        llContenedor.addView(llAREEstudios2);
                        llAREEstudios2 = new LinearLayout(this.getApplicationContext());
                        llAREEstudios2.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
                        llAREEstudios2.setOrientation(LinearLayout.HORIZONTAL);
                        llAREEstudios2.setGravity(Gravity.LEFT);
                        // The tag that did not fit becomes the first child of the new row, sized
                        // from its wrapper's measurement.
                        llAREEstudios2.addView(llLLETipos, new LinearLayout.LayoutParams(llLLETipos.getMeasuredWidth(), llLLETipos.getMeasuredHeight()));
                        // Restarts the row width with only this tag's width, 200 in the example
                        // above.
                        iPosicionActual = llLLETipos.getMeasuredWidth();

                    } else {
                        llAREEstudios2.addView(llLLETipos);
                    }
                }
            }
            // Adds the last, partly filled row, which the loop never adds itself.
            llContenedor.addView(llAREEstudios2);
        }
    }

    /**
     * A new nested RadioGroup is built each time this runs and replaces any earlier one in the container.
     * Validation and saving read child 0 of the container.
     */
    private void CargarRadioInteres(List<TipoGenerico> listaTipoInteres,RadioGroup rgContenedor) {


        RadioButton rbPreferenciasLaborales;


        RadioGroup rgRadioInteres = new  RadioGroup(this);
        rgRadioInteres.setOrientation(RadioGroup.VERTICAL);

        for (int i = 0; i < listaTipoInteres.size(); i++) {

            rbPreferenciasLaborales = new RadioButton(this);
            // Each button's view id is the item's id, which AsignarValores reads back with getId
            // to rebuild the selected item. The RadioGroup also uses these ids to keep one button
            // checked.
            rbPreferenciasLaborales.setId(listaTipoInteres.get(i).getId());
            rbPreferenciasLaborales.setText(listaTipoInteres.get(i).getDescripcion());
            // The initial check comes from the server flag, so a previously saved choice appears
            // selected.
            rbPreferenciasLaborales.setChecked(listaTipoInteres.get(i).isChecked());
            rbPreferenciasLaborales.setTextColor(getResources().getColor(R.color.MidGrey));
            rgRadioInteres.addView(rbPreferenciasLaborales);


        }

        // After this the container holds exactly one child, the nested group, which is why the
        // other code reads child 0.
        rgContenedor.removeAllViews();
        rgContenedor.addView(rgRadioInteres);

    }

    /**
     * The CheckBoxes replace any earlier ones directly in the container, and AsignarValores and
     * ValidarForm scan them back from it.
     */
    private void CargarCheckInteres(List<TipoGenerico> listaTipoInteres,LinearLayout llContenedor) {


        CheckBox chPreferenciasLaborales;

        // Cleared first, so rebuilding on each load replaces the boxes instead of appending to
        // them.
        llContenedor.removeAllViews();

        for (int i = 0; i < listaTipoInteres.size(); i++) {

            chPreferenciasLaborales = new CheckBox(this);
            // The CheckBox id carries the item id for AsignarValores, as with the radio buttons.
            chPreferenciasLaborales.setId(listaTipoInteres.get(i).getId());
            chPreferenciasLaborales.setText(listaTipoInteres.get(i).getDescripcion());
            chPreferenciasLaborales.setChecked(listaTipoInteres.get(i).isChecked());
            chPreferenciasLaborales.setTextColor(getResources().getColor(R.color.MidGrey));
            llContenedor.addView(chPreferenciasLaborales);


        }



    }

    /**
     * Fills the salary spinner with 300 fixed values and selects the one whose text equals the
     * model's salario.
     */
    private void CargarSalario() {

        //Añadimos el array de salarios al spinner.
        Integer[] itemsSpinner = new Integer[300];

        //Rellenamos con los salarios
        for(int i=0;i<itemsSpinner.length;i++ ){
            // Index i holds (i+1)*1000: index 0 is 1000, index 24 is 25000, and index 299 is
            // 300000.
            itemsSpinner[i] = (i+1)*1000;
        }

        ArrayAdapter<Integer> adaptador = new ArrayAdapter<Integer>(this,R.layout.spinner_cv, itemsSpinner);
        spPreferenciasLaboralesSalario.setAdapter(adaptador);

        // Matches by comparing decimal strings, so a salario of 25000 selects index 24. A value
        // off the 1000 steps or outside the range matches nothing and leaves the spinner on its
        // first entry, 1000, which AsignarValores would then save.
        for (int i=0; i< adaptador.getCount(); i++) {
            if (adaptador.getItem(i).toString().equals(Integer.toString(obPreferenciasLaborales.getSalario())))
            {
                spPreferenciasLaboralesSalario.setSelection(i);
                break;
            }
        }

    }

    /**
     * The form state is copied into obPreferenciasLaborales just before it is serialised and sent.
     * For areas and sectors, only the checked items are kept. The full lists are kept aside and
     * put back if the save fails, so the selection dialogs still list every option.
     */
    private void AsignarValores() {

        List<TipoGenerico> obAreas = new LinkedList<>();
        List<TipoGenerico> obSectores = new LinkedList<>();
        List<TipoGenerico> obViajar = new LinkedList<>();
        List<TipoGenerico> obMovilidad = new LinkedList<>();
        List<TipoGenerico> obJornadaLaboral = new LinkedList<>();
        List<TipoGenerico> obTipoContrato = new LinkedList<>();
        TipoGenerico obTipoGenerico;

        // The salary option list is emptied; the chosen salary travels in the single salario field
        // set below.
        obPreferenciasLaborales.getLstSalarioInteres().clear();

        // Copies only the checked areas into new items with a blank descripcionCorta and checked
        // set to true.
        for (int i = 0; i < obPreferenciasLaborales.getLstAreasInteres().size(); i++) {

            if (obPreferenciasLaborales.getLstAreasInteres().get(i).isChecked()) {

                obTipoGenerico = new TipoGenerico();
                obTipoGenerico.setId(obPreferenciasLaborales.getLstAreasInteres().get(i).getId());
                obTipoGenerico.setDescripcion(obPreferenciasLaborales.getLstAreasInteres().get(i).getDescripcion());
                obTipoGenerico.setDescripcionCorta("");
                obTipoGenerico.setChecked(true);
                obAreas.add(obTipoGenerico);

            }
        }
        // The backup must be taken before the clear below, which empties the very list it copies.
        // The copy holds the same item objects with their checked flags, so the selection survives
        // a failed save.
        lstAreasCompleta = new LinkedList<>(obPreferenciasLaborales.getLstAreasInteres());
        obPreferenciasLaborales.getLstAreasInteres().clear();
        // From here until the save ends, the model's area list holds only checked items.
        obPreferenciasLaborales.setLstAreasInteres(obAreas);

        for (int i = 0; i < obPreferenciasLaborales.getLstSectoresInteres().size(); i++) {

            if (obPreferenciasLaborales.getLstSectoresInteres().get(i).isChecked()) {

                obTipoGenerico = new TipoGenerico();
                obTipoGenerico.setId(obPreferenciasLaborales.getLstSectoresInteres().get(i).getId());
                obTipoGenerico.setDescripcion(obPreferenciasLaborales.getLstSectoresInteres().get(i).getDescripcion());
                obTipoGenerico.setDescripcionCorta("");
                obTipoGenerico.setChecked(true);
                obSectores.add(obTipoGenerico);

            }
        }
        lstSectoresCompleta = new LinkedList<>(obPreferenciasLaborales.getLstSectoresInteres());
        obPreferenciasLaborales.getLstSectoresInteres().clear();
        obPreferenciasLaborales.setLstSectoresInteres(obSectores);


        // Travel choices are read from the views, not the model. Child 0 of the outer group is the
        // nested group from CargarRadioInteres, and the checked button's id and text become the
        // stored item. Any exception in this block leaves the travel list null in the payload.
        try {

            obPreferenciasLaborales.getLstViajarInteres().clear();
            RadioGroup radioGroup = (RadioGroup) rgPreferenciasLaboralesViajar.getChildAt(0);
            int radioButtonCount = radioGroup.getChildCount();
            for (int i = 0; i < radioButtonCount; i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                if (radioButton.isChecked()) {


                    obTipoGenerico = new TipoGenerico();
                    obTipoGenerico.setId(radioButton.getId());
                    obTipoGenerico.setDescripcion(radioButton.getText().toString());
                    obTipoGenerico.setDescripcionCorta("");
                    obTipoGenerico.setChecked(true);
                    obViajar.add(obTipoGenerico);

                }

            }

            obPreferenciasLaborales.setLstViajarInteres(obViajar);
        }catch (Exception ex){
            obPreferenciasLaborales.setLstViajarInteres(null);
        }

        // Same readback for relocation, with the same null fallback on any exception.
        try {
            obPreferenciasLaborales.getLstMovilidadInteres().clear();
            RadioGroup radioGroup = (RadioGroup) rgPreferenciasLaboralesCambiarResidencia.getChildAt(0);
            int radioButtonCount = radioGroup.getChildCount();
            for (int i = 0; i < radioButtonCount; i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                if (radioButton.isChecked()) {

                    obTipoGenerico = new TipoGenerico();
                    obTipoGenerico.setId(radioButton.getId());
                    obTipoGenerico.setDescripcion(radioButton.getText().toString());
                    obTipoGenerico.setDescripcionCorta("");
                    obTipoGenerico.setChecked(true);
                    obMovilidad.add(obTipoGenerico);

                }
            }
            obPreferenciasLaborales.setLstMovilidadInteres(obMovilidad);
        }catch(Exception ex){
            obPreferenciasLaborales.setLstMovilidadInteres(null);
        }

        obPreferenciasLaborales.setIncorporacionInmediata(swPreferenciasLaboralesIncorporacion.isChecked());
        // The spinner holds Integer items, so their text parses back directly; a selected 25000
        // becomes salario 25000.
        obPreferenciasLaborales.setSalario(Integer.parseInt(spPreferenciasLaboralesSalario.getSelectedItem().toString()));

        // Working-hours options are rebuilt from the checked boxes in the container, and the
        // instanceof test skips any child that is not a CheckBox. Unchecked options are dropped
        // from the model. These boxes keep their own state in the views, which is why only areas
        // and sectors are restored after a failed save.
        try {

            LinearLayout llLayout = llPreferenciasLaboralesContenedorJornada;
            int radioButtonCount = llLayout.getChildCount();
            obPreferenciasLaborales.getLstJornadaLaboralInteres().clear();

            //Recorremos los controles seleccionando sólo el checkbox de jornada laboral.
            for (int i = 0; i < radioButtonCount; i++) {
                View child = llLayout.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox chJornada = (CheckBox) child;
                    if(chJornada.isChecked()) {
                        obTipoGenerico = new TipoGenerico();
                        obTipoGenerico.setId(chJornada.getId());
                        obTipoGenerico.setDescripcion(chJornada.getText().toString());
                        obTipoGenerico.setDescripcionCorta("");
                        obTipoGenerico.setChecked(true);
                        obJornadaLaboral.add(obTipoGenerico);
                    }
                }
            }
            obPreferenciasLaborales.setLstJornadaLaboralInteres(obJornadaLaboral);

        }catch(Exception ex){
            obPreferenciasLaborales.setLstJornadaLaboralInteres(null);
        }

        // Same readback for contract types, with the same null fallback on any exception.
        try {

            LinearLayout llLayoutTipoContrato = llPreferenciasLaboralesContenedorTipoContrato;
            int checkBoxCount = llLayoutTipoContrato.getChildCount();
            obPreferenciasLaborales.getLstTipoContratoInteres().clear();

            //Recorremos los controles seleccionando sólo el checkbox de tipo de contrato.
            for (int i = 0; i < checkBoxCount; i++) {
                View child = llLayoutTipoContrato.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox chTipoContrato = (CheckBox) child;
                    if(chTipoContrato.isChecked()) {
                        obTipoGenerico = new TipoGenerico();
                        obTipoGenerico.setId(chTipoContrato.getId());
                        obTipoGenerico.setDescripcion(chTipoContrato.getText().toString());
                        obTipoGenerico.setDescripcionCorta("");
                        obTipoGenerico.setChecked(true);
                        obTipoContrato.add(obTipoGenerico);
                    }
                }
            }
            obPreferenciasLaborales.setLstTipoContratoInteres(obTipoContrato);

        }catch(Exception ex){
            obPreferenciasLaborales.setLstTipoContratoInteres(null);
        }

    }

    /**
     * Checks the connection again before starting the save task and shows the no-connection notice
     * otherwise.
     */
    private void GrabarDatos() {
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mGrabarPreferenciasLaboralesTask = new GrabarPreferenciasLaboralesTask();
            mGrabarPreferenciasLaboralesTask.execute((Void) null);
        }else
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    /**
     * Shows the AvisoDatos fragment with the text under the "mensaje" argument; an empty message
     * falls back to the generic error title.
     */
    private void DialogoError(String mensaje) {

        String sTexo = "";

        if (mensaje.equals("")) {
            sTexo = getResources().getString(R.string.title_error);
        } else {
            sTexo = mensaje;
        }

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos obdialogoErrorServicio = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", sTexo);
        obdialogoErrorServicio.setArguments(args);
        obdialogoErrorServicio.show(fm, "");
    }

    /**
     * Plain alert with a single dismiss button. The button colour is set after show because
     * AlertDialog creates its buttons only when shown, and getButton returns null before that.
     */
    private void MostrarMensajeError(String Mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Mensaje);
        builder.setPositiveButton("Entendido",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert1 = builder.create();
        alert1.show();
        alert1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.Green));
    }

    /**
     * Shows or hides the shared progress fragment. The isAdded checks keep a second show from
     * adding it twice and keep a hide from dismissing a fragment that is not showing. Each task
     * calls it with true from its constructor on the UI thread, and with false when it ends or is
     * cancelled.
     */
    private void showProgress(final boolean show) {

        if (show) {
            FragmentManager fm = getSupportFragmentManager();
            if (!mProgress.isAdded())
                mProgress.show(fm, "");
        } else {
            if (mProgress.isAdded())
                mProgress.dismiss();
        }

    }

    /**
     * Returns true only when every group has at least one choice; despite its name, cancel ends
     * true when the form is valid. All six checks run without stopping at the first failure, so
     * each empty group gets its own marker at once.
     */
    private boolean ValidarForm(){

        boolean cancel = true;

            // Resets the markers first, so errors from an earlier attempt disappear once
            // corrected.
            LineaPreferenciasLaboralesAreas.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            LineaPreferenciasLaboralesSectores.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            tvErrorPreferenciasLaboralesAreas.setText("");
            tvErrorPreferenciasLaboralesSectores.setText("");
            tvErrorPreferenciasLaboralesViajar.setText("");
            tvErrorPreferenciasLaboralesCambiarResidencia.setText("");
            tvErrorPreferenciasLaboralesJornadaLaboral.setText("");
            tvErrorPreferenciasLaboralesTipoContrato.setText("");

            // Areas and sectors are checked through the model's flags, because their tags only
            // display the selection. AreasInteres is reused for the sector pass below.
            boolean AreasInteres = false;
            //Recorremos las áreas de interés para ver si seleccionó alguna.
            for (int i = 0; i < obPreferenciasLaborales.getLstAreasInteres().size(); i++) {
                if (obPreferenciasLaborales.getLstAreasInteres().get(i).isChecked())  {
                    AreasInteres = true;
                }
            }
            if(!AreasInteres){
                LineaPreferenciasLaboralesAreas.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorPreferenciasLaboralesAreas.setText(getString(R.string.text_error_generico));
                cancel = false;
            }

            AreasInteres = false;
            //Recorremos los sectores de interés para ver si seleccionó alguna.
            for (int i = 0; i < obPreferenciasLaborales.getLstSectoresInteres().size(); i++) {
                if (obPreferenciasLaborales.getLstSectoresInteres().get(i).isChecked())  {
                    AreasInteres = true;
                }
            }
            if(!AreasInteres){
                LineaPreferenciasLaboralesSectores.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorPreferenciasLaboralesSectores.setText(getString(R.string.text_error_generico));
                cancel = false;
            }

            //Disponibilidad para viajar
            RadioGroup radioGroup = (RadioGroup) rgPreferenciasLaboralesViajar.getChildAt(0);
            // Radio groups are checked through the views, using the nested group that
            // CargarRadioInteres placed at child 0.
            int radioButtonCount = radioGroup.getChildCount();
            boolean nRadioChecked = false;
            for (int i = 0; i < radioButtonCount; i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                if (radioButton.isChecked()) {
                    nRadioChecked = true;
                }
            }
            if(!nRadioChecked){
                tvErrorPreferenciasLaboralesViajar.setText(getString(R.string.text_error_generico));
                cancel = false;
            }

            //Disponibilidad para cambiar de residencia.
            radioGroup = (RadioGroup) rgPreferenciasLaboralesCambiarResidencia.getChildAt(0);
            radioButtonCount = radioGroup.getChildCount();
            nRadioChecked = false;
            for (int i = 0; i < radioButtonCount; i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                if (radioButton.isChecked()) {
                    nRadioChecked = true;
                }
            }
            if(!nRadioChecked){
                tvErrorPreferenciasLaboralesCambiarResidencia.setText(getString(R.string.text_error_generico));
                cancel = false;
            }

            //Jornada laboral.
            LinearLayout llLayout = llPreferenciasLaboralesContenedorJornada;
            // Checkbox groups are also checked through the views, counting only CheckBox children.
            int controlesCount = llLayout.getChildCount();
            boolean nCheckMarcado = false;
            //Recorremos los controles seleccionando sólo el checkbox de jornada laboral.
            for (int i = 0; i < controlesCount; i++) {
                View child = llLayout.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox chJornada = (CheckBox) child;
                    if(chJornada.isChecked()) {
                        nCheckMarcado = true;
                    }
                }
            }
            if(!nCheckMarcado) {
                tvErrorPreferenciasLaboralesJornadaLaboral.setText(getString(R.string.text_error_generico));
                cancel = false;
            }

            //Tipo de contrato
            llLayout = llPreferenciasLaboralesContenedorTipoContrato;
            controlesCount = llLayout.getChildCount();
            nCheckMarcado = false;
            //Recorremos los controles seleccionando sólo el checkbox de tipo de contrato.
            for (int i = 0; i < controlesCount; i++) {
                View child = llLayout.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox chTipoContrato = (CheckBox) child;
                    if(chTipoContrato.isChecked()) {
                        nCheckMarcado = true;
                    }
                }
            }
            if(!nCheckMarcado) {
                tvErrorPreferenciasLaboralesTipoContrato.setText(getString(R.string.text_error_generico));
                cancel = false;
            }


        return cancel;
    }

    /**
     * Opens the multi-select dialog with every area description under "lst" and the checked ones
     * under "lstMarcados". The "areas" tag comes back in onSeleccionDialogo to route the result.
     * It reads the model, so it relies on a load having filled the area list.
     */
    public void MostrarDialogoAreas(View view) {
        ArrayList<String> nombres = new ArrayList<String>();
        ArrayList<String> resSeleccionados = new ArrayList<String>();

        FragmentManager fm = getSupportFragmentManager();
        dialogoListaMultiSeleccion dialogo = new dialogoListaMultiSeleccion();

        for (int i = 0; i < obPreferenciasLaborales.getLstAreasInteres().size(); i++)
            nombres.add(obPreferenciasLaborales.getLstAreasInteres().get(i).getDescripcion());

        for (int i = 0; i < obPreferenciasLaborales.getLstAreasInteres().size(); i++)
            if(obPreferenciasLaborales.getLstAreasInteres().get(i).isChecked())
                resSeleccionados.add(obPreferenciasLaborales.getLstAreasInteres().get(i).getDescripcion());

        Bundle args = new Bundle();
        args.putStringArrayList("lst", nombres);
        args.putStringArrayList("lstMarcados", resSeleccionados);
        args.putString("tipoLista", "areas");

        dialogo.setArguments(args);
        dialogo.show(fm, "Multiseleccion");
    }

    /**
     * Same as MostrarDialogoAreas for the sector list, tagged "sectores".
     */
    public void MostrarDialogoSectores(View view) {
        ArrayList<String> nombres = new ArrayList<String>();
        ArrayList<String> resSeleccionados = new ArrayList<String>();

        FragmentManager fm = getSupportFragmentManager();
        dialogoListaMultiSeleccion dialogo = new dialogoListaMultiSeleccion();

        for (int i = 0; i < obPreferenciasLaborales.getLstSectoresInteres().size(); i++)
            nombres.add(obPreferenciasLaborales.getLstSectoresInteres().get(i).getDescripcion());

        for (int i = 0; i < obPreferenciasLaborales.getLstSectoresInteres().size(); i++)
            if(obPreferenciasLaborales.getLstSectoresInteres().get(i).isChecked())
                resSeleccionados.add(obPreferenciasLaborales.getLstSectoresInteres().get(i).getDescripcion());

        Bundle args = new Bundle();
        args.putStringArrayList("lst", nombres);
        args.putStringArrayList("lstMarcados", resSeleccionados);
        args.putString("tipoLista", "sectores");

        dialogo.setArguments(args);
        dialogo.show(fm, "Multiseleccion");
    }


    /**
     * Loads the stored preferences: posts the encrypted candidate id, decrypts the reply and fills
     * the shared model on a worker thread. onPostExecute then either rebuilds the form or opens
     * ErrorActivity. The list fields collect parsed items before they are set on the model.
     */
    public class PreferencasLaboralesTask extends AsyncTask<Void, Void, Boolean> {

        private EncryptedAES encryptedAES = new EncryptedAES();

        TipoGenerico obTipoGenerico;
        List<TipoGenerico> lstSalarioInteres = new LinkedList<>();
        List<TipoGenerico> lstAreasInteres = new LinkedList<>();
        List<TipoGenerico> lstSectoresInteres = new LinkedList<>();
        List<TipoGenerico> lstViajarInteres = new LinkedList<>();
        List<TipoGenerico> lstMovilidadInteres = new LinkedList<>();
        List<TipoGenerico> lstJornadaInteres = new LinkedList<>();
        List<TipoGenerico> lstTipoContratoInteres = new LinkedList<>();
        clsError Error;

        /**
         * Created on the UI thread by DatosPreferencias, so the progress fragment is shown before
         * the task runs.
         */
        PreferencasLaboralesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // If encryption throws, the empty string is sent as the parameter.
            String cifrado = "";
            try {
                cifrado = encryptedAES.encrypt(String.valueOf(obPreferenciasLaborales.getIdCandidato()));
            } catch (Exception e) {
                e.printStackTrace();
            }



            // A new client is created for this one request and shut down in the finally block.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://api.portal-vacantes.example/ApiRest/AppPersonalData/GetPreferencesCandidate");
            httpPost.setHeader("content-type", "application/json");
            JSONObject json;
            try {
                JSONObject jsonEnvio = new JSONObject();
                // The request body is a JSON object whose only field, param, holds the encrypted
                // id.
                jsonEnvio.put("param", cifrado);
                StringEntity entity = new StringEntity(jsonEnvio.toString());
                httpPost.setEntity(entity);

                HttpResponse resp = httpClient.execute(httpPost);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);
                // The reply wraps an encrypted payload under dataCode; after decryption the
                // payload is itself a JSON object with the preference fields.
                String result = (respJSON.getString("dataCode"));

                String descifrado = encryptedAES.decrypt(result);
                json = new JSONObject(descifrado);

                // getBoolean and getInt throw when the field is missing, and the outer catch turns
                // that into a failed load.
                obPreferenciasLaborales.setIncorporacionInmediata(json.getBoolean("incorporacionInmediata"));
                obPreferenciasLaborales.setSalario(json.getInt("salario"));


                // Every list is set to null first, so a list whose array fails to parse stays null
                // instead of keeping items from an earlier load.
                obPreferenciasLaborales.setLstAreasInteres(null);
                obPreferenciasLaborales.setLstSectoresInteres(null);
                obPreferenciasLaborales.setLstViajarInteres(null);
                obPreferenciasLaborales.setLstMovilidadInteres(null);
                obPreferenciasLaborales.setLstJornadaLaboralInteres(null);
                obPreferenciasLaborales.setLstTipoContratoInteres(null);
                obPreferenciasLaborales.setLstSalarioInteres(null);

                // Each list field arrives as a string holding a JSON array. getString throws if
                // the key is absent, which ends the whole load in the outer catch. A failure
                // inside one array nulls only that list, and parsing moves on to the next.
                if(json.getString("lstAreasInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstAreasInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstAreasInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstAreasInteres(lstAreasInteres);
                    }catch (Exception ex){
                        obPreferenciasLaborales.setLstAreasInteres(null);
                    }

                }
                if(json.getString("lstSectoresInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstSectoresInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstSectoresInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstSectoresInteres(lstSectoresInteres);
                    }catch(Exception ex){
                        obPreferenciasLaborales.setLstSectoresInteres(null);
                    }

                }
                if(json.getString("lstViajarInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstViajarInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstViajarInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstViajarInteres(lstViajarInteres);
                    }catch(Exception ex){
                        obPreferenciasLaborales.setLstViajarInteres(null);
                    }
                }
                if(json.getString("lstMovilidadInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstMovilidadInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstMovilidadInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstMovilidadInteres(lstMovilidadInteres);
                    }catch(Exception ex){
                        obPreferenciasLaborales.setLstMovilidadInteres(null);
                    }
                }

                if(json.getString("lstJornadaLaboralInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstJornadaLaboralInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstJornadaInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstJornadaLaboralInteres(lstJornadaInteres);
                    }catch(Exception ex){
                        obPreferenciasLaborales.setLstJornadaLaboralInteres(null);
                    }
                }
                if(json.getString("lstTipoContratoInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstTipoContratoInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstTipoContratoInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstTipoContratoInteres(lstTipoContratoInteres);
                    }catch(Exception ex){
                        obPreferenciasLaborales.setLstTipoContratoInteres(null);
                    }
                }
                // The salary option list is parsed the same way, though the spinner uses its own
                // fixed values.
                if(json.getString("lstSalarioInteres").toString() != null) {

                    try {
                        JSONArray respuestaJSON = new JSONArray(json.getString("lstSalarioInteres"));
                        for (int i = 0; i < respuestaJSON.length(); i++) {
                            JSONObject object = respuestaJSON.getJSONObject(i);
                            obTipoGenerico = new TipoGenerico();
                            obTipoGenerico.setId(object.getInt("id"));
                            obTipoGenerico.setDescripcion(object.getString("descripcion"));
                            obTipoGenerico.setDescripcionCorta(object.getString("descripcionCorta"));
                            obTipoGenerico.setChecked(object.getBoolean("isChecked"));
                            lstSalarioInteres.add(obTipoGenerico);
                        }

                        obPreferenciasLaborales.setLstSalarioInteres(lstSalarioInteres);
                    }catch (Exception ex){
                        obPreferenciasLaborales.setLstSalarioInteres(null);
                    }
                }

                //Sólo recogemos el error en caso de que hubiera, porque sino la deserialización falla.
                if(!"null".equals(json.getString("Error"))) {
                    // The Error field reads as the text "null" when there is no error. Otherwise
                    // it holds a JSON object whose details are stored on the model, and the load
                    // counts as failed.
                    JSONObject jsonError = new JSONObject(json.getString("Error").toString());
                    Error = new clsError();
                    Error.Set_ClassName(jsonError.getString("ClassName"));
                    Error.Set_Message(jsonError.getString("Message"));
                    Error.Set_MethodName(jsonError.getString("MethodName"));
                    Error.Set_StackTrace(jsonError.getString("StackTrace"));
                    obPreferenciasLaborales.setError(Error);
                    return false;
                }

            } catch (Exception ex) {
                return false;
            } finally {
                // Runs on every path, including the early returns, and releases the client's
                // connections.
                httpClient.getConnectionManager().shutdown();
            }

            return true;

        }

        /**
         * Runs on the UI thread: clears the task reference and hides progress. It then rebuilds
         * the form, or on any failure opens ErrorActivity while this screen stays open beneath it.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            mPreferencasLaboralesTask = null;
            showProgress(false);

            if (success) {
                CargarDatos();
            } else {
                Intent intent = new Intent().setClass(PreferenciasLaboralesActivity.this, ErrorActivity.class);
                startActivity(intent);
            }
        }

        /**
         * Clears the reference and hides progress without rebuilding the form.
         */
        @Override
        protected void onCancelled() {
            mPreferencasLaboralesTask = null;
            showProgress(false);
        }
    }

    /**
     * Sends the whole model as narrowed by AsignarValores and decides the outcome from the reply.
     * Success closes the screen. Failure restores the full area and sector lists, then either
     * shows a message dialog or opens ErrorActivity and closes.
     */
    public class GrabarPreferenciasLaboralesTask extends AsyncTask<Void, Void, Boolean> {

        private EncryptedAES encryptedAES = new EncryptedAES();
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        clsError Error = new clsError();

        /**
         * Created by GrabarDatos on the UI thread, so progress shows before the request starts.
         */
        GrabarPreferenciasLaboralesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Gson gson = new Gson();
            String cifrado = "";
            try {
                // Gson serialises every field of the model, including idCandidato, salario and the
                // narrowed lists. An encryption failure leaves an empty parameter.
                cifrado = encryptedAES.encrypt(gson.toJson(obPreferenciasLaborales));
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost httpPost = new HttpPost("https://api.portal-vacantes.example/ApiRest/AppPersonalData/SetPreferences");
                // The header and the entity both name UTF-8; StringEntity would otherwise encode
                // the body as ISO-8859-1, and accented descriptions would not survive.
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonEnvio = new JSONObject();
                jsonEnvio.put("param", cifrado);
                StringEntity entity = new StringEntity(jsonEnvio.toString(),"UTF-8");
                httpPost.setEntity(entity);

                HttpResponse resp = httpClient.execute(httpPost);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);
                String result = (respJSON.getString("dataCode"));

                String descifrado = encryptedAES.decrypt(result);
                JSONObject respuestaJSON = new JSONObject(descifrado);

                // Resultado is stored, but success here depends only on whether the reply's Error
                // field is the text "null".
                obRespuesta.Set_Resultado(respuestaJSON.getBoolean("Resultado"));

                //Sólo recogemos el error en caso de que hubiera, porque sino la deserialización falla.
                if(!"null".equals(respuestaJSON.getString("Error"))) {
                    JSONObject jsonError = new JSONObject(respuestaJSON.getString("Error"));
                    Error.Set_ClassName(jsonError.getString("ClassName"));
                    Error.Set_Message(jsonError.getString("Message"));
                    Error.Set_MethodName(jsonError.getString("MethodName"));
                    Error.Set_StackTrace(jsonError.getString("StackTrace"));
                    obRespuesta.Set_Error(Error);
                    return false;
                }


            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the reference and hides progress before acting on the outcome.
            mGrabarPreferenciasLaboralesTask = null;
            showProgress(false);

            if (success) {
                finish();
            } else {
                // Undoes the narrowing from AsignarValores, so the dialogs list every option again
                // with the earlier checks kept.
                obPreferenciasLaborales.setLstAreasInteres(lstAreasCompleta);
                obPreferenciasLaborales.setLstSectoresInteres(lstSectoresCompleta);
                // A server-reported error keeps the screen open and shows the response's message.
                // Any other failure, such as a network or parsing exception, opens ErrorActivity
                // and closes this screen.
                if(obRespuesta.Get_Error()!= null)
                    MostrarMensajeError(obRespuesta.Get_Mensaje());
                else {
                    Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        /**
         * Clears the reference and hides progress; unlike a failed save, it does not restore the
         * area and sector lists.
         */
        @Override
        protected void onCancelled() {
            mGrabarPreferenciasLaboralesTask = null;
            showProgress(false);
        }
    }


}
