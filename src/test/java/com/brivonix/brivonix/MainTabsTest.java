/*
 * Taps each bottom navigation item of the main screen in turn and checks that the frame container
 * then holds the matching fragment, resumed.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.brivonix.brivonix.controladores.ListadoOfertasActivity;
import com.brivonix.brivonix.controladores.cv.AjustesActivity;
import com.brivonix.brivonix.controladores.cv.MisOfertasFragment;
import com.brivonix.brivonix.controladores.cv.PerfilFragment;
import com.brivonix.brivonix.views.alertas.AlertaListadoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    @Test
    public void eachBottomNavigationItemShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and fragments are parallel arrays: the item at index i must show the fragment
        // class at index i.
        int[] items = {R.id.navigation_misofertas, R.id.navigation_alertas, R.id.navigation_micv,
                R.id.navigation_ajustes, R.id.navigation_buscar};
        Class<?>[] fragments = {MisOfertasFragment.class, AlertaListadoView.class, PerfilFragment.class,
                AjustesActivity.class, ListadoOfertasActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // Copied to a local so the lambda can capture it; the simple name labels a failure.
            Class<?> expected = fragments[i];
            assertTrue(expected.getSimpleName(), AppRunner.waitFor(() -> {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
                // Requiring isResumed waits out the fragment transaction, not just the fragment's
                // creation.
                return shown != null && shown.getClass() == expected && shown.isResumed();
            }));
        }
    }
}
