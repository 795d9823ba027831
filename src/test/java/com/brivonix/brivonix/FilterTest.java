/*
 * Before each test, the stub server is started, its data is reset, a login is done, and the full
 * offer results are opened until at least one row shows. The filter helper opens FiltrarActivity
 * from the results toolbar, picks Madrid in the province dialog and waits for the toolbar count of
 * three offers. One test applies that filter and reads the results back by pausing and resuming
 * the same results activity. The other also turns on mail and push alerts, then checks a second
 * alert row on the alerts tab.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.controladores.FiltrarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.StubServer;

/** Job 4: filter the results in FiltrarActivity (opened from the results' filter icon) and save the search as an alert. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Kept as a controller rather than an activity so that shownResults can pause and resume the
     * same results screen.
     */
    private ActivityController<MainActivity> results;

    @Before
    public void results() throws Exception {
        AppRunner.startServer();
        // Reset before logging in so each test starts from the stub's seeded data; the alert test
        // relies on finding exactly two alert rows.
        StubServer.reset();
        AppRunner.logIn();
        results = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Palabra", "")).setup();
        RecyclerView list = results.get().findViewById(R.id.rcvOfertas);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }

    /** Taps the filter icon and returns the filter screen, with Madrid chosen as province. */
    private FiltrarActivity filteredByMadrid() throws Exception {
        results.get().findViewById(R.id.ivToolbarListadoOfertasBuscar).performClick();
        Intent next = AppRunner.nextStarted(results.get());
        assertEquals(FiltrarActivity.class.getName(), next.getComponent().getClassName());
        FiltrarActivity filtrar = (FiltrarActivity) AppRunner.follow(next);
        TextView total = filtrar.findViewById(R.id.toolbar_subtitle_totaloffers);

        TextView provincia = filtrar.findViewById(R.id.tvFiltrarProvincia);
        long now = SystemClock.uptimeMillis();
        // The province field is opened with a raw ACTION_DOWN touch at point (1,1), with equal
        // down and event times, rather than with performClick.
        provincia.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The choice dialog is a DialogFragment tagged SimpleSeleccion, and its dialog is cast to
        // AlertDialog to reach the list and buttons.
        assertTrue(AppRunner.waitFor(() -> filtrar.getSupportFragmentManager().findFragmentByTag("SimpleSeleccion") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) filtrar.getSupportFragmentManager()
                .findFragmentByTag("SimpleSeleccion")).getDialog();
        ListView items = dialog.getListView();
        int madrid = -1;
        // Keeps the last item starting with Madrid; if there is none, the index stays at -1 and
        // the assertion below fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().startsWith("Madrid")) {
                madrid = i;
            }
        }
        assertTrue(madrid >= 0);
        items.performItemClick(null, madrid, madrid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppRunner.waitFor(() -> provincia.getText().toString().equals("Madrid")));
        // The toolbar count must read three offers for Madrid, the same number of rows that
        // shownResults expects.
        assertTrue(total.getText().toString(), AppRunner.waitFor(() -> total.getText().toString().equals("3 ofertas de empleo")));
        return filtrar;
    }

    private List<String> shownResults() {
        // Pausing and resuming the results activity makes it show the applied filter; exactly
        // three rows must then be listed.
        results.pause().resume();
        RecyclerView list = results.get().findViewById(R.id.rcvOfertas);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        return AppRunner.visibleTexts(AppRunner.laidOut(list));
    }

    @Test
    public void applyingAFilterNarrowsTheResults() throws Exception {
        FiltrarActivity filtrar = filteredByMadrid();
        filtrar.findViewById(R.id.btnFiltrarAplicar).performClick();
        // Checked at once, without waiting, so applying the filter alone must finish the screen
        // before the click returns.
        assertTrue(filtrar.isFinishing());

        List<String> texts = shownResults();
        assertTrue(texts.toString(), texts.contains("Dependiente/a de tienda"));
        assertFalse(texts.toString(), texts.contains("Técnico/a de mantenimiento"));
    }

    @Test
    public void aFilteredSearchIsSavedAsAnAlert() throws Exception {
        FiltrarActivity filtrar = filteredByMadrid();
        ((Switch) filtrar.findViewById(R.id.swAlertaMail)).setChecked(true);
        ((Switch) filtrar.findViewById(R.id.swAlertaPush)).setChecked(true);
        filtrar.findViewById(R.id.btnFiltrarAplicar).performClick();
        assertTrue(AppRunner.waitFor(filtrar::isFinishing));
        assertTrue(shownResults().contains("Dependiente/a de tienda"));

        MainActivity alertas = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menuseleccionado", 3)).setup().get();
        android.widget.LinearLayout rows = alertas.findViewById(R.id.llAlertasSingIn);
        // Two rows are expected: the seeded alert and the new one, which is read as the second
        // row.
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() == 2));
        AppRunner.laidOut(alertas.getWindow().getDecorView());
        View nueva = rows.getChildAt(1);
        String titulo = ((TextView) nueva.findViewById(R.id.tvPerfilAlertaTitulo)).getText().toString()
                + " " + ((TextView) nueva.findViewById(R.id.tvPerfilAlertaResumen)).getText();
        // The new alert must mention Madrid but must not begin like the seeded alert's title,
        // which shows that the second row is the new alert.
        assertTrue(titulo, titulo.contains("Madrid") && !titulo.startsWith("Dependiente en Madrid"));
        // Both channel icons must be visible, matching the two switches turned on before saving.
        assertEquals(View.VISIBLE, nueva.findViewById(R.id.ivAlertaMail).getVisibility());
        assertEquals(View.VISIBLE, nueva.findViewById(R.id.ivAlertaPush).getVisibility());
    }
}
