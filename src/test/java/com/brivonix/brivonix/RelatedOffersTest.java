/*
 * Robolectric tests of the related-offers flow, run against the stub server. Four of the five
 * tests go through relatedOffers to reach TriplePopUpView. They untick check boxes, press the
 * popup's apply button and check the outcome: the result AlertDialog carrying the m_inscripciones
 * text, the warning fragment when nothing is ticked, or the offers listed afterwards in
 * MainActivity's menu 2. The last test stays on the detail screen and follows its own
 * related-offers list. The @Before method runs before every test, so each one begins with a reset
 * stub and a logged-in candidate.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;
import com.brivonix.brivonix.views.ofertas.TriplePopUpView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** Job 9: after applying, DetalleOfertaView starts TriplePopUpView, which applies to the ticked related offers. */
@RunWith(RobolectricTestRunner.class)
public class RelatedOffersTest {

    /**
     * Order matters here: the server has to be running before it is reset, and the reset comes
     * before logIn so the login runs against the fresh stub state.
     */
    @Before
    public void loggedIn() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
        AppRunner.logIn();
    }

    /** Applies to offer 500101 and follows the app to the related-offers screen, its rows laid out. */
    private static TriplePopUpView relatedOffers() throws Exception {
        // setup() takes the detail activity through create, start and resume, so its views exist
        // and its loading has begun when the test reads them.
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", 500101).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        // The apply button is pressed only once the position title shows "Dependiente", so the
        // click is not made before the offer's data has arrived.
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));
        detalle.findViewById(R.id.btnDetalleOfertaInscripcion).performClick();
        // nextStarted gives the Intent the detail screen started on the click; its component must
        // name TriplePopUpView, or the flow went somewhere else.
        Intent next = AppRunner.nextStarted(detalle);
        assertEquals(TriplePopUpView.class.getName(), next.getComponent().getClassName());
        // follow turns that Intent into the running activity, which is cast here to the popup.
        TriplePopUpView popUp = (TriplePopUpView) AppRunner.follow(next);
        // The RecyclerView must be laid out before getChildAt returns any row; before layout it
        // has no child views.
        AppRunner.laidOut(popUp.findViewById(R.id.rcvTriplePopUp));
        return popUp;
    }

    /**
     * Collects the position text of each row that is currently a child view, in screen order; rows
     * not laid out are left out, so with many suggestions this is only the visible part.
     */
    private static List<String> puestos(RecyclerView rows) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            l.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_triplepopup_puesto)).getText().toString());
        }
        return l;
    }

    @Test
    public void theTickedRelatedOffersAreAppliedTo() throws Exception {
        TriplePopUpView popUp = relatedOffers();
        RecyclerView rows = popUp.findViewById(R.id.rcvTriplePopUp);
        // At least two rows are needed: one is unticked and at least one must stay ticked for the
        // application to go ahead.
        assertTrue(rows.getChildCount() > 1);
        List<String> offered = puestos(rows);
        // Every suggestion comes ticked; the candidate leaves the first one out.
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.item_triplepopup_check)).setChecked(false);
        popUp.findViewById(R.id.btn_triplepopup_inscripcion).performClick();

        // After the result dialog is confirmed with its positive button, the popup must be
        // finishing.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(popUp.getString(R.string.m_inscripciones),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(popUp::isFinishing));

        // "Mis ofertas" now lists the ticked ones (and the offer applied to first), not the unticked one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menuseleccionado", 2)).setup().get();
        // menuseleccionado 2 opens the candidate's offers tab. The wait is for the second offered
        // row, which stayed ticked, so the whole screen is read only once the list has loaded.
        assertTrue(AppRunner.waitFor(() -> {
            List<String> t = AppRunner.visibleTexts(AppRunner.laidOut(main.getWindow().getDecorView()));
            return t.contains(offered.get(1));
        }));
        List<String> mine = AppRunner.visibleTexts(AppRunner.laidOut(main.getWindow().getDecorView()));
        // Worked case: with offered = [A, B, C] and A unticked, subList(1, 3) gives [B, C], which
        // must both be listed along with the detail's offer, and A must be absent.
        assertTrue(mine.toString(), mine.containsAll(offered.subList(1, offered.size())));
        assertTrue(mine.toString(), mine.contains("Dependiente/a de tienda"));
        assertFalse(mine.toString(), mine.contains(offered.get(0)));
    }

    @Test
    public void applyingWithNothingTickedOnlyWarns() throws Exception {
        TriplePopUpView popUp = relatedOffers();
        RecyclerView rows = popUp.findViewById(R.id.rcvTriplePopUp);
        // Every row is unticked, so the press must raise the warning fragment, with
        // text_oferta_no_seleccion as its mensaje argument, and leave the popup open.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((CheckBox) rows.getChildAt(i).findViewById(R.id.item_triplepopup_check)).setChecked(false);
        }
        popUp.findViewById(R.id.btn_triplepopup_inscripcion).performClick();

        assertTrue(AppRunner.waitFor(() -> popUp.getSupportFragmentManager()
                .findFragmentByTag("dialogoavisodetalleofertatriplepopup") != null));
        DialogFragment aviso = (DialogFragment) popUp.getSupportFragmentManager()
                .findFragmentByTag("dialogoavisodetalleofertatriplepopup");
        assertEquals(popUp.getString(R.string.text_oferta_no_seleccion), aviso.requireArguments().getString("mensaje"));
        assertFalse(popUp.isFinishing());
    }

    @Test
    public void anUntickedOfferStaysUntickedWhenItsRowIsBoundAgain() throws Exception {
        TriplePopUpView popUp = relatedOffers();
        RecyclerView rows = popUp.findViewById(R.id.rcvTriplePopUp);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((CheckBox) rows.getChildAt(i).findViewById(R.id.item_triplepopup_check)).setChecked(false);
        }
        // Scrolling rows off screen and back binds them again.
        rows.getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged and a fresh layout every row is bound again, and each check
        // box must come back off rather than return to the ticked default.
        AppRunner.laidOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse(((CheckBox) rows.getChildAt(i).findViewById(R.id.item_triplepopup_check)).isChecked());
        }
        popUp.findViewById(R.id.btn_triplepopup_inscripcion).performClick();

        // With nothing ticked after the rebind, apply must give the same warning as
        // applyingWithNothingTickedOnlyWarns.
        assertTrue(AppRunner.waitFor(() -> popUp.getSupportFragmentManager()
                .findFragmentByTag("dialogoavisodetalleofertatriplepopup") != null));
    }

    @Test
    public void applyingAgainAfterDismissingTheResultShowsItAgain() throws Exception {
        TriplePopUpView popUp = relatedOffers();
        RecyclerView rows = popUp.findViewById(R.id.rcvTriplePopUp);
        // The first apply is made with every suggestion still ticked.
        popUp.findViewById(R.id.btn_triplepopup_inscripcion).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back closes the result; the candidate leaves one offer out and applies again.
        first.cancel();
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.item_triplepopup_check)).setChecked(false);
        // The second press must raise a new AlertDialog; the comparison with first keeps the
        // cancelled dialog from passing as the new result.
        popUp.findViewById(R.id.btn_triplepopup_inscripcion).performClick();

        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != first));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(popUp.getString(R.string.m_inscripciones),
                ((TextView) again.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theDetailListsRelatedOffersAndATapOpensOne() {
        // No application is made here: the detail's own related-offers list is used. Tapping its
        // second row must load that offer into the same detail screen.
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", 500101).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        RecyclerView rows = detalle.findViewById(R.id.recyclerViewOfertasRelacionadas);
        // The wait needs the list shown with more than one row, so that getChildAt(1) exists.
        assertTrue(AppRunner.waitFor(() -> rows.isShown() && AppRunner.laidOut(rows).getChildCount() > 1));
        // The position text is read before the tap, because the tap reloads the detail with that
        // offer.
        String puesto = ((TextView) rows.getChildAt(1).findViewById(R.id.textViewItemOfertaRelacionadaPuesto)).getText().toString();
        rows.getChildAt(1).performClick();
        TextView titulo = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> titulo.getText().toString().equals(puesto)));
    }
}
