package indicator.gradient;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * Shader factory for a linear gradient spanning the shape's bounds in the given direction.
 * LinearGradient needs positions to be null or the same length as colors.
 */
public final class GradientFactory extends ShapeDrawable.ShaderFactory {
    public final GradientDirection direction;
    public final int[] colors;
    public final float[] positions;

    @Override
    public Shader resize(int width, int height) {
        float x0 = 0;
        float y0 = 0;
        float x1 = 0;
        float y1 = 0;

        // Coordinates left at 0 stay at the origin, e.g. LEFT_TOP_TO_RIGHT_BOTTOM on 200x100 runs
        // from (0,0) to (200,100).
        switch (direction) {
            case LEFT_TO_RIGHT:
                x1 = width;
                break;
            case RIGHT_TO_LEFT:
                x0 = width;
                break;
            case TOP_TO_BOTTOM:
                y1 = height;
                break;
            case BOTTOM_TO_TOP:
                y0 = height;
                break;
            case LEFT_TOP_TO_RIGHT_BOTTOM:
                x1 = width;
                y1 = height;
                break;
            case RIGHT_TOP_TO_LEFT_BOTTOM:
                x0 = width;
                y1 = height;
                break;
            case RIGHT_BOTTOM_TO_LEFT_TOP:
                x0 = width;
                y0 = height;
                break;
            case LEFT_BOTTOM_TO_RIGHT_TOP:
                y0 = height;
                x1 = width;
                break;
        }

        // REPEAT tiles the pattern beyond the end points.
        return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.REPEAT);
    }

    public GradientFactory(GradientDirection direction, int[] colors, float[] positions) {
        this.direction = direction;
        this.colors = colors;
        this.positions = positions;
    }
}
