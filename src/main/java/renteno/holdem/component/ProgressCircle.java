/*
 * Draws a pie-shaped part of a texture region by sending raw quads straight to the batch.
 * setPercentage clamps the share to 0..1. draw splits the swept angle into up to 36 slices and
 * fills one shared vertex array for each slice through setVertex, which turns each corner's
 * position inside the actor's bounds into texture coordinates inside the region.
 */
package renteno.holdem.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the share of its region given by setPercentage, as a pie slice that runs clockwise from
 * the top, tinted by the actor's colour.
 */
public class ProgressCircle extends Actor {
    private static final int SEGMENTS = 36;
    private final TextureRegion region;
    /**
     * Holds four vertices of five floats each: x, y, packed colour, u and v. The array is reused
     * for every slice, so it is only valid until the next batch.draw.
     */
    private final float[] vertices = new float[20];
    private float percentage;

    public ProgressCircle(TextureRegion region) {
        this.region = region;
    }

    public void setPercentage(float percentage) {
        this.percentage = MathUtils.clamp(percentage, 0f, 1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        float packedColor = new Color(color.r, color.g, color.b, color.a * parentAlpha).toFloatBits();
        // The slice count grows with the share: 0.5 gives ceil(18) = 18 slices of 10 degrees each,
        // and at 0 no slice is drawn.
        int segments = MathUtils.ceil(SEGMENTS * percentage);
        float cx = getX() + getWidth() / 2, cy = getY() + getHeight() / 2;
        for (int i = 0; i < segments; i++) {
            // sin sets x and cos sets y, so angle 0 points straight up and growing angles turn
            // toward +x, which is clockwise.
            float a1 = MathUtils.PI2 * percentage * i / segments;
            float a2 = MathUtils.PI2 * percentage * (i + 1) / segments;
            // each slice is a quad whose last two corners meet: centre, arc start, arc end
            setVertex(0, cx, cy, packedColor);
            setVertex(1, cx + MathUtils.sin(a1) * getWidth() / 2, cy + MathUtils.cos(a1) * getHeight() / 2, packedColor);
            setVertex(2, cx + MathUtils.sin(a2) * getWidth() / 2, cy + MathUtils.cos(a2) * getHeight() / 2, packedColor);
            setVertex(3, vertices[10], vertices[11], packedColor);
            batch.draw(region.getTexture(), vertices, 0, vertices.length);
        }
    }

    private void setVertex(int index, float x, float y, float packedColor) {
        int i = index * 5;
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = packedColor;
        // u runs linearly from the region's left edge to its right across the actor's width. v
        // runs from V2 at the bottom to V at the top, because texture v grows downward in a
        // region.
        vertices[i + 3] = region.getU() + (region.getU2() - region.getU()) * (x - getX()) / getWidth();
        vertices[i + 4] = region.getV2() + (region.getV() - region.getV2()) * (y - getY()) / getHeight();
    }
}
