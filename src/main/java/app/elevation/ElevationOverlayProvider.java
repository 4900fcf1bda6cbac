package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 Utility class that calculates surface colors and elevation overlays for Elevation Overlay support.
 **/
public class ElevationOverlayProvider {
	
	
  /** Alpha of the accent color layered over an elevated surface. */
  public static final int OVERLAY_ALPHA = 5;
  
  public final int overlayColor;
	
  public final int surfaceColor;
	
  public final float displayDensity;
	
  public final boolean enabled;
  
  public final int accentColor;

  
  /**
   * Display density comes from the context resources; calculateAlphaForElevation divides
   * elevationDp by it.
   */
  public ElevationOverlayProvider(Context context) {
    this(
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
        MaterialColors.getColor(context, R.attr.colorSurface, 0),
        context.getResources().getDisplayMetrics().density);
  }


  public ElevationOverlayProvider(
      boolean enabled,
      int overlayColor,
      int accentColor,
      int surfaceColor,
      float displayDensity) {
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.displayDensity = displayDensity;
  }


  /**
   * Returns a color blended from 0-5% overlay with appropriate alpha to reflect the [elevationDp],
   * keeping the alpha of [backgroundColor].
   */
  public int compositeOverlay(int backgroundColor, float elevationDp) {
    float overlayAlphaFraction = calculateAlphaForElevation(elevationDp);
    // Background alpha is saved first and reapplied to the result, so a translucent background
    // stays translucent.
    int backgroundAlpha = Color.alpha(backgroundColor);
    // Make the background color opaque as it must be blended with a partially translucent overlay
    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
		int compositeOverlay =
		    MaterialColors.layer(backgroundColor, overlayColor, overlayAlphaFraction);
    
    // The accent layer is skipped when there is no overlay or accentColor is 0.
    if (overlayAlphaFraction > 0 && accentColor != 0) {
      // Layer the accent color on top with a low alpha.
      compositeOverlay =
          MaterialColors.layer(
              compositeOverlay, ColorUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA));
    }
    return ColorUtils.setAlphaComponent(compositeOverlay, backgroundAlpha);
  }

  /**
   * Gets whether or not the given color is the same as in the original surface color. If it is not,
   * it either already has an overlay or was never a surface color in the first place.
   */
  public final boolean isSurfaceColor(int color) {
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  /**
   * Composites the current surface color overlay for the given elevation if {@link #isEnabled()} and
   * the given color is the same as the original surface color.
   */
  public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
    return enabled && isSurfaceColor(backgroundColor)
        ? compositeOverlay(backgroundColor, elevation)
        : backgroundColor;
  }

  /**
   * Calculates the overlay amount for the given [elevationDp], as needed for a surface color overlay.
   */
  public float calculateAlphaForElevation(float elevationDp) {
    // A zero or negative density or elevation gives no overlay, so density is never used as a zero
    // divisor.
    if (displayDensity <= 0 || elevationDp <= 0) {
      // Cannot calculate overlay alpha
      return 0;
    }
    // Example: elevation equal to density gives (ln 2 * 4.5 + 2) / 100, about 0.051. The result is
    // capped at 1.
    return Math.min(((float) Math.log1p(elevationDp / displayDensity) * 4.5f + 2) / 100, 1);
  }

  /**
   * Determines whether or not to apply the surface overlay.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Composites the overlay color needed for the given elevation on the surface color.
   */
  public int compositeSurfaceOverlay(float elevation) {
    // Returns surfaceColor unchanged when the overlay is disabled.
    return compositeOverlayIfNeeded(surfaceColor, elevation);
  }

}
