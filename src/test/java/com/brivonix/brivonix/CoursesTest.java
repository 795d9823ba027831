/*
 * Runs the offer results screen under Robolectric against a stub server that is started once for
 * the class. The test finds a results row whose course block is visible, reads the course link
 * stored on that block, taps the row and follows the intent it starts. The course screen's web
 * view must then have loaded that same link. No login is done, and the empty search word asks for
 * the full result list.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.controladores.VistaFormacionRelacionadaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 5: a training course shown among the results (llOfertasFormacion row) opens in VistaFormacionRelacionadaActivity. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @BeforeClass
    public static void server() {
        // Started once, before any activity is built, so that the results screen's first request
        // finds the server running.
        AppRunner.startServer();
    }

    @Test
    public void aCourseRowOpensTheCoursePage() throws Exception {
        // Every Spanish offer: more than five, so a course row follows the fifth.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Palabra", "")).setup().get();
        RecyclerView list = main.findViewById(R.id.rcvOfertas);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5));
        // Lays the list out so that its rows exist as child views; otherwise the loop below would
        // find no children to inspect.
        AppRunner.laidOut(list);

        // Only laid-out children are searched, and the last visible course row wins, so a course
        // row must fall inside the laid-out area.
        View course = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.llOfertasFormacion).getVisibility() == View.VISIBLE) {
                course = list.getChildAt(i);
            }
        }
        assertNotNull(course);
        // The row keeps its course link as the block's tag, and the same string must be the URL
        // that the course screen's web view loads at the end.
        String url = (String) course.findViewById(R.id.llOfertasFormacion).getTag();
        assertTrue(url, url.startsWith("https://formacion.example/cursos/"));
        assertTrue(((TextView) course.findViewById(R.id.tvOfertasFormacionTitulo)).getText().length() > 0);
        // The click goes to the whole row, and the intent it starts is read back from the main
        // activity's shadow.
        course.performClick();

        Intent next = AppRunner.nextStarted(main);
        assertEquals(VistaFormacionRelacionadaActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppRunner.follow(next);
        // Lets main-thread work that is queued or timed within the next 200 ms run before the web
        // view's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wvAvanzaentucarrera)).getLastLoadedUrl());
    }
}
