package com.velrinor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServiciosStandIn;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    @Test
    public void arranca() throws Exception {
        ServiciosStandIn.iniciar();
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = (ViewPager) p.findViewById(R.id.paginas);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(0, p.getSupportActionBar().getSelectedNavigationIndex());
    }
}
