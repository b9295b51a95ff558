/*
 * Shows a short message as a dialog that closes itself after just over two seconds, or earlier
 * when clicked. The constructor wraps the text in a label and sizes the dialog around it. act
 * counts the time shown. draw works out a vertical offset from the stage height on every frame.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Toast extends BaseDialog {

    private Label label;
    /**
     * Seconds added up from act deltas since the toast was built.
     */
    private float elapsedShowingTime = 0;
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            hide();
        }
    };

    public Toast(BaseAssets assets, String text) {
        super(assets, "white_trans_dialog");
        // Configure Content Label.
        label = new Label("",assets.getSkin(),"message_dialog_content_label");
        label.setWrap(true);
        // Wrapping needs a fixed width, so the text is laid out to 400 units before the cell is
        // sized from it.
        label.setWidth(400);
        Utils.updateLabelWithCenterText(label, text, 0.2f);

        // Add Components.
        add(label).size(label.getGlyphLayout().width + 50,label.getGlyphLayout().height + 20);

        // Resize the layout.
        pack();

        // Listen to the clicking event.
        addListener(clickListener);
    }

    // Offset the dialog vertically relative to the stage.
    @Override
    public void draw(Batch batch,float alpha) {
        // It is recomputed each frame from the current stage height: with a stage 800 high and a
        // toast 200 high, the offset is -(800 - 200) * 0.4 = -240.
        setOffset(0,-(getStage().getHeight() - getHeight()) * 0.4f);
        super.draw(batch,alpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedShowingTime += delta;
        // Once the total passes 2.0 seconds, hide is called again on every later act as well.
        if (elapsedShowingTime > 2.0f) {
            hide();
        }
    }
}
