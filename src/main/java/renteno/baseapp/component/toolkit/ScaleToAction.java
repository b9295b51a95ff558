package renteno.baseapp.component.toolkit;

/**
 * Scale action for a BaseComponent, whose setScale multiplies by its base scale. The targets and
 * the start are divided by that base, so the component ends at the asked scale, not at the base
 * scale applied twice. Pooled through Actions.action, so reset restores the base of 1.
 */
public class ScaleToAction extends com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction {
    private float baseScale = 1f;
    private float startX, startY;

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    @Override
    protected void begin() {
        startX = target.getScaleX() / baseScale;
        startY = target.getScaleY() / baseScale;
    }

    @Override
    protected void update(float percent) {
        float endX = getX() / baseScale;
        float endY = getY() / baseScale;
        target.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }

    @Override
    public void reset() {
        super.reset();
        baseScale = 1f;
    }
}
