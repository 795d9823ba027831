package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivonix.brivonix.controladores.registroCandidato.Registro_Cambio_EmailActivity;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosCuenta;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Final;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Link_Caducado_Activity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.views.login.LoginView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stub.StubServer;

/** Job 13: signing up in four steps, validating the e-mail through the mailed link, resuming. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {

    private static final String PASSWORD = "Clave#2024";

    @Before
    public void freshServer() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    public void fourStepsThenTheMailedLinkLogsTheNewCandidateIn() throws Exception {
        Activity personales = cuenta("marta.gil@example.com");
        Activity experiencia = datosPersonales(personales);
        Activity formacion = experiencia(experiencia);
        Registro_Final fin = (Registro_Final) formacionFP(formacion);

        // The last step says where the validation mail went, and the server sent one.
        TextView email = fin.findViewById(R.id.tvRegistroFinalEmail);
        assertEquals("marta.gil@example.com", email.getText().toString());
        String link = enlaceValidacion("marta.gil@example.com");

        Intent main = AppRunner.nextStarted(abrirEnlace(link));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("menuseleccionado", 0));
        assertEquals(1, main.getIntExtra("showalert", 0));
        int id = new GestorCandidato(fin).GetCandidato().get_IdCandidato();
        assertTrue(id > 1001);

        // The CV tab shows what the four steps sent.
        Activity cv = AppRunner.follow(main);
        View root = cv.findViewById(R.id.frame_container);
        assertTrue(AppRunner.waitFor(() -> {
            List<String> texts = AppRunner.visibleTexts(root);
            return texts.stream().anyMatch(t -> t.contains("Dependienta"))
                    && texts.stream().anyMatch(t -> t.contains("Técnico en Actividades Comerciales"));
        }));
    }

    @Test
    public void aSignUpLeftAfterTheSecondStepGoesOnAtTheThirdAfterLoggingIn() throws Exception {
        datosPersonales(cuenta("pablo.ruiz@example.com"));

        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("pablo.ruiz@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent next = AppRunner.nextStarted(login);
        assertEquals(Registro_Experiencia.class.getName(), next.getComponent().getClassName());

        // No experience yet: an alert for the area and place wanted instead; no education either.
        Activity experiencia = AppRunner.follow(next);
        Activity formacion = sinExperiencia(experiencia);
        Activity fin = sinFormacion(formacion);
        assertEquals("pablo.ruiz@example.com", ((TextView) fin.findViewById(R.id.tvRegistroFinalEmail)).getText().toString());
    }

    @Test
    public void aNewAddressOnTheLastStepGetsTheLinkAndTheOldLinkStopsWorking() throws Exception {
        Activity formacion = experiencia(datosPersonales(cuenta("ana.lopez@example.com")));
        sinFormacion(formacion);
        ActivityController<? extends Activity> fin = last;
        String viejo = enlaceValidacion("ana.lopez@example.com");

        clickText(fin.get(), "Cambiar el email");
        Intent cambio = AppRunner.nextStarted(fin.get());
        assertEquals(Registro_Cambio_EmailActivity.class.getName(), cambio.getComponent().getClassName());
        fin.pause().stop();
        Activity nuevo = AppRunner.follow(cambio);
        ((EditText) nuevo.findViewById(R.id.etRegistroCambioEmail_email)).setText("ana.lopez@example.org");
        ((EditText) nuevo.findViewById(R.id.etRegistroCambioEmail_repiteemail)).setText("ana.lopez@example.org");
        nuevo.findViewById(R.id.btnRegistroCambioEmail).performClick();
        assertTrue(AppRunner.waitFor(nuevo::isFinishing));

        fin.restart().start().resume();
        settle();
        assertEquals("ana.lopez@example.org", ((TextView) fin.get().findViewById(R.id.tvRegistroFinalEmail)).getText().toString());
        String link = enlaceValidacion("ana.lopez@example.org");
        // Coming back to the screen later (from the mail app) sends nothing more.
        int enviados = validaciones("ana.lopez@example.org").size();
        fin.pause().stop().restart().start().resume();
        settle();
        assertEquals(enviados, validaciones("ana.lopez@example.org").size());

        assertEquals(Registro_Link_Caducado_Activity.class.getName(),
                AppRunner.nextStarted(abrirEnlace(viejo)).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(abrirEnlace(link)).getComponent().getClassName());
    }

    @Test
    public void aLinkTheServerDoesNotKnowShowsTheExpiredLinkScreen() throws Exception {
        Intent next = AppRunner.nextStarted(abrirEnlace("https://www.jobsite.example/registro/validar/0f1e2d3c/caducado"));

        assertEquals(Registro_Link_Caducado_Activity.class.getName(), next.getComponent().getClassName());
    }

    // ---------------------------------------------------------------------------------------------
    // The steps, filled in as a person would

    /** Step 1 from the onboarding's "create account"; returns step 2. */
    private static Activity cuenta(String email) throws Exception {
        SplashViewFlypperActivity onboarding = Robolectric.buildActivity(SplashViewFlypperActivity.class).setup().get();
        onboarding.findViewById(R.id.btnOnboardingCrearCuenta).performClick();
        Intent next = AppRunner.nextStarted(onboarding);
        assertEquals(Registro_DatosCuenta.class.getName(), next.getComponent().getClassName());
        Activity cuenta = AppRunner.follow(next);

        type(cuenta, R.id.etRegistroNombre, "Marta");
        type(cuenta, R.id.etRegistroApellidos, "Gil Ruiz");
        type(cuenta, R.id.etRegistroTelefono, "612345678");
        type(cuenta, R.id.etRegistroEmail, email);
        type(cuenta, R.id.etRegistroConfirmaEmail, email);
        type(cuenta, R.id.etRegistroContrasenia, PASSWORD);
        type(cuenta, R.id.etRegistroConfirmaContrasenia, PASSWORD);
        return next(cuenta, R.id.btnRegistroDatosCuenta, Registro_DatosPersonales.class);
    }

    /** Step 2: birth date, gender, place, CV visibility; returns step 3. */
    private static Activity datosPersonales(Activity a) throws Exception {
        a.findViewById(R.id.tvRegistroDatosPersonalesFechaNacimiento).performClick();
        pickInDialog(new int[] {R.id.spFechaDiaNacimiento, R.id.spFechaMesNacimiento, R.id.spFechaAnioNacimiento},
                new String[] {"12", "05", "1995"});
        a.findViewById(R.id.tvRegistroDatosPersonalesGeneroMujer).performClick();
        select(a, R.id.spRegistroDatosPersonalesPais, "España");
        select(a, R.id.spRegistroDatosPersonalesProvincia, "Madrid");
        type(a, R.id.etRegistroDatosPersonalesLocalidad, "Getafe");
        a.findViewById(R.id.rb_visibilidad_completa).performClick();
        return next(a, R.id.btnRegistroDatosPersonales, Registro_Experiencia.class);
    }

    /** Step 3 with a current job; returns step 4. */
    private static Activity experiencia(Activity a) throws Exception {
        type(a, R.id.etRegistroNombrePuesto, "Dependienta");
        type(a, R.id.etRegistroNombreEmpresa, "Moda Sol S.L.");
        select(a, R.id.spRegistroAreaFuncional, "Comercial y ventas");
        select(a, R.id.spRegistroPuestoCodificado, "Dependiente/a");
        select(a, R.id.spRegistroSector, "Comercio minorista");
        select(a, R.id.spRegistroExperienciaPais, "España");
        select(a, R.id.spRegistroExperienciaProvincia, "Madrid");
        a.findViewById(R.id.tvRegistroFechaInicio).performClick();
        pickInDialog(new int[] {R.id.spFechaMesInicio, R.id.spFechaAnioInicio}, new String[] {"Marzo", "2020"});
        ((CompoundButton) a.findViewById(R.id.swRegistroTrabajoActual)).setChecked(true);
        type(a, R.id.etRegistroFuncionesRealizadas, "Atención al cliente, caja y reposición");
        return next(a, R.id.btnRegistroDatosExperiencia, Registro_Formacion.class);
    }

    /** Step 3 without experience: the alert wanted instead; returns step 4. */
    private static Activity sinExperiencia(Activity a) throws Exception {
        settle();
        ((CompoundButton) a.findViewById(R.id.swRegistroTieneExperiencia)).setChecked(true);
        select(a, R.id.spRegistroAlertaAreaFuncional, "Logística y transporte");
        select(a, R.id.spRegistroAlertaExperienciaPais, "España");
        select(a, R.id.spRegistroAlertaAreaGeografica, "Valencia");
        return next(a, R.id.btnRegistroDatosExperiencia, Registro_Formacion.class);
    }

    /** Step 4 with a vocational degree; returns the last screen. */
    private static Activity formacionFP(Activity a) throws Exception {
        select(a, R.id.spRegistroFormacionNivelFormacion, "Formación Profesional de Grado Medio");
        select(a, R.id.spRegistroFormacionAreaFP, "Comercio y marketing");
        type(a, R.id.etRegistroFormacionTituloFP, "Técnico en Actividades Comerciales");
        a.findViewById(R.id.tvRegistroFormacionFPFechaInicio).performClick();
        pickInDialog(new int[] {R.id.spFechaMesInicio, R.id.spFechaAnioInicio}, new String[] {"Septiembre", "2012"});
        a.findViewById(R.id.tvRegistroFormacionFPFechaFin).performClick();
        pickInDialog(new int[] {R.id.spFechaMesInicio, R.id.spFechaAnioInicio}, new String[] {"Junio", "2014"});
        return next(a, R.id.btnRegistroDatosFormacion, Registro_Final.class);
    }

    /** Step 4 without education; returns the last screen. */
    private static Activity sinFormacion(Activity a) throws Exception {
        assertTrue(AppRunner.waitFor(() -> ((Spinner) a.findViewById(R.id.spRegistroFormacionNivelFormacion)).getCount() > 1));
        ((CompoundButton) a.findViewById(R.id.swRegistroTieneFormacion)).setChecked(true);
        return next(a, R.id.btnRegistroDatosFormacion, Registro_Final.class);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** Taps the button and follows the screen it opens, which must be {@code expected}. */
    private static Activity next(Activity a, int button, Class<? extends Activity> expected) throws Exception {
        settle();
        a.findViewById(button).performClick();
        Intent next = AppRunner.nextStarted(a);
        assertNotNull("nothing opened after " + a.getClass().getSimpleName()
                + "; screen shows " + AppRunner.visibleTexts(a.getWindow().getDecorView()), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        last = Robolectric.buildActivity(expected, next).setup();
        settle();
        return last.get();
    }

    /** The controller of the screen that next() opened last (to take it through pause and resume). */
    private static ActivityController<? extends Activity> last;

    /**
     * Lets the screen finish what it is loading, as a person waits for the lists to fill: the
     * background tasks end and their results reach the screen.
     */
    private static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the spinner offers {@code text} (lists come from the server) and picks it. */
    private static void select(Activity a, int id, String text) {
        Spinner spinner = a.findViewById(id);
        settle();
        int at = position(spinner, text);
        assertTrue("no \"" + text + "\" to pick", at >= 0);
        spinner.setSelection(at);
        settle();
        assertEquals(text, String.valueOf(spinner.getSelectedItem()));
    }

    private static int position(Spinner spinner, String text) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the values in the date dialog that the tap opened and accepts it. */
    private static void pickInDialog(int[] spinners, String[] values) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        for (int i = 0; i < spinners.length; i++) {
            Spinner spinner = dialog.findViewById(spinners[i]);
            int at = position(spinner, values[i]);
            assertTrue("no \"" + values[i] + "\" in the date dialog", at >= 0);
            spinner.setSelection(at);
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Activity a, String text) {
        View view = find(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on screen", view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the link as Android would: the VIEW intent goes to the one activity whose filter takes
     * it (the site's link router), which hands it on; returns the screen it was handed to.
     */
    private static Activity abrirEnlace(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals("activities that take " + link, 1, handlers.size());
        assertEquals(InitIndexingActivity.class.getName(), handlers.get(0).activityInfo.name);
        Activity router = Robolectric.buildActivity(InitIndexingActivity.class, view).setup().get();
        Intent next = AppRunner.nextStarted(router);
        assertEquals(ProcesoRegistroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getDataString());
        return AppRunner.follow(next);
    }

    /** The newest validation link mailed to {@code email}, read from the server's outbox. */
    private static String enlaceValidacion(String email) throws Exception {
        List<String> enlaces = validaciones(email);
        assertFalse("no validation mail to " + email, enlaces.isEmpty());
        return enlaces.get(0);
    }

    /** The links of the validation mails sent to {@code email}, newest first. */
    private static List<String> validaciones(String email) throws Exception {
        JsonObject filtro = new JsonObject();
        filtro.addProperty("Para", email);
        List<String> enlaces = new ArrayList<>();
        for (JsonElement e : post("Stub/Correos", filtro).getAsJsonArray()) {
            JsonObject correo = e.getAsJsonObject();
            if ("ValidarEmail".equals(correo.get("Tipo").getAsString())) {
                enlaces.add(correo.get("Enlace").getAsString());
            }
        }
        return enlaces;
    }

    private static JsonElement post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.jobsite.example/ApiRest/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("content-type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
