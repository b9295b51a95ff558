/*
 * Modal yes/no prompt: a wrapped 600x300 message spanning two columns, above a green and a yellow
 * button of 200x50 each. Both buttons share one ChangeListener that runs the matching callback, if
 * any, and then hides the dialog.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ConfirmDialog extends BaseDialog {
    private static final float BUTTON_HEIGHT = 50;
    private static final Vector2 LABEL_SIZE = new Vector2(600, 300);
    private static final float BUTTON_WIDTH = LABEL_SIZE.x / 3;
    private static final float BUTTON_FONT_SCALE = 0.3f;
    /**
     * Tells the buttons apart by comparing the source actor with the button fields by identity.
     * The fields are read when an event fires, after the constructor has assigned them, not when
     * this listener is created.
     */
    private final ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == yesButton) {
                // A null callback is allowed; the dialog still closes.
                if (yesRunnable != null) {
                    yesRunnable.run();
                }
                hide();
            } else if (actor == noButton) {
                if (noRunnable != null) {
                    noRunnable.run();
                }
                hide();
            }
        }
    };
    private final Runnable yesRunnable;
    private final Runnable noRunnable;
    private final Label label;
    private final TextButton yesButton;
    private final TextButton noButton;
    private final Table table;

    public ConfirmDialog(BaseAssets assets, String content, String yesText, Runnable yesRunnable, String noText, Runnable noRunnable) {
        super(assets, "dark_dialog");
        this.yesRunnable = yesRunnable;
        this.noRunnable = noRunnable;
        label = new Label("", assets.getSkin(), "message_dialog_content_label");
        label.setWrap(true);
        Utils.updateLabelWithCenterText(label, content, 0.2f);
        yesButton = new TextButton(yesText, assets.getSkin(), "green_button");
        // Re-sets the caption through the helper with BUTTON_FONT_SCALE, the same call the message
        // label gets at 0.2.
        Utils.updateLabelWithCenterText(this.yesButton.getLabel(), yesText, BUTTON_FONT_SCALE);
        yesButton.addListener(changeListener);
        noButton = new TextButton(noText, assets.getSkin(), "yellow_button");
        Utils.updateLabelWithCenterText(this.noButton.getLabel(), noText, BUTTON_FONT_SCALE);
        noButton.addListener(changeListener);
        table = new Table(assets.getSkin());
        table.add(label).size(LABEL_SIZE.x, LABEL_SIZE.y).colspan(2);
        table.row();
        table.add(yesButton).size(BUTTON_WIDTH, BUTTON_HEIGHT);
        table.add(noButton).size(BUTTON_WIDTH, BUTTON_HEIGHT);
        // The table is packed before being added so its preferred size is known when the dialog
        // packs around it.
        table.pack();
        add(table);
        pack();
    }
}
