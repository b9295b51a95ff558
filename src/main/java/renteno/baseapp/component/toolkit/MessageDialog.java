/*
 * A message dialog with a wrapped 600x300 label. A click anywhere on it runs the optional callback
 * and then hides it.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MessageDialog extends BaseDialog {
    private static final Vector2 LABEL_SIZE = new Vector2(600, 300);
    /**
     * Registered on the whole dialog, not on a button, so any click inside dismisses it. A null
     * runnable just hides it.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (runnable != null) {
                runnable.run();
            }
            hide();
        }
    };
    private Label label;
    private Runnable runnable;

    public MessageDialog(BaseAssets assets, String content) {
        super(assets, "dark_dialog");
        label = new Label("", assets.getSkin(), "message_dialog_content_label");
        label.setWrap(true);
        Utils.updateLabelWithCenterText(label, content, 0.2f);
        add(label).size(LABEL_SIZE.x, LABEL_SIZE.y);
        pack();
        addListener(clickListener);
    }

    public MessageDialog(BaseAssets assets, String content, Runnable runnable) {
        this(assets, content);
        // The runnable is set after the delegated constructor has attached the listener. The
        // listener reads the field at click time, so it still sees this value.
        this.runnable = runnable;
    }
}
