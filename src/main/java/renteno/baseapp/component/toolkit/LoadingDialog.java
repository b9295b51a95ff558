/*
 * Shows a "Please Wait..." label beside a spinning wait icon. show stores the current time, act
 * compares against it on every frame, and hide resets it, so only a shown dialog can time out.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LoadingDialog extends BaseDialog {
    private static final Vector2 LABEL_SIZE = new Vector2(250, 100);
    /**
     * Long.MAX_VALUE marks the dialog as not shown: now minus it is negative, so the timeout test
     * in act stays false until show stores a real time.
     */
    private long lastShowTime = Long.MAX_VALUE;
    private Image waitImage;
    private Label label;

    public LoadingDialog(BaseAssets assets) {
        super(assets, "dark_dialog");
        waitImage = new Image(assets.getAtlas().findRegion("control/icon_wait"));
        waitImage.setScale(0.8f);
        // The origin is the centre of the 100x100 cell the icon is given below, so rotation spins
        // it in place.
        waitImage.setOrigin(LABEL_SIZE.y / 2, LABEL_SIZE.y / 2);
        label = new Label("", assets.getSkin(), "message_dialog_content_label");
        label.setWrap(true);
        Utils.updateLabelWithCenterText(label, "Please Wait...", 0.2f);
        add(waitImage).size(LABEL_SIZE.y, LABEL_SIZE.y);
        add(label).size(LABEL_SIZE.x, LABEL_SIZE.y);
        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Auto-close after being shown for more than 10 seconds
        if (System.currentTimeMillis() - lastShowTime > 10000) {
            hide();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Rotation advances 5 degrees per draw call, so the spin speed follows the frame rate.
        waitImage.rotateBy(5);
    }

    @Override
    public Dialog show(Stage stage) {
        lastShowTime = System.currentTimeMillis();
        return super.show(stage);
    }

    @Override
    public void hide() {
        lastShowTime = Long.MAX_VALUE;
        super.hide();
    }
}
