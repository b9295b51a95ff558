/*
 * A single-line label panel that hides itself while its content is null or empty. setContent
 * stores the text and calls updateView. That call shows the panel, resizes the label to the
 * laid-out text plus 20 units in width and height, and anchors it at the origin by positionAlign.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class InfoPanel extends BaseComponent {
    protected final Label label;
    protected final int positionAlign;
    protected String content;

    public InfoPanel(BaseAssets assets, int positionAlign, int lineAlign) {
        super(assets);
        this.positionAlign = positionAlign;
        label = addActorAndCenterWithSize(new Label("", assets.getSkin(), "bet_bonus_label"), 220, 80);
        label.setFontScale(0.16f);
        label.setAlignment(positionAlign, lineAlign);
        label.setWrap(false);
        // Content is still null here, so a new panel starts hidden.
        updateView();
    }

    @Override
    public float getWidth() {
        // Reports the label width, which updateView sets to the text width plus 20.
        return label.getWidth();
    }

    public void setContent(String content) {
        this.content = content;
        updateView();
    }

    private void updateView() {
        if (content == null || content.isEmpty()) {
            Utils.hide(this);
        } else {
            Utils.show(this);
            label.setText(content);
            label.layout();
            label.setWidth(label.getGlyphLayout().width + 20);
            label.setHeight(label.getGlyphLayout().height + 20);
            label.setPosition(0, 0, positionAlign);
        }
    }
}
