/*
 * Robolectric tests of keyword search: MainActivity is started with a Palabra extra against the
 * stub server, which is started once for the whole class. "java" must list exactly one offer, and
 * a word with no match must show the no-results panel instead of the results.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    private static MainActivity search(String palabra) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Palabra", palabra)).setup().get();
    }

    @Test
    public void aKeywordListsTheMatchingOffers() {
        MainActivity main = search("java");
        RecyclerView list = main.findViewById(R.id.rcvOfertas);

        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // measure and layout over a 1080 by 1920 area give the RecyclerView its child rows, so
        // visibleTexts has views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppRunner.visibleTexts(list).contains("Desarrollador/a Java"));
    }

    @Test
    public void aKeywordWithNoOfferShowsTheEmptyResult() {
        MainActivity main = search("astronauta");

        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.lstllSinResultados).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.lstllConResultados).getVisibility());
    }
}
