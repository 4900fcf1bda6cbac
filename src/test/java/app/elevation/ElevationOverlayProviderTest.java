/*
 * Checks the elevation overlay colors. A dark Material theme gives a dark surface with a white
 * overlay. Compositing lightens the surface with elevation, leaves other colors and elevation 0
 * alone, keeps the surface's alpha, and adds a tint when an accent is given.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayProviderTest {

    @Test
    public void darkMaterialThemeComposesTheOverlayOverItsSurface() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents);
        ElevationOverlayProvider provider = new ElevationOverlayProvider(context);
        // density is the pixel size of 1 dp, so the composite below is the 1-dp case: 18 + (255 −
        // 18) × 13 / 255 ≈ 30 in each channel, which is 0x1E.
        float density = context.getResources().getDisplayMetrics().density;

        assertTrue(provider.isEnabled());
        assertEquals(0xFF121212, provider.surfaceColor);
        assertEquals(0xFFFFFFFF, provider.overlayColor);
        // 1 dp gives (ln 2 * 4.5 + 2) / 100 of white, alpha 13 of 255, over 0x12.
        assertEquals(0xFF1E1E1E, provider.compositeSurfaceOverlay(density));
    }

    @Test
    public void overlayRules() {
        ElevationOverlayProvider provider = new ElevationOverlayProvider(true, 0xFFFFFFFF, 0, 0xFF121212, 1);
        // At elevation 0 the surface comes back unchanged.
        assertEquals(0xFF121212, provider.compositeSurfaceOverlay(0));
        // A color that is not the surface color comes back unchanged, even at elevation 8.
        assertEquals(0xFF336699, provider.compositeOverlayIfNeeded(0xFF336699, 8));
        // The 0x80 alpha is kept, while the RGB gets the same 1-dp lightening to 0x1E1E1E.
        assertEquals(0x801E1E1E, provider.compositeOverlayIfNeeded(0x80121212, 1));
        // With the first argument false, the surface is returned as it is at any elevation.
        assertEquals(0xFF121212, new ElevationOverlayProvider(false, 0xFFFFFFFF, 0, 0xFF121212, 1).compositeSurfaceOverlay(8));

        // Worked through: red is 30 + (255 − 30) × 5 / 255 ≈ 34, which is 0x22; green and blue are
        // 30 − 30 × 5 / 255 ≈ 29, which is 0x1D.
        ElevationOverlayProvider accented = new ElevationOverlayProvider(true, 0xFFFFFFFF, 0xFFFF0000, 0xFF121212, 1);
        // The accent at alpha 5 over 0x1E1E1E.
        assertEquals(0xFF221D1D, accented.compositeSurfaceOverlay(1));
    }
}
