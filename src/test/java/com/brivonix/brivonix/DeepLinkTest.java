/*
 * Checks how web links are routed. Each link is sent as a browsable VIEW intent through the
 * package manager, which must resolve it to InitIndexingActivity and nothing else. That router is
 * built, the first intent it starts is taken, and the router must finish. The tests then check the
 * target screen and its extras, and for some links what the target itself opens, against a stub
 * server started once for the class.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.controladores.PoliticaPrivacidadShowActivity;
import com.brivonix.brivonix.controladores.cv.PerfilFragment;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    /**
     * Opens the link as Android would (VIEW intent with the URL, to the one activity whose filter
     * takes it: the router) and returns what the router starts.
     */
    private static Intent open(String url) {
        // With the browsable category added, only activities whose filters also declare that
        // category can match, as when a link is tapped in a browser.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one handler is required, because a second activity taking the same link would
        // make Android offer a chooser.
        assertEquals("activities that take " + url, 1, handlers.size());
        assertEquals(InitIndexingActivity.class.getName(), handlers.get(0).activityInfo.name);
        InitIndexingActivity router = Robolectric.buildActivity(InitIndexingActivity.class, link).setup().get();
        Intent next = AppRunner.nextStarted(router);
        // The router must finish after handing off, so that it does not stay behind the screen it
        // opened.
        assertTrue(AppRunner.waitFor(router::isFinishing));
        return next;
    }

    @Test
    public void anOfferLinkOpensThatOffersDetail() throws Exception {
        // The query string after the offer id must not change which offer opens.
        Intent next = open("https://www.jobsite.example/ofertasdetrabajo/dependiente-madrid/500101?utm_source=mail");
        assertEquals(DetalleOfertaView.class.getName(), next.getComponent().getClassName());

        Activity detalle = AppRunner.follow(next);
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));

        // The link the offer is shared with opens it again.
        shadowOf(detalle).clickMenuItem(R.id.menuDetalleShare);
        // The share text comes from the EXTRA_INTENT of the chooser intent the detail screen
        // starts.
        String texto = AppRunner.nextStarted(detalle).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Counts https links: a text with one link splits into two parts, and 2 - 1 = 1.
        assertEquals(texto, 1, texto.split("https://").length - 1);
        // The link is cut from its start to the end of the text, so it must close the text, and
        // routed again it must carry offer id 500101.
        assertEquals(500101, open(texto.substring(texto.indexOf("https://"))).getIntExtra("idoferta", 0));
    }

    @Test
    public void theCvLinkOpensTheMainScreenOnTheCvTab() throws Exception {
        Intent next = open("https://www.jobsite.example/areacandidato/cv/");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = (MainActivity) AppRunner.follow(next);
        // Waiting for the fragment to be resumed, not just added, shows that the CV tab is
        // actually on screen.
        assertTrue(AppRunner.waitFor(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return shown instanceof PerfilFragment && shown.isResumed();
        }));
    }

    @Test
    public void aSignUpValidationLinkIsHandedToTheRegistrationScreen() {
        String url = "https://www.jobsite.example/registro/validar/0f1e2d3c/caducado";
        Intent next = open(url);
        // The router does not read the path segments itself; it passes the URL unchanged as the
        // data of a VIEW intent, for the registration screen to handle.
        assertEquals(ProcesoRegistroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyFromTheSettingsTab() throws Exception {
        Intent main = open("https://www.jobsite.example/politicaprivacidad/");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Menu index 5 opens settings, and following that intent, the settings tab itself must
        // start the policy screen.
        assertEquals(5, main.getIntExtra("menuseleccionado", 0));

        Activity ajustes = AppRunner.follow(main);
        Intent next = AppRunner.nextStarted(ajustes);
        assertEquals(PoliticaPrivacidadShowActivity.class.getName(), next.getComponent().getClassName());
        TextView texto = AppRunner.follow(next).findViewById(R.id.tvTextoPoliticaPrivacidadShow);
        assertTrue(AppRunner.waitFor(() -> texto.getText().toString().contains("Brivonix trata tus datos")));
    }

    @Test
    public void alertAndApplicationLinksOpenTheirTabs() {
        Intent alertas = open("https://www.jobsite.example/alertas/misalertas/?utm_source=email");
        assertEquals(MainActivity.class.getName(), alertas.getComponent().getClassName());
        // Index 3 is the alerts tab. For an application link, index 2 is used and the id from the
        // path is passed in redirView with a prefix.
        assertEquals(3, alertas.getIntExtra("menuseleccionado", 0));

        Intent candidatura = open("https://www.jobsite.example/candidatura/detalle/600123/");
        assertEquals(2, candidatura.getIntExtra("menuseleccionado", 0));
        assertEquals("MiCandidatura_600123", candidatura.getStringExtra("redirView"));
    }

    @Test
    public void aSearchLinkListsTheOffersItDescribes() throws Exception {
        Intent next = open("https://www.jobsite.example/ofertas-trabajo/en_madrid/q=dependiente");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        RecyclerView list = AppRunner.follow(next).findViewById(R.id.rcvOfertas);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // Measured and laid out by hand at 1080 by 1920 so that the rows become child views whose
        // texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppRunner.visibleTexts(list).contains("Dependiente/a de tienda"));
    }

    @Test
    public void aSearchLinkEndingInPaisStillListsTheOffers() throws Exception {
        Intent next = open("https://www.jobsite.example/ofertas-trabajo/en_madrid/pais/");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        RecyclerView list = AppRunner.follow(next).findViewById(R.id.rcvOfertas);
        // Only a non-empty list is required for this path; the offer texts are not checked.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }
}
