package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivonix.brivonix.controladores.cv.PerfilFragment;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    /** Opens the link as Android would (VIEW intent with the URL) and returns what the router starts. */
    private static Intent open(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        InitIndexingActivity router = Robolectric.buildActivity(InitIndexingActivity.class, link).setup().get();
        Intent next = AppRunner.nextStarted(router);
        assertTrue(AppRunner.waitFor(router::isFinishing));
        return next;
    }

    @Test
    public void anOfferLinkOpensThatOffersDetail() throws Exception {
        Intent next = open("https://www.jobsite.example/ofertasdetrabajo/dependiente-madrid/500101?utm_source=mail");
        assertEquals(DetalleOfertaView.class.getName(), next.getComponent().getClassName());

        Activity detalle = AppRunner.follow(next);
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));
    }

    @Test
    public void theCvLinkOpensTheMainScreenOnTheCvTab() throws Exception {
        Intent next = open("https://www.jobsite.example/areacandidato/cv/");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = (MainActivity) AppRunner.follow(next);
        assertTrue(AppRunner.waitFor(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return shown instanceof PerfilFragment && shown.isResumed();
        }));
    }
}
