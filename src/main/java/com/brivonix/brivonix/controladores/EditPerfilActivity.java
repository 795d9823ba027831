/*
 * Lets a candidate edit their personal profile and profile photo, using a remote service reached
 * through JSON HTTP POSTs. On create, a chain of AsyncTasks runs in a fixed order: personal data,
 * then countries, then provinces, then the driving-licence catalogue. Each task is started from
 * the previous task's onPostExecute, so a spinner is filled only after the profile it preselects
 * from has loaded. All tasks and handlers share obperfilDatosPersonales, which is filled from the
 * server, edited through the views and sent back whole on save once ValidarDatos passes. A photo
 * change is resized, cropped to a circle, shown at once and then uploaded or deleted by its own
 * task; a failed load or upload opens ErrorActivity and closes this screen.
 */
package com.brivonix.brivonix.controladores;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoListaMultiSeleccion;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.CarnetConducirModel;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsGenero;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.Foto;
import com.brivonix.brivonix.modelos.perfil.perfilDatosPersonales;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.ajustes.DatosAccesoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also implements dialogoListaMultiSeleccion.seleccion, so the licence choices come back through
 * onSeleccionDialogo. The fields below are shared between the UI thread and the tasks'
 * doInBackground methods, which read and write them directly without locking.
 */
public class EditPerfilActivity extends AppCompatActivity implements dialogoListaMultiSeleccion.seleccion {
    /**
     * Filled by DatosPersonalesTask when the server reports an error. GrabarDatosPersonalesTask
     * declares its own field with the same name and does not use this one.
     */
    clsError Error;
    /**
     * Holds the Resultado flag of the last photo or save call. After a failed save it also holds
     * the server error whose message onPostExecute shows to the user.
     */
    clsRespuestaGenerica obRespuesta;
    /**
     * The profile being edited. DatosPersonalesTask fills it, the gender, licence and save
     * handlers change it, and GrabarDatosPersonalesTask serializes it whole with Gson.
     */
    perfilDatosPersonales obperfilDatosPersonales;
    private clsGenero obGenero;
    /**
     * Catalogues filled by PaisesTask and ProvinciasTask. Each task appends to its list and
     * neither list is cleared first.
     */
    ArrayList<clsPaises> lstPaises = new ArrayList<>();
    ArrayList<clsProvincias> lstProvincias = new ArrayList<>();
    /**
     * Full licence catalogue from CarnetConducirTask. Its descriptions fill the multi-select
     * dialog, and onSeleccionDialogo matches them back to ids.
     */
    ArrayList<CarnetConducirModel> lstCarnetConducir = new ArrayList<>();

    /**
     * A single progress fragment shared by all tasks. showProgress checks isAdded, so overlapping
     * tasks neither show it twice nor dismiss it when it is not shown.
     */
    private ProgressDialogCustom mProgress;
    /**
     * Each task reference is set when its task starts and set back to null in that task's
     * onPostExecute or onCancelled.
     */
    private DatosPersonalesTask mDatosPersonalesTask = null;
    private PaisesTask mPaisesTask = null;
    private ProvinciasTask mProvinciasTask=null;
    private GrabarDatosPersonalesTask mGrabarDatosPersonalesTask=null;
    private CarnetConducirTask mCarnetConducirTask=null;
    private GrabarFotoTask mGrabarFotoTask=null;
    private EliminarFotoTask mEliminarFotoTask=null;

    private TextView tvErrorEditPerfilFechaNacimiento;
    private TextView tvErrorEditPerfilPais;
    private TextInputLayout tilEditPerfilCiudad;
    private LinearLayout llMostrarEmail;
    private LinearLayout llEditPerfilContenedorCarnerConducir;
    private LinearLayout llPerfilProvincia;
    private LinearLayout llPerfilCiudad;
    private EditText tvEditPerfilNombre;
    private TextInputLayout tilEditPerfilNombre;
    private EditText tvEditPerfilApellidos;
    private TextInputLayout tilEditPerfilApellidos;
    private EditText tvEditPerfilEmail;
    private EditText tvEditPerfilDocumento;
    private TextInputLayout tilEditPerfilEmail;
    private TextView tvEmailNoEditable;
    private TextInputLayout tilEditPerfilTelefono;
    private EditText tvEditPerfilTelefono;
    private TextInputLayout tilEditPerfilDocumento;
    private EditText tvEditPerfilCiudad;
    private EditText tvEditPerfilPresentacionCV;
    private TextView etEditPerfilCarnetConducir;
    private Spinner spEditPerfilPais;
    private Spinner spEditPerfilProvincia;
    private Spinner spEditPerfilTipoDocumento;
    private ImageView imvEditPerfilFoto;
    /**
     * Static so that the static date dialog fragment can write the chosen date back through the
     * static AsignarFecha.
     */
    private static TextView tvEditPerfilFechaNacimiento;
    private TextView tvEditPerfilGeneroHombre;
    private View EditPerfilMarcadorHombre;
    private TextView tvEditPerfilGeneroMujer;
    private View EditPerfilMarcadorMujer;
    private TextView tvErrorEditPerfilProvincia;
    private Switch swEditPerfilPermisoConducir;
    private Switch swEditPerfilVehiculoPropio;
    private Button btnEditPerfilGrabar;
    private clsAnalytics mApplication;
    /**
     * Candidate id read from the launching Intent. It is turned into text, encrypted and sent to
     * fetch the profile; it is 0 when the extras cannot be read.
     */
    private int idCandidato;
    /**
     * Photo passed in the Intent as Base64. It is null when decoding fails, and
     * DatosPersonalesTask then draws the default avatar in its place.
     */
    private Bitmap arFotoCandidato;
    private View SeparacionEditFechaNacimiento;
    /**
     * Birth date written as year-month-day with dashes. AsignarFecha sets it, ValidarDatos sets it
     * again from the visible dd/mm/yyyy text, and GrabarPerfil copies it into the profile.
     */
    private static String FechaNacimiento;
    private View LineaPerfilCarnetConducir;

    /**
     * Server folder for photos, built in CargarDatosPerfil from the registration date. It is sent,
     * encrypted, with every photo upload and delete.
     */
    private String UrlFoto;
    /**
     * String form of the last photo picked or taken, from clsUtil.BitMapToString, sent as the
     * bImage value.
     */
    private String bitmapImage;


    /**
     * Menu text of the photo option last tapped. onRequestPermissionsResult compares it again
     * after a permission grant so it can relaunch the same action.
     */
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_perfil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarEditPerfil);
        toolbar.setTitle(R.string.title_perfil_datos_personales);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // The drawable is mutated before tinting so that the white colour filter applies to this
        // instance and not to the shared resource state.
        final Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //iniciar objetos
        IniciarObjetos();
        //Click Objetos
        ClickObjetos();
        //LLamda Datos de la API
        LlamadaDatosPerfil();

        // IniciarObjetos binds the views first, ClickObjetos then attaches listeners, and only
        // after both does LlamadaDatosPerfil start the tasks that write into those views. Every
        // country change then re-runs OcultarObjetos to switch between the province and city
        // blocks.
        spEditPerfilPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OcultarObjetos();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar close button logs an analytics event and finishes without saving, so
                // any unsaved edits are discarded.
                analyticsFirebase.setEvent(mApplication.mFirebase,"edicionperfil","cerrar","");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen-view events are sent on every resume, so returning from DatosAccesoView or from
        // the image picker logs them again.
        Analytics();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the task references and the shared profile and response objects when the activity
        // is destroyed.
        mPaisesTask = null;
        mProvinciasTask = null;
        mGrabarDatosPersonalesTask = null;
        mEliminarFotoTask = null;
        obperfilDatosPersonales = null;
        obRespuesta = null;
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Accepts request codes 0 and 123 and checks only the first grant result. The saved
        // userChoosenTask decides whether the camera or the gallery now opens; a denial does
        // nothing.
        if (requestCode == 0 || requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Tomar una nueva foto"))
                    cameraIntent();
                else if (userChoosenTask.equals("Alguna de tu dispositivo"))
                    galleryIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and is ignored. Otherwise the
        // request code picks the handler: SELECT_FILE for the gallery, REQUEST_CAMERA for the
        // camera.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                try {
                    onCaptureImageResult(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }


    /**
     * Called by the multi-select dialog with the descriptions the user ticked. The profile's
     * licence list is rebuilt from these before the text is refreshed.
     */
    @Override
    public void onSeleccionDialogo(ArrayList<String> seleccionados, String tipoLista) {

        //seleccionamos los datos marcados
        obperfilDatosPersonales.getLstCarnetConducir().clear();
        // Walks the catalogue rather than the selections, so the result keeps catalogue order and
        // gets each entry's id. For example, catalogue A, B, C with selections C and A gives A, C.
        // An empty selection leaves the list empty.
        for (int i = 0; i < lstCarnetConducir.size(); i++) {
            if (seleccionados.contains(lstCarnetConducir.get(i).getDescripcion())) {
                CarnetConducirModel obCarnetConducir = new CarnetConducirModel();
                obCarnetConducir.setIdCarnet(lstCarnetConducir.get(i).getIdCarnet());
                obCarnetConducir.setDescripcion(lstCarnetConducir.get(i).getDescripcion());
                obperfilDatosPersonales.getLstCarnetConducir().add(obCarnetConducir);
            }
        }

        MostrarCarnetConducir();
    }


    /**
     * Cambiar imagen
     *
     * @param view
     */
    public void ChangeImage(View view) {
        // Public and takes a View, so it can serve as a layout onClick handler; all it does is
        // open the photo menu.
        selectImage();
    }

    private void onCaptureImageResult(Intent data) throws IOException {

        // ACTION_IMAGE_CAPTURE without an output URI returns only a small preview bitmap under the
        // "data" extra. That preview is what gets saved, shown and uploaded.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // A JPEG copy at quality 90 is written to the external storage root, named by the current
        // time in milliseconds. Write failures are only printed; the upload below still goes ahead
        // with the in-memory bitmap.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //redimensionamos y recortamos en círculo
        thumbnail = getCircleBitmap(thumbnail, 0);

        // getCircleBitmap is called with rotation 0, so the camera preview is scaled and cropped
        // but never rotated.
        imvEditPerfilFoto.setImageBitmap(thumbnail);
        // The resized circular bitmap, not the captured one, is what gets encoded and uploaded.
        bitmapImage = clsUtil.BitMapToString(thumbnail);

        // Llamada a grabar Foto
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            // The upload starts only when clsUtil.HayConexion reports a connection. Otherwise the
            // warning dialog appears and the new photo exists only on screen.
            mGrabarFotoTask = new GrabarFotoTask();
            mGrabarFotoTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data != null)
            try {
                Uri uri = data.getData();
                // Stays -1 when the media store returns no row for this URI. Only values above 0
                // make redimensionarImagenMaximo rotate the image.
                int rotacion = -1;
                // Get orientación de Foto
                String[] orientationcolum = {MediaStore.Images.Media.ORIENTATION};
                // Asks the media store for the ORIENTATION column of the picked image; only the
                // first row is read.
                Cursor cursor = managedQuery(uri, orientationcolum, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(orientationcolum[0]);
                    rotacion = cursor.getInt(index);
                }

                //Cargar el Bit
                InputStream inputStream = getContentResolver().openInputStream(uri);
                // Decodes the image at full size from the content resolver. Any exception in this
                // block is caught and printed, including a null decode reaching getCircleBitmap,
                // and the previous photo then stays on screen.
                Bitmap thumbnail = BitmapFactory.decodeStream(inputStream);
                //rotamos el bitmap si es necesario
                thumbnail = getCircleBitmap(thumbnail, rotacion);

                imvEditPerfilFoto.setImageBitmap(thumbnail);
                bitmapImage = clsUtil.BitMapToString(thumbnail);

                // Llamada a grabar Foto
                if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
                    mGrabarFotoTask = new GrabarFotoTask();
                    mGrabarFotoTask.execute((Void) null);
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Uploads the current photo. It is constructed on the UI thread, so the constructor shows the
     * progress dialog before execute starts the background request.
     */
    public class GrabarFotoTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();

        GrabarFotoTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String enCandidato = "";
            String enUrlFoto = "";
            String redFrom = "";

            try {
                //ciframos variables
                enCandidato = encryptedAES.encrypt(String.valueOf(obperfilDatosPersonales.getIdCandidato()));
                enUrlFoto = encryptedAES.encrypt(UrlFoto);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {

                // The request body is JSON with encode, bImage and encodeUrl. The response JSON
                // carries an encrypted dataCode, which decrypts to a further JSON holding
                // Resultado.
                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/AppPersonalData/SetPhotoCandidate");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("encode", enCandidato);
                jsonParam.put("bImage", bitmapImage);
                jsonParam.put("encodeUrl", enUrlFoto);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                //Recogemos el resultado
                JSONObject jsonObject = new JSONObject(respStr);
                redFrom = jsonObject.getString("dataCode");

                //desciframos
                String deRespuesta = encryptedAES.decrypt(redFrom);
                JSONObject json = new JSONObject(deRespuesta);

                // Resultado is stored in obRespuesta but not tested here. The task returns true
                // when the exchange and parsing finish, and false on any exception, such as a
                // response body that is not JSON.
                obRespuesta.Set_Resultado(json.getBoolean("Resultado"));


            } catch (Exception ex) {
                return false;
            } finally {
                // Shutting down in finally closes the connection manager on the success path and
                // on the exception path alike.
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {


            mGrabarFotoTask = null;
            showProgress(false);

            // A failed upload replaces this screen with ErrorActivity. On success nothing more is
            // needed, because the new photo is already displayed.
            if (!success) {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

            showProgress(false);

        }

        @Override
        protected void onCancelled() {
            mGrabarFotoTask = null;
            showProgress(false);
        }
    }


    /**
     * The three options are matched by their literal menu texts. The same texts are stored in
     * userChoosenTask and compared again in onRequestPermissionsResult, so changing a label means
     * changing every comparison.
     */
    private void selectImage() {
        analyticsFirebase.setEvent(mApplication.mFirebase,"edicionperfil","edicionfoto","");

        final CharSequence[] items = {"Tomar una nueva foto", "Alguna de tu dispositivo", "Eliminar foto"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditPerfilActivity.this);
        builder.setTitle("Elige una foto de perfil");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Tomar una nueva foto")) {
                    userChoosenTask = "Tomar una nueva foto";
                    // When the permission helper returns false, nothing is launched here. The
                    // action resumes from onRequestPermissionsResult if a grant arrives with code
                    // 0 or 123.
                    if (clsUtil.checkPermissionCamera(EditPerfilActivity.this))
                        cameraIntent();
                } else if (items[item].equals("Alguna de tu dispositivo")) {
                    userChoosenTask = "Alguna de tu dispositivo";
                    if (clsUtil.checkPermission(EditPerfilActivity.this))
                        galleryIntent();
                } else if (items[item].equals("Eliminar foto")) {
                    // Deleting needs no permission and goes straight to the server call.
                    userChoosenTask = "Eliminar foto";
                    //llamada para eliminar la foto
                    deleteFoto();
                }
            }
        });
        builder.show();

    }

    private void galleryIntent() {

        // ACTION_PICK on the external images collection. The picked item's URI comes back in
        // onActivityResult under SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void deleteFoto() {
        // Llamada a eliminar Foto
        if (clsUtil.HayConexion(getApplicationContext())) {
            mEliminarFotoTask = new EliminarFotoTask();
            mEliminarFotoTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Asks the server to remove the candidate's photo. On success it shows the default avatar for
     * the current gender; on failure it opens ErrorActivity.
     */
    public class EliminarFotoTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();
        /**
         * Starts true and becomes false only inside the catch block, so it is the task's result.
         */
        Boolean exito = true;

        EliminarFotoTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String deRespuesta = "";
            String redFrom = "";
            String enCandidato = "";
            // The Foto payload holds the candidate id, an empty image and the folder path in
            // UrlFoto. It is serialized with Gson and encrypted into a single param value.
            Foto dfoto = new Foto();
            Gson gson = new Gson();

            dfoto.setIdCandidato(obperfilDatosPersonales.getIdCandidato());
            dfoto.setImage("");
            dfoto.setRuta(UrlFoto);
            try {

                enCandidato = encryptedAES.encrypt(gson.toJson(dfoto));

            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/AppPersonalData/RemovePhotoCandidate");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("param", enCandidato);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                //Recogemos el resultado
                JSONObject jsonObject = new JSONObject(respStr);
                redFrom = jsonObject.getString("dataCode");
                //desciframos
                deRespuesta = encryptedAES.decrypt(redFrom);

                JSONObject json = new JSONObject(deRespuesta);
                // As in the upload, Resultado is stored, but the returned flag depends only on
                // whether an exception occurred.
                obRespuesta.Set_Resultado(json.getBoolean("Resultado"));


            } catch (Exception ex) {
                exito = false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return exito;
        }


        @Override
        protected void onPostExecute(final Boolean success) {


            mEliminarFotoTask = null;
            showProgress(false);

            // CargarFotoDefecto replaces arFotoCandidato with the avatar for getSexo and redraws
            // the image view.
            if (success) {
                //cargamos la foto por defecto
                CargarFotoDefecto();
            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

            showProgress(false);

        }

        @Override
        protected void onCancelled() {
            mEliminarFotoTask = null;
            showProgress(false);
        }
    }


    //iniciar objetos
    private void IniciarObjetos() {
        //Obtenemos el IdCandidato y la foto recibidos en el Intent
        if (getIntent().getExtras() != null) {
            // Both extras are read inside one try block; any failure there sets the id to 0 and
            // the image string to empty.
            Bundle arParam = getIntent().getExtras();
            String divBase64img = "";

            try {
                idCandidato = arParam.getInt("idCandidato");
                divBase64img = arParam.getString("fotoCandidato");
            } catch (Exception ex) {
                idCandidato = 0;
                divBase64img = "";
            }

            //recuperamos la imagen
            byte[] byteArray = Base64.decode(divBase64img, Base64.DEFAULT);
            arFotoCandidato = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }


        // The model and helper objects are created here, before any task starts, because the tasks
        // and handlers use them without null checks.
        obperfilDatosPersonales = new perfilDatosPersonales();
        Error = new clsError();
        obRespuesta = new clsRespuestaGenerica();
        mProgress = new ProgressDialogCustom();
        // The Application is cast to clsAnalytics to reach the mFirebase handle that every
        // analyticsFirebase.setEvent call uses.
        mApplication = (clsAnalytics) getApplication();


        llPerfilProvincia = (LinearLayout) findViewById(R.id.llPerfilProvincia);
        llPerfilCiudad = (LinearLayout) findViewById(R.id.llPerfilCiudad);
        llEditPerfilContenedorCarnerConducir = (LinearLayout) findViewById(R.id.llEditPerfilContenedorCarnerConducir);
        llMostrarEmail = (LinearLayout)findViewById(R.id.llMostrarEmail);

        tvEmailNoEditable = (TextView) findViewById(R.id.tvEmailNoEditable);
        tvEditPerfilNombre = (EditText) findViewById(R.id.tvEditPerfilNombre);
        tilEditPerfilNombre = (TextInputLayout) findViewById(R.id.tilEditPerfilNombre);
        tvEditPerfilApellidos = (EditText) findViewById(R.id.tvEditPerfilApellidos);
        tilEditPerfilApellidos = (TextInputLayout) findViewById(R.id.tilEditPerfilApellidos);
        tvEditPerfilEmail = (EditText) findViewById(R.id.tvEditPerfilEmail);
        tilEditPerfilEmail = (TextInputLayout) findViewById(R.id.tilEditPerfilEmail);
        tvEditPerfilTelefono = (EditText) findViewById(R.id.tvEditPerfilTelefono);
        tilEditPerfilTelefono = (TextInputLayout) findViewById(R.id.tilEditPerfilTelefono);
        tvEditPerfilCiudad = (EditText) findViewById(R.id.tvEditPerfilCiudad);
        tilEditPerfilCiudad = (TextInputLayout) findViewById(R.id.tilEditPerfilCiudad);
        tvEditPerfilPresentacionCV = (EditText) findViewById(R.id.tvEditPerfilPresentacionCV);
        etEditPerfilCarnetConducir = (TextView) findViewById(R.id.etEditPerfilCarnetConducir);
        spEditPerfilPais = (Spinner) findViewById(R.id.spEditPerfilPais);
        spEditPerfilProvincia = (Spinner) findViewById(R.id.spEditPerfilProvincia);
        spEditPerfilTipoDocumento = (Spinner) findViewById(R.id.spEditPerfilTipoDocumento);
        imvEditPerfilFoto = (ImageView) findViewById(R.id.imvEditPerfilFoto);
        tvEditPerfilFechaNacimiento = (TextView) findViewById(R.id.tvEditPerfilFechaNacimiento);
        SeparacionEditFechaNacimiento = findViewById(R.id.SeparacionEditFechaNacimiento);
        LineaPerfilCarnetConducir = findViewById(R.id.LineaPerfilCarnetConducir);
        tvEditPerfilGeneroHombre = (TextView) findViewById(R.id.tvEditPerfilGeneroHombre);
        EditPerfilMarcadorHombre = findViewById(R.id.EditPerfilMarcadorHombre);
        tvEditPerfilGeneroMujer = (TextView) findViewById(R.id.tvEditPerfilGeneroMujer);
        EditPerfilMarcadorMujer = findViewById(R.id.EditPerfilMarcadorMujer);
        tvErrorEditPerfilFechaNacimiento = (TextView) findViewById(R.id.tvErrorEditPerfilFechaNacimiento);
        tvErrorEditPerfilPais = (TextView) findViewById(R.id.tvErrorEditPerfilPais);
        tvErrorEditPerfilProvincia = (TextView) findViewById(R.id.tvErrorEditPerfilProvincia);
        tvEditPerfilDocumento = (EditText) findViewById(R.id.tvEditPerfilDocumento);
        tilEditPerfilDocumento = (TextInputLayout) findViewById(R.id.tilEditPerfilDocumento);
        swEditPerfilPermisoConducir = (Switch) findViewById(R.id.swEditPerfilPermisoConducir);
        swEditPerfilVehiculoPropio = (Switch) findViewById(R.id.swEditPerfilVehiculoPropio);
        btnEditPerfilGrabar = (Button) findViewById(R.id.btnEditPerfilGrabar);

    }

    private void ClickObjetos() {

        // The licence block is visible only while the switch is on. When CargarDatosPerfil calls
        // setChecked with a changed state this listener fires too, and that method also sets the
        // visibility directly.
        swEditPerfilPermisoConducir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llEditPerfilContenedorCarnerConducir.setVisibility(View.VISIBLE);
                } else {
                    llEditPerfilContenedorCarnerConducir.setVisibility(View.GONE);
                }
            }
        });

        // Saving needs a connection. Validation and the request itself happen in GrabarPerfil.
        btnEditPerfilGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"edicionperfil","guardar","");
                //llamamos al WebService para grabar el perfil
                if (clsUtil.HayConexion(getApplicationContext())) {
                    GrabarPerfil();
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        // The read-only email text opens DatosAccesoView; this screen never edits that email.
        tvEmailNoEditable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentDatosAcceso();
            }
        });

    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_editperfil","","");

    }

    //Ocultamos el apartado ciudad si ha seleccionado como pais ESPAÑA
    private void OcultarObjetos() {
        // Country id "80" shows the province spinner and hides the city field, and every other id
        // does the reverse. ValidarDatos uses the same id to decide whether the city is required.
        clsPaises obPais = (clsPaises) spEditPerfilPais.getSelectedItem();

        if (obPais.GetId().equals("80")) {
            llPerfilCiudad.setVisibility(View.GONE);
            llPerfilProvincia.setVisibility(View.VISIBLE);
        } else {
            llPerfilCiudad.setVisibility(View.VISIBLE);
            llPerfilProvincia.setVisibility(View.GONE);
        }
    }

    //DATOS PERSONALES
    private void LlamadaDatosPerfil() {
        // Starts the load chain. Without a connection only the warning dialog appears, and none of
        // the later catalogue tasks run.
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mDatosPersonalesTask = new DatosPersonalesTask();
            mDatosPersonalesTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

    }

    /**
     * First step of the load chain: fills obperfilDatosPersonales from the server, then fills the
     * form and starts the country request.
     */
    public class DatosPersonalesTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();
        private CarnetConducirModel obCarnetConducirModel;
        LinkedList<CarnetConducirModel> lstCarnetConducirModel = new LinkedList<>();

        DatosPersonalesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String deRespuesta = "";
            String enCandidato = "";
            String redFrom = "";

            try {
                // The Intent's candidate id is turned into text, encrypted and sent as the param
                // value.
                enCandidato = encryptedAES.encrypt(String.valueOf(idCandidato));

            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/AppPersonalData/GetPersonalData");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("param", enCandidato);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                //Recogemos el resultado
                JSONObject jsonObject = new JSONObject(respStr);
                redFrom = jsonObject.getString("dataCode");
                //desciframos
                deRespuesta = encryptedAES.decrypt(redFrom);

                JSONObject json = new JSONObject(deRespuesta);

                // The Error value is read with getString, so a missing key throws and fails the
                // task. The text "null" means no error; anything else is parsed as an error object
                // into Error, and the task returns false.
                if (!"null".equals(json.getString("Error").toString())) {

                    //Recogemos el error
                    JSONObject objError = new JSONObject(json.getString("Error"));
                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));

                    return false;
                }

                // Every field is read with a typed getter, so a missing key or a wrong type throws
                // and the task returns false.
                obperfilDatosPersonales.setIdCandidato(json.getInt("IdCandidato"));
                obperfilDatosPersonales.setUrlFoto(json.getString("UrlFoto"));
                obperfilDatosPersonales.setNickname(json.getString("Nickname"));
                obperfilDatosPersonales.setSexo(json.getInt("Sexo"));
                obperfilDatosPersonales.setNombre(json.getString("Nombre"));
                obperfilDatosPersonales.setApellidos(json.getString("Apellidos"));
                obperfilDatosPersonales.setFechaNacimiento(json.getString("FechaNacimiento"));
                obperfilDatosPersonales.setIdTipoDocumento(json.getInt("IdTipoDocumento"));
                obperfilDatosPersonales.setDocumento(json.getString("Documento"));
                obperfilDatosPersonales.setEmail(json.getString("Email"));
                obperfilDatosPersonales.setTelefono(json.getString("Telefono"));
                obperfilDatosPersonales.setIdPais(json.getInt("IdPais"));
                obperfilDatosPersonales.setIdProvincia(json.getInt("IdProvincia"));
                obperfilDatosPersonales.setLocalidad(json.getString("Localidad"));
                obperfilDatosPersonales.setExtracto(json.getString("Extracto"));
                obperfilDatosPersonales.setCarnetConducir(json.getBoolean("CarnetConducir"));
                obperfilDatosPersonales.setVehiculoPropio(json.getBoolean("VehiculoPropio"));
                obperfilDatosPersonales.setFechaAlta(json.getString("FechaAlta"));
                obperfilDatosPersonales.setMostrarNickname(json.getBoolean("mostrarNickname"));

                // The licence list is parsed from its string form into CarnetConducirModel
                // entries. If that parse throws, the list is set to null and the rest of the
                // profile is kept.
                if (json.getString("lstCarnetConducir").toString() != null) {
                    try {
                        JSONArray arrJson = new JSONArray(json.getString("lstCarnetConducir"));
                        for (int i = 0; i < arrJson.length(); i++) {
                            JSONObject arrData = arrJson.getJSONObject(i);
                            obCarnetConducirModel = new CarnetConducirModel();
                            obCarnetConducirModel.setIdCarnet(arrData.getInt("idCarnet"));
                            obCarnetConducirModel.setDescripcion(arrData.getString("descripcion"));
                            lstCarnetConducirModel.add(obCarnetConducirModel);
                        }
                        obCarnetConducirModel = null;
                        obperfilDatosPersonales.setLstCarnetConducir(lstCarnetConducirModel);
                    } catch (Exception ex) {
                        obperfilDatosPersonales.setLstCarnetConducir(null);
                    }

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

            // The progress dialog is dismissed here, so the country, province and licence tasks
            // that follow run without it.
            mDatosPersonalesTask = null;
            showProgress(false);

            if (success) {
                //cargamos los datos del perfil
                CargarDatosPerfil();
                // Order matters: CargarDatosPerfil fills the texts and the switch, then the
                // document spinner and the licence text read the same profile. Only after that
                // does the country request start, so CargarPaises has getIdPais to preselect from.
                CargarListaTipoDocumento();
                MostrarCarnetConducir();
                //LLamamos a Paises
                LLamadaDatosPaises();


                // A photo passed in the Intent takes priority. Otherwise the avatar for the
                // downloaded gender is drawn, which needs getSexo from this response.
                if (arFotoCandidato != null)
                    CargarFoto();
                else
                    CargarFotoDefecto();
            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mDatosPersonalesTask = null;
            showProgress(false);
        }

    }


    //PAISES
    private void LLamadaDatosPaises() {
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mPaisesTask = new PaisesTask();
            mPaisesTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Second step of the chain. It posts only the key from clsUtil.EncriptaMd5 and reads a plain,
     * unencrypted JSON array of IdPais and Pais pairs.
     */
    public class PaisesTask extends AsyncTask<Void, Void, Boolean> {

        PaisesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String enKey = clsUtil.EncriptaMd5();


            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/App/GetPaises");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("Key", enKey);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                // Creamos el array con todos los registros
                JSONArray arrJson = new JSONArray(respStr);
                // Entries are appended to lstPaises; nothing clears the list beforehand.
                for (int i = 0; i < arrJson.length(); i++) {
                    JSONObject arrData = arrJson.getJSONObject(i);
                    clsPaises oPaises = new clsPaises(arrData.getString("IdPais"), arrData.getString("Pais"));
                    lstPaises.add(oPaises);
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

            mPaisesTask = null;

            if (success) {
                //cargamos los paises
                CargarPaises();
                // OcultarObjetos is called directly after CargarPaises so that the city or
                // province block matches the preselected country without waiting for the spinner
                // listener.
                OcultarObjetos();

                //LLamamos a Provincias
                LlamadaDatosProvincia();

            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mPaisesTask = null;
        }
    }


    //PROVINCIAS
    private void LlamadaDatosProvincia() {
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mProvinciasTask = new ProvinciasTask();
            mProvinciasTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Third step of the chain. It uses the same request shape as PaisesTask and appends
     * IdProvincia and Provincia pairs to lstProvincias.
     */
    public class ProvinciasTask extends AsyncTask<Void, Void, Boolean> {

        ProvinciasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String enKey = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/App/GetProvincia");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("Key", enKey);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                // Creamos el array con todos los registros
                JSONArray arrJson = new JSONArray(respStr);
                for (int i = 0; i < arrJson.length(); i++) {
                    JSONObject arrData = arrJson.getJSONObject(i);
                    clsProvincias oProvincias = new clsProvincias(arrData.getString("IdProvincia"), arrData.getString("Provincia"));
                    lstProvincias.add(oProvincias);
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


            // Provinces are bound first, and then the licence catalogue request starts; a failure
            // opens ErrorActivity.
            if (success) {
                //cargamos las provincias
                CargarProvincias();

                //llamamos a los carnet de conducir
                LlamdaDatosCarnetConducir();
            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    //CARNET DE CONDUCIR
    private void LlamdaDatosCarnetConducir() {
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mCarnetConducirTask = new CarnetConducirTask();
            mCarnetConducirTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Last step of the chain. It fills lstCarnetConducir with idCarnet and descripcion pairs,
     * which the licence dialog and onSeleccionDialogo use.
     */
    public class CarnetConducirTask extends AsyncTask<Void, Void, Boolean> {

        CarnetConducirTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String enKey = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/App/GetCarnetConducir");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("Key", enKey);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                // Creamos el array con todos los registros
                JSONArray arrJson = new JSONArray(respStr);
                // The list is cleared in the background thread before refilling, so running the
                // task again does not duplicate entries.
                lstCarnetConducir.clear();

                for (int i = 0; i < arrJson.length(); i++) {
                    JSONObject arrData = arrJson.getJSONObject(i);

                    CarnetConducirModel oCarnetConducirModel = new CarnetConducirModel();
                    oCarnetConducirModel.setIdCarnet(arrData.getInt("idCarnet"));
                    oCarnetConducirModel.setDescripcion(arrData.getString("descripcion"));

                    lstCarnetConducir.add(oCarnetConducirModel);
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
            mCarnetConducirTask = null;
            // Success needs no UI update, because the catalogue is read only when the licence
            // dialog opens.
            if (!success) {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mCarnetConducirTask = null;
        }
    }


    //Cargamos los datos obtenidos de la API
    private void CargarDatosPerfil() {

        // AsignarGenero paints the gender markers and also normalises getSexo, so any value other
        // than HOMBRE or MUJER becomes SIN_DEFINIR. The next line cuts the photo folder from
        // FechaAlta: for a dd-mm-yyyy shaped value, characters 6 to 9 give the year and 3 to 4 the
        // month, producing images/fotos/yyyy/mm/. A value shorter than 10 characters throws.
        AsignarGenero(obperfilDatosPersonales.getSexo());
        //Ruta de imagenes según la fecha de alta (año/mes)
        UrlFoto = "images/fotos/" + obperfilDatosPersonales.getFechaAlta().substring(6, 10) + "/" + obperfilDatosPersonales.getFechaAlta().substring(3, 5) + "/";
        tvEditPerfilNombre.setText(obperfilDatosPersonales.getNombre());
        tvEditPerfilApellidos.setText(obperfilDatosPersonales.getApellidos());
        // The server placeholder "01-01-1900" is shown as "01/01/1900". Both ValidarDatos and the
        // date dialog treat that text as no date.
        tvEditPerfilFechaNacimiento.setText(obperfilDatosPersonales.getFechaNacimiento().equals("01-01-1900") ? "01/01/1900" : obperfilDatosPersonales.getFechaNacimiento());
        tvEditPerfilDocumento.setText(obperfilDatosPersonales.getDocumento());

        // When isMostrarNickname is true, the email is shown as read-only text that opens
        // DatosAccesoView. Otherwise it is an editable field that gets validated.
        if(obperfilDatosPersonales.isMostrarNickname()){
            llMostrarEmail.setVisibility(View.VISIBLE);
            tilEditPerfilEmail.setVisibility(View.GONE);
            tvEmailNoEditable.setText(obperfilDatosPersonales.getEmail());
        }
        else{
            llMostrarEmail.setVisibility(View.GONE);
            tilEditPerfilEmail.setVisibility(View.VISIBLE);
            tvEditPerfilEmail.setText(obperfilDatosPersonales.getEmail());
        }

        tvEditPerfilTelefono.setText(obperfilDatosPersonales.getTelefono());
        tvEditPerfilCiudad.setText(obperfilDatosPersonales.getLocalidad());
        tvEditPerfilPresentacionCV.setText(obperfilDatosPersonales.getExtracto());

        // An empty licence list turns the licence switch off and any entry turns it on. This calls
        // size() on the list exactly as DatosPersonalesTask left it.
        if (obperfilDatosPersonales.getLstCarnetConducir().size() == 0) {

            swEditPerfilPermisoConducir.setChecked(false);
            llEditPerfilContenedorCarnerConducir.setVisibility(View.GONE);

        } else {
            swEditPerfilPermisoConducir.setChecked(true);
            llEditPerfilContenedorCarnerConducir.setVisibility(View.VISIBLE);
        }
        swEditPerfilVehiculoPropio.setChecked(obperfilDatosPersonales.isVehiculoPropio());

    }

    private void CargarPaises() {
        // The adapter wraps lstPaises itself, so the spinner shows each element's toString.
        // setSelection is called for every position whose GetId() equals getIdPais(); with no
        // match the spinner keeps its first entry.
        ArrayAdapter<clsPaises> cAdapter = new ArrayAdapter<clsPaises>(this, R.layout.spinner_cv, lstPaises);

        spEditPerfilPais.setAdapter(cAdapter);

        for (int i = 0; i < cAdapter.getCount(); i++) {
            clsPaises obPais = (clsPaises) cAdapter.getItem(i);
            if (obPais.GetId().equals(obperfilDatosPersonales.getIdPais()))
                spEditPerfilPais.setSelection(i);

        }
    }

    private void CargarProvincias() {
        ArrayAdapter<clsProvincias> cAdapter = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);
        spEditPerfilProvincia.setAdapter(cAdapter);

        for (int i = 0; i < cAdapter.getCount(); i++) {
            clsProvincias obProvincia = (clsProvincias) cAdapter.getItem(i);
            // Province ids are compared as strings, so the profile's int is converted first. If
            // several positions match, the last one wins.
            if (obProvincia.GetId().equals(Integer.toString(obperfilDatosPersonales.getIdProvincia())))
                spEditPerfilProvincia.setSelection(i);
        }
    }

    private void CargarListaTipoDocumento() {
        //Recuperamos el listado de Tipo de documento
        ArrayList<Tipo> lstTipoDocumento = clsUtil.TipoDocumento();
        // Document types come from clsUtil.TipoDocumento. The selected Tipo id later decides which
        // document rule ValidarDatos applies.
        ArrayAdapter<Tipo> cTipo = new ArrayAdapter<Tipo>(this, R.layout.spinner_cv, lstTipoDocumento);

        spEditPerfilTipoDocumento.setAdapter(cTipo);

        for (int i = 0; i < cTipo.getCount(); i++) {
            Tipo obTipoDocumento = (Tipo) cTipo.getItem(i);
            if (obTipoDocumento.GetId().equals(Integer.toString(obperfilDatosPersonales.getIdTipoDocumento())))
                spEditPerfilTipoDocumento.setSelection(i);
        }
    }

    //cargar Foto
    private void CargarFoto() {
        // The Intent photo goes through the same resize and circle crop as a picked photo, with no
        // rotation.
        Bitmap fotoRotada = getCircleBitmap(arFotoCandidato, 0);
        imvEditPerfilFoto.setImageBitmap(fotoRotada);
    }

    //cargar Foto por defecto según el sexo
    private void CargarFotoDefecto() {
        // The avatar returned by getCircleDrawerImage is already cropped, and it passes through
        // getCircleBitmap once more here, which scales it to the same target size again.
        arFotoCandidato = getCircleDrawerImage(obperfilDatosPersonales.getSexo());
        Bitmap fotoRotada = getCircleBitmap(arFotoCandidato, 0);
        imvEditPerfilFoto.setImageBitmap(fotoRotada);

    }

    /**
     * Carga de Carnet de Conducir
     */
    private void MostrarCarnetConducir() {

        // Joins the descriptions with a comma and no space, so B and C1 become "B,C1". A null list
        // gives empty text, which ValidarDatos reads as no licence chosen.
        String DatosConcatenados = "";
        String Separador = "";
        if (obperfilDatosPersonales.getLstCarnetConducir() != null)
            for (int i = 0; i < obperfilDatosPersonales.getLstCarnetConducir().size(); i++) {
                DatosConcatenados = DatosConcatenados + Separador + obperfilDatosPersonales.getLstCarnetConducir().get(i).getDescripcion();
                Separador = ",";

            }
        etEditPerfilCarnetConducir.setText(DatosConcatenados);
    }

    //Grabar Perfil
    private void GrabarPerfil() {

        // The selected items are read before validation. ValidarDatos must run first because it
        // also stores the year-month-day birth date in FechaNacimiento, which is copied into the
        // profile below.
        clsPaises obPais = (clsPaises) spEditPerfilPais.getSelectedItem();
        clsProvincias obProvincia = (clsProvincias) spEditPerfilProvincia.getSelectedItem();
        Tipo obTipoDocumento = (Tipo) spEditPerfilTipoDocumento.getSelectedItem();


        if (ValidarDatos()) {
            obperfilDatosPersonales.setExtracto(tvEditPerfilPresentacionCV.getText().toString());
            obperfilDatosPersonales.setLocalidad(tvEditPerfilCiudad.getText().toString());
            // Province and country ids are parsed from the spinner strings with Integer.parseInt.
            // The province is stored even when the city block is the one on screen.
            obperfilDatosPersonales.setIdProvincia(Integer.parseInt(obProvincia.GetId()));
            obperfilDatosPersonales.setApellidos(tvEditPerfilApellidos.getText().toString());
            obperfilDatosPersonales.setNombre(tvEditPerfilNombre.getText().toString());
            obperfilDatosPersonales.setTelefono(tvEditPerfilTelefono.getText().toString());
            obperfilDatosPersonales.setIdPais(Integer.parseInt(obPais.GetId()));
            // The email is taken from the field only when it is editable; otherwise the downloaded
            // value is kept.
            if (!obperfilDatosPersonales.isMostrarNickname())
                obperfilDatosPersonales.setEmail(tvEditPerfilEmail.getText().toString());
            obperfilDatosPersonales.setVehiculoPropio(swEditPerfilVehiculoPropio.isChecked());
            obperfilDatosPersonales.setDocumento(tvEditPerfilDocumento.getText().toString());
            obperfilDatosPersonales.setIdTipoDocumento(Integer.parseInt(obTipoDocumento.GetId()));
            obperfilDatosPersonales.setFechaNacimiento(FechaNacimiento);

            //Si la persona no tiene carnet de conducir no puede tener vehículo propio
            if (!swEditPerfilPermisoConducir.isChecked()) {
                // With the licence switch off, the licence list is set to null and own vehicle is
                // forced to false, both in the model and on screen. This overrides the vehicle
                // value copied a few lines above.
                obperfilDatosPersonales.setLstCarnetConducir(null);
                obperfilDatosPersonales.setVehiculoPropio(false);
                swEditPerfilVehiculoPropio.setChecked(false);

            }


            // Llamada a grabar perfil
            mGrabarDatosPersonalesTask = new GrabarDatosPersonalesTask();
            mGrabarDatosPersonalesTask.execute((Void) null);
        }
    }

    /**
     * Sends the whole profile as Gson JSON, encrypted into param, and reads back Resultado and an
     * optional Error object.
     */
    public class GrabarDatosPersonalesTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();
        /**
         * Local error holder, separate from the activity's Error field. It is attached to
         * obRespuesta only when the server reports an error.
         */
        clsError Error = new clsError();

        GrabarDatosPersonalesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            //convertimos el perfil que vamos a grabar en Json
            Gson gson = new Gson();
            String json = "";
            String deRespuesta = "";
            String redFrom = "";

            try {
                //ciframos el json
                json = encryptedAES.encrypt(gson.toJson(obperfilDatosPersonales));

            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(
                        "https://api.jobs-portal.example/ApiRest/AppPersonalData/SetPersonalData");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonParam = new JSONObject();
                //enviamos la encriptación
                jsonParam.put("param", json);

                //Encidamos el json y lo enviamos
                StringEntity entity = new StringEntity(jsonParam.toString(), "UTF-8");

                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                //Recogemos el resultado
                String respStr = EntityUtils.toString(resp.getEntity());

                //Recogemos el resultado
                JSONObject jsonObject = new JSONObject(respStr);
                redFrom = jsonObject.getString("dataCode");
                //desciframos
                deRespuesta = encryptedAES.decrypt(redFrom);

                //Conversion de la respuesta

                JSONObject jsonRespuesta = new JSONObject(deRespuesta);

                obRespuesta.Set_Resultado(jsonRespuesta.getBoolean("Resultado"));

                // A server error is copied into obRespuesta and fails the task, so onPostExecute
                // can show its Message. Resultado alone does not decide success.
                if (!"null".equals(jsonRespuesta.getString("Error").toString())) {

                    //Recogemos el error
                    JSONObject objError = new JSONObject(jsonRespuesta.getString("Error"));
                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));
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


            mGrabarDatosPersonalesTask = null;
            showProgress(false);

            // Success closes the screen. If the server sent an error, its message is shown and the
            // user stays to correct the data; any other failure opens ErrorActivity.
            if (success) {
                finish();
            } else {
                //si hay algún mensaje definido y controlado se mostrará
                if (obRespuesta.Get_Error() != null)
                    MostrarMensajeError(obRespuesta.Get_Error().Get_Message());
                else {
                    Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            showProgress(false);

        }

        @Override
        protected void onCancelled() {
            mGrabarDatosPersonalesTask = null;
            showProgress(false);
        }
    }

    //Mostrar mensjae error
    private void MostrarMensajeError(String Error) {
        // Dialog with a single "Entendido" button. The button is tinted after show() because
        // AlertDialog creates its buttons only when it is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditPerfilActivity.this);

        builder.setMessage(Error);
        builder.setPositiveButton("Entendido",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alerta = builder.create();
        alerta.show();
        Button nbutton = alerta.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.Green));
    }

    //Mostrar diálogo de aviso
    private void DialogoError(String Mensaje) {
        // An empty message falls back to the generic error title. The text is passed to AvisoDatos
        // under the "mensaje" argument.
        String Texto = Mensaje.equals("") ? getResources().getString(R.string.title_error) : Mensaje;
        FragmentManager mFragmentManager = getSupportFragmentManager();
        AvisoDatos dialogoAviso = new AvisoDatos();
        Bundle arParam = new Bundle();
        arParam.putString("mensaje", Texto);
        dialogoAviso.setArguments(arParam);
        dialogoAviso.show(mFragmentManager, "");
    }

    //ValidarDatos
    private boolean ValidarDatos() {
        // Runs every check without stopping at the first failure, so all errors appear at once.
        // Result stays true only if no check failed.
        boolean Result = true;
        clsPaises obPais = (clsPaises) spEditPerfilPais.getSelectedItem();
        Tipo obTipoDocumento = (Tipo) spEditPerfilTipoDocumento.getSelectedItem();

        //ocultamos observaciones
        tvErrorEditPerfilFechaNacimiento.setText("");
        // Old error texts and input-layout errors are cleared first, so a field the user has
        // corrected does not keep its previous message.
        tvErrorEditPerfilPais.setText("");
        tvErrorEditPerfilProvincia.setText("");

        //Quitamos la obsevaciones de error
        tilEditPerfilNombre.setErrorEnabled(false);
        tilEditPerfilApellidos.setErrorEnabled(false);
        tilEditPerfilEmail.setErrorEnabled(false);
        tilEditPerfilTelefono.setErrorEnabled(false);
        tilEditPerfilCiudad.setErrorEnabled(false);
        tilEditPerfilDocumento.setErrorEnabled(false);


        //Comprobamos el Nombre
        if (tvEditPerfilNombre.getText().toString().equals("")) {
            tilEditPerfilNombre.setErrorEnabled(true);
            tilEditPerfilNombre.setError(getString(R.string.text_error_generico));
            Result = false;
        }
        //Comprobamos el Apellidos
        if (tvEditPerfilApellidos.getText().toString().equals("")) {
            tilEditPerfilApellidos.setErrorEnabled(true);
            tilEditPerfilApellidos.setError(getString(R.string.text_error_generico));
            Result = false;
        }
        //Comprobar el Email
        if (!obperfilDatosPersonales.isMostrarNickname())
        {
            if (tvEditPerfilEmail.getText().toString().equals("")) {
                tilEditPerfilEmail.setErrorEnabled(true);
                tilEditPerfilEmail.setError(getString(R.string.text_error_generico));
                Result = false;
            } else {
                // The email format is checked with Patterns.EMAIL_ADDRESS only for the editable
                // field; the read-only email is not validated.
                if (!Patterns.EMAIL_ADDRESS.matcher(tvEditPerfilEmail.getText().toString()).matches()) {
                    tilEditPerfilEmail.setErrorEnabled(true);
                    tilEditPerfilEmail.setError(getString(R.string.text_error_email));
                    Result = false;
                }
            }
        }

        //Comprobar el Telefono
        if (tvEditPerfilTelefono.getText().toString().equals("")) {
            tilEditPerfilTelefono.setErrorEnabled(true);
            tilEditPerfilTelefono.setError(getString(R.string.text_error_generico));
            Result = false;
        } else {
            // Patterns.PHONE is applied only after the empty check has passed.
            if (!Patterns.PHONE.matcher(tvEditPerfilTelefono.getText().toString()).matches()) {
                tilEditPerfilTelefono.setErrorEnabled(true);
                tilEditPerfilTelefono.setError(getString(R.string.text_error_telefono));
                Result = false;
            }
        }

        //Comprobar ciudad si el pais es distinto a España
        if (!obPais.GetId().equals("80")) {
            // The city is required for every country id except "80", matching the block that
            // OcultarObjetos shows.
            if (tvEditPerfilCiudad.getText().toString().equals("")) {
                tilEditPerfilCiudad.setErrorEnabled(true);
                tilEditPerfilCiudad.setError(getString(R.string.text_error_generico));
                Result = false;
            }
        }

        //Comprobamos la Fecha de Nacimiento
        if (tvEditPerfilFechaNacimiento.getText().toString().equals("") || tvEditPerfilFechaNacimiento.getText().toString().equals("01/01/1900") || tvEditPerfilFechaNacimiento.getText().toString().equals("01-01-1900")) {
            // Empty text and both forms of the 1900 placeholder count as no birth date.
            SeparacionEditFechaNacimiento.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditPerfilFechaNacimiento.setText(getString(R.string.text_error_generico));
            Result = false;
        } else {
            //comprobar que no sea menor de 16 años
            //obtenemos la facha actual  y le restamos 16 años
            Calendar cFechaActual = Calendar.getInstance();

            // The shown text is split on "/" into day, month and year. The parts are joined in
            // reverse as a yyyymmdd integer, which sorts in calendar order because the year digits
            // come first.
            String[] DataFecha = tvEditPerfilFechaNacimiento.getText().toString().split("/");

            int FechaNacimiento = Integer.parseInt(DataFecha[2] + DataFecha[1] + DataFecha[0]);
            // Also stores the date as year-month-day with dashes, for GrabarPerfil to copy into
            // the profile.
            EditPerfilActivity.FechaNacimiento = DataFecha[2] + "-" + DataFecha[1] + "-" + DataFecha[0];
            // The cutoff is today's date with 16 subtracted from the year, built the same yyyymmdd
            // way with two-digit month and day. MONTH is zero-based, hence the +1.
            int FechaActual = Integer.parseInt((cFechaActual.get(Calendar.YEAR) - 16) + String.format("%02d", cFechaActual.get(Calendar.MONTH) + 1) + String.format("%02d", cFechaActual.get(Calendar.DAY_OF_MONTH)));

            // A birth value equal to or later than the cutoff fails. A 16th birthday falling today
            // is therefore rejected, while a date one day earlier passes.
            if (FechaNacimiento >= FechaActual) {
                SeparacionEditFechaNacimiento.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditPerfilFechaNacimiento.setText(getString(R.string.text_error_fecha_nacimiento));
                Result = false;
            }
        }

        // Type "0" is checked with clsUtil.validarDNI, "1" with validarNIE, and "2" only for being
        // non-empty. Any other id gets no document check.
        if (obTipoDocumento.GetId().equals("0")) {
            //comprobar el Dni
            if (tvEditPerfilDocumento.getText().toString().equals("")) {
                tilEditPerfilDocumento.setErrorEnabled(true);
                tilEditPerfilDocumento.setError(getString(R.string.text_error_generico));
                Result = false;
            } else {
                if (!clsUtil.validarDNI(tvEditPerfilDocumento.getText().toString())) {
                    tilEditPerfilDocumento.setErrorEnabled(true);
                    tilEditPerfilDocumento.setError(getString(R.string.text_error_documento_incorrecto));
                    Result = false;
                }
            }
        }
        if (obTipoDocumento.GetId().equals("1")) {
            //comprobar el Nie
            if (tvEditPerfilDocumento.getText().toString().equals("")) {
                tilEditPerfilDocumento.setErrorEnabled(true);
                tilEditPerfilDocumento.setError(getString(R.string.text_error_generico));
                Result = false;
            } else {
                if (!clsUtil.validarNIE(tvEditPerfilDocumento.getText().toString())) {
                    tilEditPerfilDocumento.setErrorEnabled(true);
                    tilEditPerfilDocumento.setError(getString(R.string.text_error_documento_incorrecto));
                    Result = false;
                }
            }
        }
        if (obTipoDocumento.GetId().equals("2")) {
            //comprobar el pasaporte
            if (tvEditPerfilDocumento.getText().toString().equals("")) {
                tilEditPerfilDocumento.setErrorEnabled(true);
                tilEditPerfilDocumento.setError(getString(R.string.text_error_generico));
                Result = false;
            }
        }

        //Validamos el Sexo
        if (obperfilDatosPersonales.getSexo() == clsGenero.SIN_DEFINIR) {
            // An undefined gender marks both markers red; AsignarGenero repaints them once a
            // gender is tapped.
            EditPerfilMarcadorHombre.setBackgroundColor(getResources().getColor(R.color.Red));
            EditPerfilMarcadorMujer.setBackgroundColor(getResources().getColor(R.color.Red));
            Result = false;
        }

        // A licence is required only while the switch is on. The text is empty when nothing was
        // picked in the dialog.
        if (swEditPerfilPermisoConducir.isChecked()) {
            if (etEditPerfilCarnetConducir.getText().toString().equals("")) {
                etEditPerfilCarnetConducir.setError(getString(R.string.text_error_generico));
                LineaPerfilCarnetConducir.setBackgroundColor(getResources().getColor(R.color.Red));
                Result = false;
            }
        }
        return Result;
    }

    //mostrar progress
    private void showProgress(boolean show) {
        // When show is false, the first call dismisses the fragment even if another task is still
        // running.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (show) {
            if (!mProgress.isAdded())
                mProgress.show(mFragmentManager, "");
        } else {
            if (mProgress.isAdded())
                mProgress.dismiss();
        }
    }


    /**
     * Asignar género
     * 0 = No sé,
     * 1 = Hombre
     * 2 = Mujer
     *
     * @param Sexo
     */
    private void AsignarGenero(int Sexo) {
        // Highlights the chosen side in green, greys the other, and writes the constant into the
        // profile; ValidarDatos and GrabarPerfil read that stored value.
        if (Sexo == clsGenero.HOMBRE) {
            tvEditPerfilGeneroHombre.setTextColor(getResources().getColor(R.color.Green));
            EditPerfilMarcadorHombre.setBackgroundColor(getResources().getColor(R.color.Green));
            //other
            tvEditPerfilGeneroMujer.setTextColor(getResources().getColor(R.color.BlackGray));
            EditPerfilMarcadorMujer.setBackgroundColor(getResources().getColor(R.color.White));

            obperfilDatosPersonales.setSexo(clsGenero.HOMBRE);
        } else if (Sexo == clsGenero.MUJER) {
            tvEditPerfilGeneroHombre.setTextColor(getResources().getColor(R.color.BlackGray));
            EditPerfilMarcadorHombre.setBackgroundColor(getResources().getColor(R.color.White));
            //other
            tvEditPerfilGeneroMujer.setTextColor(getResources().getColor(R.color.Green));
            EditPerfilMarcadorMujer.setBackgroundColor(getResources().getColor(R.color.Green));

            obperfilDatosPersonales.setSexo(clsGenero.MUJER);
        } else {
            // Any other value, including 0, clears both highlights and stores SIN_DEFINIR, so
            // saving is blocked until a gender is chosen.
            tvEditPerfilGeneroHombre.setTextColor(getResources().getColor(R.color.BlackGray));
            EditPerfilMarcadorHombre.setBackgroundColor(getResources().getColor(R.color.White));
            //other
            tvEditPerfilGeneroMujer.setTextColor(getResources().getColor(R.color.BlackGray));
            EditPerfilMarcadorMujer.setBackgroundColor(getResources().getColor(R.color.White));
            //lo ponemos a 0 para que obligue a seleccionar uno
            obperfilDatosPersonales.setSexo(clsGenero.SIN_DEFINIR);
        }
    }

    /**
     * Obtenemos la fecha de Nacimiento
     *
     * @param view
     */

    public void MostrarFechaNacimiento(View view) {

        // Hides the soft keyboard using the tapped view's window token before the date dialog
        // opens.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment DialogoFechaNacimiento = new dDialogFechaNacimientoActivity();
        DialogoFechaNacimiento.show(fragmentManager, "Fecha Nacimiento");
    }


    /**
     * Writes both the dd/mm/yyyy text and the year-month-day value. It uses the spinner strings as
     * they are, so day and month keep their leading zeros.
     */
    private static void AsignarFecha(String Dia, String Mes, String Anio) {
        tvEditPerfilFechaNacimiento.setText(Dia + "/" + Mes + "/" + Anio);
        FechaNacimiento = Anio + "-" + Mes + "-" + Dia;
    }


    /**
     * Declared static, as Android requires for fragment classes it may re-create. It reaches the
     * activity only through the static date view and AsignarFecha.
     */
    public static class dDialogFechaNacimientoActivity extends DialogFragment {
        private Spinner spFechaDia;
        private Spinner spFechaMes;
        private Spinner spFechaAnio;
        /**
         * Day, month and year strings of the date currently shown, or null when no real date is
         * shown.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dView = inflater.inflate(R.layout.activity_dialog_fecha_nacimiento, null);

            //Inicializamos los objetos
            spFechaDia = (Spinner) dView.findViewById(R.id.spFechaDiaNacimiento);
            spFechaMes = (Spinner) dView.findViewById(R.id.spFechaMesNacimiento);
            spFechaAnio = (Spinner) dView.findViewById(R.id.spFechaAnioNacimiento);

            //recuperamos la fecha si no esta vacia para poder ponerla por defecto
            if (!tvEditPerfilFechaNacimiento.getText().toString().equals("") && !tvEditPerfilFechaNacimiento.getText().toString().equals("01/01/1900"))
                arFecha = tvEditPerfilFechaNacimiento.getText().toString().split("/");

            Calendar FechaActual = Calendar.getInstance();
            int AnioActual = FechaActual.get(Calendar.YEAR);
            // The day list is fixed at 31 entries whatever month is chosen.
            String[] arDias = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
            String[] arMeses = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
            ArrayList<String> arAnios = new ArrayList<>();

            // Years run from the current year down to 1901. 1900 is excluded, so the placeholder
            // year can never be picked.
            for (; AnioActual > 1900; AnioActual--)
                arAnios.add(Integer.toString(AnioActual));

            ArrayAdapter<String> cAdapterDia = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arDias);
            ArrayAdapter<String> cAdapterMes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> cAdapterAnio = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arAnios);

            spFechaDia.setAdapter(cAdapterDia);
            spFechaMes.setAdapter(cAdapterMes);
            spFechaAnio.setAdapter(cAdapterAnio);

            if (arFecha != null) {
                // clsUtil.SetSelected finds the position of each stored part in its adapter, so
                // the spinners open on the current date.
                spFechaDia.setSelection(clsUtil.SetSelected(cAdapterDia, arFecha[0]));
                spFechaMes.setSelection(clsUtil.SetSelected(cAdapterMes, arFecha[1]));
                spFechaAnio.setSelection(clsUtil.SetSelected(cAdapterAnio, arFecha[2]));
            }


            builder.setTitle(R.string.text_fecha_de_nacimiento);
            builder.setView(dView).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // The selected strings go straight to AsignarFecha, and then the dialog is
                    // closed with cancel().
                    AsignarFecha(spFechaDia.getSelectedItem().toString(), spFechaMes.getSelectedItem().toString(), spFechaAnio.getSelectedItem().toString());
                    dialog.cancel();
                }
            });

            final AlertDialog alerta = builder.create();
            // The dialog is shown before returning so that getButton has a button to tint.
            alerta.show();
            Button nbutton = alerta.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(getResources().getColor(R.color.Green));

            return alerta;


        }
    }


    /**
     * Asignamos el hombre
     *
     * @param view
     */
    public void SetGeneroHombre(View view) {
        // The public View handlers for the two gender labels each delegate to AsignarGenero with
        // their constant.
        AsignarGenero(clsGenero.HOMBRE);
    }

    /**
     * Asignamos la mujer
     *
     * @param view
     */
    public void SetGeneroMujer(View view) {
        AsignarGenero(clsGenero.MUJER);
    }

    /**
     * Mostamos el diálogo de los carnet de conducir
     *
     * @param view
     */
    public void MostrarDialogoCarnet(View view) {

        // All catalogue descriptions go into lst and the current profile choices into lstMarcados,
        // both as plain strings. The dialog returns the ticked descriptions to onSeleccionDialogo,
        // which maps them back to ids.
        ArrayList<String> lstDato = new ArrayList<>();
        ArrayList<String> lstDatoMarcados = new ArrayList<>();

        FragmentManager mFragmentManager = getSupportFragmentManager();
        dialogoListaMultiSeleccion dialogoMultiSeleccion = new dialogoListaMultiSeleccion();

        //Recorremos la lista para recuperar los nombres de la clase seleccionadas
        for (int i = 0; i < lstCarnetConducir.size(); i++) {
            lstDato.add(lstCarnetConducir.get(i).getDescripcion());
        }

        //Pasamos ahora los marcados si hay
        if (obperfilDatosPersonales.getLstCarnetConducir().size() > 0) {
            for (int i = 0; i < obperfilDatosPersonales.getLstCarnetConducir().size(); i++) {
                lstDatoMarcados.add(obperfilDatosPersonales.getLstCarnetConducir().get(i).getDescripcion());
            }
        }

        Bundle arParam = new Bundle();

        arParam.putStringArrayList("lst", lstDato);
        arParam.putStringArrayList("lstMarcados", lstDatoMarcados);
        // tipoLista is sent empty, and onSeleccionDialogo does not read it.
        arParam.putString("tipoLista", "");
        dialogoMultiSeleccion.setArguments(arParam);
        dialogoMultiSeleccion.show(mFragmentManager, "Multiseleccion");

    }


    /**
     * Resizes to 125 by 125 dp with an optional rotation. It then draws a filled anti-aliased
     * circle on a transparent ARGB_8888 canvas and paints the bitmap over it with SRC_IN, which
     * keeps only the pixels inside the circle.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap, int rotacion) {

        bitmap = redimensionarImagenMaximo(bitmap, 125, 125, rotacion);
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The halving is integer division. For a 250 px bitmap the centre is at 125.7 and the
        // radius is 125.1, so the circle reaches the edges.
        canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f,
                bitmap.getWidth() / 2 + 0.1f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The resized intermediate bitmap is recycled after drawing; only output is used from here
        // on.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;

    }

    /**
     * Redisenso del bitMap en su posición de origen
     *
     * @param bm
     * @param newWidth
     * @param newHeight
     * @param rotacion
     * @return
     */
    public Bitmap redimensionarImagenMaximo(Bitmap bm, float newWidth, float newHeight, int rotacion) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Side length, in pixels, of the square that a rotated image is first scaled to.
        int maxPeso = 500;
        Matrix matrix = new Matrix();
        // Obtenemos la densidad de la pantalla
        final float densityMultiplier = getApplicationContext().getResources().getDisplayMetrics().density;
        // Hacemos la conversión de pixeles DP a PX
        newWidth = (int) (newWidth * densityMultiplier);
        // The targets are converted from dp to pixels and truncated: at density 2.0, 125 becomes
        // 250 px.
        newHeight = (int) (newHeight * densityMultiplier);

        // Si tiene rotación asignamos cualquier redisenso a 500px maximo
        if (rotacion > 0) {
            // Only a positive rotation rotates. The image is first squeezed to 500 by 500,
            // ignoring its aspect ratio, and the rotation is applied before the scale. At density
            // 2.0 a 90-degree image therefore becomes 250 by 250 with a scale of 0.5 on each axis.
            matrix.postRotate(rotacion);
            bm = Bitmap.createScaledBitmap(bm, maxPeso, maxPeso, false);
            width = maxPeso;
            height = maxPeso;
        }
        // Calculamos el escalado de la imagen destino
        float scaleWidth = newWidth / width;
        // Each axis is scaled on its own, so the result is exactly the target size and a
        // non-square source is stretched. For example, 1000 by 800 at density 2.0 gives scales of
        // 0.25 and 0.3125, and both sides end at 250 px.
        float scaleHeight = newHeight / height;

        // Para poder manipular la imagen
        // debemos crear una matriz
        // Establecemos el escalado
        matrix.postScale(scaleWidth, scaleHeight);

        // Aplicamos el escalado
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap; // devolvemos el bitmap escalado

    }

    /**
     * Lanza la actividad de DatosAcceso.
     */
    private void IntentDatosAcceso()
    {
        final Intent intent = new Intent().setClass(this, DatosAccesoView.class);
        this.startActivity(intent);
    }

    private Bitmap getCircleDrawerImage(int Sexo) {

        Bitmap circleBitmap;

        // Sexo 1 and 2 each pick their own avatar drawable, and any other value picks the third.
        // Each branch is cropped through getCircleBitmap with no rotation.
        if (Sexo == 1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.avatar_menim_);
            circleBitmap = getCircleBitmap(bitmap, 0);
        } else if (Sexo == 2) {
            Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.avatar_womenim_);
            circleBitmap = getCircleBitmap(bitmap, 0);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.avatar_nsim_);
            circleBitmap = getCircleBitmap(bitmap, 0);
        }

        return circleBitmap;
    }

    private Bitmap downloadImage(String URL) {
        Bitmap bitmap = null;
        InputStream in = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;
        try {
            // Spaces are replaced with %20 before the URL is built; no other character is encoded.
            // inSampleSize 1 decodes at full resolution.
            URL = URL.replace(" ", "%20");
            in = getHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    private InputStream getHttpConnection(String urlString) throws IOException {

        InputStream stream = null;
        URL url = new URL(urlString);
        // Casts the connection to HttpURLConnection and sends a GET. The input stream is returned
        // only for HTTP 200; any other status, or an exception inside the try, leaves the result
        // null.
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }

}
