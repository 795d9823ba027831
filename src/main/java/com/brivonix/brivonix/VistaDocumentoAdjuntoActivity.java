/*
 * Displays a candidate's attached PDF document that is fetched from a web service, and lets the
 * user delete it. onCreate reads the intent extras into a PerfilDocumento and loads the logged-in
 * candidate, then starts GetDocumentTask. That task encrypts the request JSON, posts it, decrypts
 * the "dataCode" reply into base64 text, and hands that text to mostrarPdf on the UI thread.
 * mostrarPdf writes the bytes to a cache file and opens a PdfRenderer; showPage keeps one page
 * open at a time and enables or disables the paging buttons. Deletion passes through a confirm
 * dialog to EliminarCvAdjuntoTask, which closes the screen when it succeeds.
 */
package com.brivonix.brivonix;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.PerfilDocumento;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class VistaDocumentoAdjuntoActivity extends AppCompatActivity {

    private clsAnalytics mApplication;
    private WebView wvFile;
    private TextView tvEliminarAdjunto;

    private String paramUrl,paramDocumento;
    private int paramIdCandidato;
    /**
     * Static so the background tasks can read it through the class name; Inicio rebuilds it each
     * time the activity is created.
     */
    private static PerfilDocumento perfilDocumento;
    /**
     * Set by CandidatoLogado in onCreate; EliminarCvAdjuntoTask reads its id when building the
     * delete request.
     */
    private static Candidato candidato;
    private GetDocumentTask mGetDocumentTask;
    private ImageView imageView;

    /**
     * Renderer, its file descriptor and the open page stay alive together until onDestroy, because
     * paging reuses the same renderer.
     */
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor parcelFileDescriptor;
    private PdfRenderer.Page currentPage;

    /**
     * Zero-based index of the page on screen; showPage updates it only after a page renders.
     */
    private int currentPageIndex = 0;
    private Button btnNextPage;
    private Button btnPreviousPage;
    private EliminarCvAdjuntoTask mEliminarCvAdjuntoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_documento_adjunto);

        Toolbar toolbar=findViewById(R.id.toolbarVistaDocumentoAdjunto);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Inicio must come before the task starts because the task serializes the perfilDocumento
        // built there.
        Inicio();
        InicioClick();
        CandidatoLogado();

        // This catch only covers starting the task; network and decryption errors are handled
        // inside doInBackground.
        try {
            mGetDocumentTask = new GetDocumentTask();
            mGetDocumentTask.execute((Void)null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listener boton cerrar resultados
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The page is closed before the renderer that owns it, and the descriptor the renderer
            // reads from is closed last.
            if (currentPage != null) currentPage.close();
            if (pdfRenderer != null) pdfRenderer.close();
            if (parcelFileDescriptor != null) parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();

    }

    private void Inicio() {
        // Parámetros
        Bundle bundle = getIntent().getExtras();
        // The activity must be started with extras, since a null bundle would throw here; getInt
        // yields 0 if "idCandidato" is absent.
        paramUrl = bundle.getString("urlArchivo");
        paramDocumento =  bundle.getString("Archivo");
        paramIdCandidato =  bundle.getInt("idCandidato");

        tvEliminarAdjunto = (TextView)findViewById(R.id.tvEliminarAdjunto);

        //Analytics
        mApplication = (clsAnalytics)getApplication();

// Utilizado para obtener el documento
        perfilDocumento = new PerfilDocumento();
        perfilDocumento.setIdCandidato(paramIdCandidato);
        perfilDocumento.setNombreDocumento(paramDocumento);
        perfilDocumento.setRuta(paramUrl);
        // Document content and extension are sent empty; the candidate id, file name and path are
        // what identify the file in the request.
        perfilDocumento.setDocumento("");
        perfilDocumento.setExtension("");

    }

    private void InicioClick() {
        tvEliminarAdjunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EliminarArchivoAdjunto();
            }
        });

    }
    private void EliminarArchivoAdjunto() {
        analyticsFirebase.setEvent(mApplication.mFirebase,"visualizarcv","eliminar","");


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.text_aviso_eliminar_archivo);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A new task is created on each confirmation because an AsyncTask instance can be
                // executed only once.
                mEliminarCvAdjuntoTask = new EliminarCvAdjuntoTask();
                mEliminarCvAdjuntoTask.execute((Void) null);
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // The dialog buttons exist only after show(), so the colouring has to follow alert.show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));

    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_vistadocumentadjunto","","");
    }



    private void mostrarPdf(String documentBase64) {

        imageView = findViewById(R.id.imageView);
        btnNextPage = findViewById(R.id.btnNextPage);
        btnPreviousPage= findViewById(R.id.btnPreviousPage);

        try {
            // Fixed name in the cache directory, so each opened document overwrites the previous
            // temporary copy.
            File file = new File(getCacheDir(), "temp_cv.pdf");
            writeBytesToFile(Base64.decode(documentBase64, Base64.DEFAULT), file);

            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer needs a seekable file descriptor, which is why the decoded bytes go to a
            // file first instead of being rendered from memory.
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);

            // currentPageIndex is still 0 here, so the first page is shown.
            showPage(currentPageIndex);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al abrir el archivo PDF", Toast.LENGTH_SHORT).show();
        }

        // The listeners are attached even if opening failed; showPage then returns at once because
        // pdfRenderer is null.
        btnNextPage.setOnClickListener(v -> showPage(currentPageIndex + 1));
        btnPreviousPage.setOnClickListener(v -> showPage(currentPageIndex - 1));
    }

    private void writeBytesToFile(byte[] fileBytes, File file) throws IOException {
        // try-with-resources closes the stream even when write throws, and the exception still
        // reaches mostrarPdf's catch.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(fileBytes);
            fos.flush();
        }
    }

    private void showPage(int index) {
        // Indexes out of range are ignored: in a 3-page file, next on index 2 asks for 3, which is
        // not below 3, so nothing changes.
        if (pdfRenderer == null || index < 0 || index >= pdfRenderer.getPageCount()) return;

        // PdfRenderer allows one open page at a time, so the previous page must be closed before
        // openPage.
        if (currentPage != null) {
            currentPage.close();
        }

        currentPage = pdfRenderer.openPage(index);
        // Page width and height are in points, so the bitmap has one pixel per point.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Null clip and transform render the whole page scaled to fill the bitmap.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        imageView.setImageBitmap(bitmap);

        currentPageIndex = index;
        // With 3 pages, index 0 disables previous and enables next (0 < 2), while index 2 enables
        // previous and disables next.
        btnPreviousPage.setEnabled(index > 0);
        btnNextPage.setEnabled(index < pdfRenderer.getPageCount() - 1);
    }



    /**
     * Objeto candidato logado
     */
    private Candidato CandidatoLogado ()  {

        // This placeholder is replaced at once by the candidate that GestorCandidato returns, and
        // that result is also stored in the static field.
        candidato = new Candidato();
        //Candidato Logado
        GestorCandidato mGestorCandidato = new GestorCandidato(this);
        candidato = mGestorCandidato.GetCandidato();
        return  candidato;
    }


    /**
     * Obtener el documento
     */

    public class GetDocumentTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Each task has its own EncryptedAES instance, used to encrypt the request and to decrypt
         * the reply.
         */
        private EncryptedAES encryptedAES = new EncryptedAES();

        String Json, Cifrado, DescodigoAES;
        /**
         * Empty until the request succeeds; onPostExecute reads it only when the task returned
         * true.
         */
        String docBase64 ="";


        GetDocumentTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Gson gsonParamDocumento = new Gson();

            HttpClient httpclient = new DefaultHttpClient();
            try {

                try {
                    // If encryption throws, Cifrado becomes empty and the request is still sent
                    // with an empty param.
                    this.Cifrado = encryptedAES.encrypt(gsonParamDocumento.toJson(VistaDocumentoAdjuntoActivity.perfilDocumento));

                } catch (Exception e) {
                    e.printStackTrace();
                    this.Cifrado = "";
                }


                HttpPost httppost = new HttpPost("https://service.example/ApiRest/AppPersonalData/ViewDocumentUser");

                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject datosPost = new JSONObject();
                // The request body is a JSON object whose single "param" field holds the encrypted
                // document JSON.
                datosPost.put("param", this.Cifrado);

                // Se asigna los parametros que se enviaran al servidor.
                StringEntity entity = new StringEntity(datosPost.toString(),"UTF-8");
                httppost.setEntity(entity);

                //Respuesta
                HttpResponse resp = httpclient.execute(httppost);

                //Obtener String Json
                this.Json = EntityUtils.toString(resp.getEntity());

                //Instancia de json
                JSONObject JsonRespuesta = new JSONObject(this.Json);

                // Obtenemos el objeto.
                this.Json = JsonRespuesta.getString("dataCode");

                //  Desencriptacion
                this.DescodigoAES = encryptedAES.decrypt(this.Json);
                // The decrypted "dataCode" text is passed straight on as the base64 content of the
                // PDF.
                docBase64 = this.DescodigoAES;
                return true;
            } catch (Exception e) {
                // Any exception, whether from the network, JSON parsing or decryption, makes the
                // task return false.
                return false;
            } finally {
                // The connection manager is shut down in finally, after both success and failure.
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            // On failure nothing is shown and no message is given, so the page area stays empty.
            if (!success) {
                return;
            }

            // onPostExecute runs on the UI thread, so mostrarPdf can touch the views.
            mostrarPdf(docBase64);

        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Eliminar Archivo Subido
     */
    public class EliminarCvAdjuntoTask extends AsyncTask<Void, Void, Boolean> {

        private EncryptedAES encryptedAES = new EncryptedAES();

        String Json, Cifrado, DescodigoAES;


        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        EliminarCvAdjuntoTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Unlike the view request, the candidate id here comes from the logged-in candidate,
            // while the name and path come from the intent extras.
            PerfilDocumento mCurrentPerfilDocumento = new PerfilDocumento();
            Gson gsonParamDocumento = new Gson();
            // Asociar a documento perfil el candidato logeado
            mCurrentPerfilDocumento.setIdCandidato(VistaDocumentoAdjuntoActivity.candidato.get_IdCandidato());
            // Enviar vacio el dato documento
            mCurrentPerfilDocumento.setDocumento("");
            // Enviar nombre del documento seleccionado
            mCurrentPerfilDocumento.setNombreDocumento(VistaDocumentoAdjuntoActivity.this.paramDocumento);
            // Enviar vacio la extension del documento
            mCurrentPerfilDocumento.setExtension("");
            // Enviar ruta del archivo
            mCurrentPerfilDocumento.setRuta(VistaDocumentoAdjuntoActivity.this.paramUrl);


            HttpClient httpclient = new DefaultHttpClient();
            try {

               try {
                    this.Cifrado = encryptedAES.encrypt(gsonParamDocumento.toJson(mCurrentPerfilDocumento));

                } catch (Exception e) {
                    e.printStackTrace();
                    this.Cifrado = "";
                }

                HttpPost httppost = new HttpPost("https://service.example/ApiRest/AppPersonalData/RemoveDocument");
                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject datosPost = new JSONObject();
                // Same envelope as the view request: {"param": encrypted JSON}.
                datosPost.put("param", this.Cifrado);

                // Se asigna los parametros que se enviaran al servidor.
                StringEntity entity = new StringEntity(datosPost.toString(),"UTF-8");

                httppost.setEntity(entity);

                //Respuesta
                HttpResponse resp = httpclient.execute(httppost);

                //Obtener String Json
                this.Json = EntityUtils.toString(resp.getEntity());

                //Instancia de json
                JSONObject JsonRespuesta = new JSONObject(this.Json);

                // Obtenemos el objeto.
                this.Json = JsonRespuesta.getString("dataCode");

                //  Desencriptacion
                this.DescodigoAES = encryptedAES.decrypt(this.Json);
                // The decrypted reply is parsed as JSON; if the boolean "Resultado" is missing,
                // getBoolean throws and the task returns false.
                JSONObject objCandidato = new JSONObject(this.DescodigoAES);

                obRespuesta.Set_Resultado(objCandidato.getBoolean("Resultado"));

                return true;
            } catch (Exception e) {
                // Error trying to connect to web service!
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            if (!success) {
                return;
            }


            // A successful delete request closes the viewer.
            finish();

        }

        @Override
        protected void onCancelled() {

        }
    }



}
