/*
 * Checks that VersionPremiumFragment, given the analysis type "BESUCON" as its argument, shows
 * that type's title, description and icon. It also checks that tapping the go-premium layout
 * starts a VIEW intent for the premium app's store page. The fragment is committed into the
 * launcher activity's content frame, and idle() lets that commit run before any view is read.
 */
package com.bravetia.samplemailintent.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravetia.samplemailintent.AppTest;
import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;

import org.junit.Test;

public class VersionPremiumFragmentTest extends AppTest {

    @Test
    public void showsTheTypeAndOpensThePremiumStorePage() {
        MainActivity activity = abrirDesdeLanzador();
        VersionPremiumFragment fragment = new VersionPremiumFragment();
        Bundle argumentos = new Bundle();
        // The type is passed as a plain string, and each expected text and drawable is the
        // resource for that type.
        argumentos.putString(VersionPremiumFragment.TIPO_ANALISIS_ANALIZADO, "BESUCON");
        fragment.setArguments(argumentos);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        idle();

        View vista = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.analisis_besucon), texto(vista, R.id.versionPremiumTitulo));
        assertEquals(activity.getString(R.string.analisis_besucon_descripcion), texto(vista, R.id.versionPremiumDescripcion));
        ImageView icono = activity.findViewById(R.id.versionPremiumIcono);
        // The icon is identified by the resource it was created from rather than by its pixels.
        assertEquals(R.drawable.emoticono_besucon, shadowOf(icono.getDrawable()).getCreatedFromResId());

        pulsar(activity, R.id.linearLayoutPasateApremium);
        // The intent the click started is read back without any activity being launched.
        Intent tienda = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ledalopremium.samplemailintent", tienda.getDataString());
    }
}
